/*
 * Collects a request to add a new drama and sends it through OrderAddPresenter, acting as that
 * presenter's Moxy view. onCreate marks the required name and link fields with a red asterisk and
 * hands the add button's listener the activity and three inputs. submitOrder reads those inputs,
 * validates them and starts the repository call. The view methods below are how the presenter
 * reports back, and a created order is returned to the caller as the activity result.
 */
package com.zalrirex.adrama.ui.activities.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderAddPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import orderui.OrderAddView;

import orderviews.PresenterCallback;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import listeners.SubmitClickListener;

import r6.ClickListener;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderAddActivity extends MvpAppCompatActivity implements OrderAddView {

    public static final int REQUEST_CODE = 0;

    @InjectPresenter
    OrderAddPresenter presenter;
    public Dialog loadingDialog;
    public Button addButton;

    // Checks the required fields, then sends the order in the background and reports back on the main thread.
    public static void submitOrder(OrderAddActivity activity, EditText nameView, EditText linkView, EditText videoView) {
        OrderAddPresenter presenter = activity.presenter;
        String name = nameView.getText().toString();
        String link = linkView.getText().toString();
        String video = videoView.getText().toString();
        OrderAddView viewState;
        String message;
        // Name is checked before link, so with both empty only the name prompt ("Enter the name in
        // Russian") appears. Video may stay empty, and a field holding only spaces is not empty,
        // so it passes.
        if (name.isEmpty()) {
            viewState = presenter.getViewState();
            message = "Введите название на русском";
        } else {
            if (!link.isEmpty()) {
                // The request runs on the IO scheduler and its results are delivered on the main
                // thread; it is kept in the presenter's disposables so it can be cancelled with the
                // presenter.
                PresenterCallback subscribeCallback = new PresenterCallback(presenter, 4);
                PresenterCallback finallyCallback = new PresenterCallback(presenter, 5);
                PresenterCallback successCallback = new PresenterCallback(presenter, 6);
                PresenterCallback errorCallback = new PresenterCallback(presenter, 7);
                // doFinally fires after success, error or disposal, so the finally callback runs
                // on every outcome, including cancellation.
                Disposable observer = presenter.orderRepository.addOrder(name, link, video)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscribeCallback).doFinally(finallyCallback)
                        .subscribe(successCallback, errorCallback);
                // The return skips the shared showMessage step below, since validation passed.
                presenter.disposables.add(observer);
                return;
            }
            // Reached when the name is filled but the link is empty: name "X" with link "" gives
            // the MyDramaList.com link prompt.
            viewState = presenter.getViewState();
            message = "Введите ссылку на MyDramaList.com";
        }
        // Both validation failures end here; the message goes through the presenter's view state
        // rather than straight to this activity.
        viewState.showMessage(message);
    }

    @Override
    public final void onOrderAdded(Order order) {
        Intent result = new Intent();
        result.putExtra("data", order);
        // The created order travels under the "data" extra.
        setResult(RESULT_OK, result);
        // finish follows setResult, so the caller receives RESULT_OK together with the order.
        finish();
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void hideLoading() {
        // Dismisses only the dialog from the latest showLoading, and does nothing if none was
        // shown.
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void showLoading() {
        Dialog dialog = new Dialog(this);
        this.loadingDialog = dialog;
        dialog.setContentView(R.layout.dialog_loading);
        this.loadingDialog.show();
    }

    @Override
    public final void setSubmitEnabled(boolean enabled) {
        // addButton is assigned in onCreate, so this must not be called before it.
        this.addButton.setEnabled(enabled);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new ClickListener(19, this));
        toolbar.setTitle("Добавление новой дорамы");
        TextView nameTextView = findViewById(R.id.title_name);
        // HtmlCompat renders the font tag, so the asterisk marking a required field shows in red.
        nameTextView.setText(HtmlCompat.fromHtml("Название на русском<font color='red'>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        TextView linkTextView = findViewById(R.id.title_link);
        linkTextView.setText(HtmlCompat.fromHtml("Ссылка на страницу релиза на сайте MyDramaList.com<font color='red'>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        TextView fieldText = findViewById(R.id.field);
        fieldText.setText(HtmlCompat.fromHtml("<font color='red'>*</font> - поля обязательные к заполнению.", HtmlCompat.FROM_HTML_MODE_LEGACY));
        EditText nameInput = findViewById(R.id.name);
        EditText linkInput = findViewById(R.id.link);
        EditText videoInput = findViewById(R.id.video);
        Button button = findViewById(R.id.add);
        this.addButton = button;
        // The listener is given the activity and the same three inputs that submitOrder takes.
        button.setOnClickListener(new SubmitClickListener(this, nameInput, linkInput, videoInput, 1));
    }
}
