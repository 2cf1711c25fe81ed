/*
 * Collects an email for password recovery and sends it through the repository held by
 * RecoveryPresenter. submitRecovery validates the address first. It then subscribes to
 * recoverPassword on an IO thread, delivers results on the main thread and keeps the subscription
 * in the presenter's disposables. The RecoveryView methods here swap the button for a spinner and
 * back, and show alerts and toasts.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.auth.recovery.RecoveryPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import recovery.RecoveryPresenterCallback;

import recoveryview.RecoveryView;

public class RecoveryActivity extends MvpAppCompatActivity implements RecoveryView {

    public static final int UNSET_CODE = 0;

    @InjectPresenter
    RecoveryPresenter presenter;
    public Button recoveryButton;
    public ProgressBar progressIndicator;

    /**
     * The method is static and takes the activity, so the click lambda calls it with this. The
     * check is loose: "a@b" (length 3) is rejected and "a@bc" passes. A rejected address shows an
     * alert through the presenter's view state.
     */
    public static void submitRecovery(RecoveryActivity activity, EditText emailInput) {
        RecoveryPresenter presenter = activity.presenter;
        String email = emailInput.getText().toString();
        if (email.length() < 4 || !email.contains("@")) {
            presenter.getViewState().showAlert("Введите корректный Email");
        } else {
            // One callback class covers the four stream stages, told apart by index: 0 for
            // subscribe, 1 for finally, 2 for success and 3 for error.
            RecoveryPresenterCallback doOnSubscribe = new RecoveryPresenterCallback(presenter, 0);
            RecoveryPresenterCallback doFinally = new RecoveryPresenterCallback(presenter, 1);
            RecoveryPresenterCallback onSuccess = new RecoveryPresenterCallback(presenter, 2);
            RecoveryPresenterCallback onError = new RecoveryPresenterCallback(presenter, 3);
            presenter.disposables.add(presenter.repository.recoverPassword(email)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(doOnSubscribe).doFinally(doFinally)
                    .subscribe(onSuccess, onError));
        }
    }

    @Override
    public final void showProgress() {
        // showProgress and showForm are opposites, so only one of the button and the spinner is
        // visible at a time. While the button is gone it cannot be tapped again.
        recoveryButton.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showForm() {
        recoveryButton.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setNegativeButton("Ok", null);
        builder.show();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        EditText email = findViewById(R.id.email);
        recoveryButton = findViewById(R.id.recovery);
        progressIndicator = findViewById(R.id.progressBar);
        ImageView back = findViewById(R.id.back);
        // The lambda captures the EditText and reads its text only at click time.
        recoveryButton.setOnClickListener(v -> submitRecovery(this, email));
        back.setOnClickListener(view -> onBackPressed());
    }
}
