/*
 * Lets the user pick a release to send as similar to the presenter's releaseId. onCreateView
 * builds the list, the query field and the clear button, and the text watcher passes edits on. The
 * presenter returns results through showReleases and errors through showError, and a loading
 * dialog is shown and hidden around requests. A tap on a row calls addSimilar. That method needs a
 * non-empty token and a release other than the current one. It then sends the request through
 * presenter.api and hands the outcome to the presenter's callbacks.
 */
package com.zalrirex.adrama.ui.fragments.similar;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import common.CommonUtils;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.similar.SearchSimilarPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listeners.ReleaseItemClickListener;

import similar.PresenterCallback;
import similarview.SearchSimilarView;
import io.reactivex.rxjava3.disposables.Disposable;

public class SearchSimilarFragment extends BaseFragment implements SearchSimilarView, BackPressListener {

    @InjectPresenter
    SearchSimilarPresenter presenter;

    public EditText queryInput;
    public ImageView clearButton;

    public Dialog loadingDialog;
    public ItemAdapter adapter;
    public TextView errorView;

    public static final int initialFlag = 0;
    public final SimilarQueryWatcher queryWatcher = new SimilarQueryWatcher(this);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_similar, container, false);

        adapter = new ItemAdapter();
        // Tapping a release sends it as a similar candidate through addSimilar.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_release_list_search, Release.class, (row, item) -> {
            ReleaseItemClickListener.bind(row, (Release) item);
            row.setOnClickListener(v -> addSimilar(this, (Release) item));
        }));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // Touches on the list are also forwarded to the activity's onTouchEvent. Returning false
        // leaves the list to handle them too, so scrolling still works.
        recyclerView.setOnTouchListener((v, event) -> {
            if (getActivity() != null) getActivity().onTouchEvent(event);
            return false;
        });

        queryInput = view.findViewById(R.id.edit_query);
        queryInput.addTextChangedListener(queryWatcher);

        clearButton = view.findViewById(R.id.imageClear);
        clearButton.setOnClickListener(v -> {
            queryInput.setText("");
        });

        errorView = view.findViewById(R.id.error);

        return view;
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showLoading() {
        // Builds a new dialog on each call and stores it in loadingDialog. hideLoading dismisses
        // that stored dialog.
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        // The null check makes hideLoading do nothing if showLoading has not run yet.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public final void showError(String error) {
        // Unlike the search screen, every error shows the data_error placeholder and empties the
        // results, in both the presenter and the adapter.
        showMessage(error == null ? getString(R.string.network_error) : error);
        errorView.setText(getString(R.string.data_error));
        errorView.setVisibility(View.VISIBLE);
        clearResults();
    }

    @Override
    public final void showReleases(List list) {
        // Results are applied only while the query has at least 3 characters. With "ab" in the
        // field (length 2) the list is ignored and the old rows stay; with "abc" it is shown.
        if (queryInput.getText().length() >= 3) {
            errorView.setVisibility(View.GONE);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onBackPressed() {
        presenter.router.exit();
        return true;
    }

    /**
     * Static, so it reaches the presenter through the passed fragment's field.
     */
    public static void addSimilar(SearchSimilarFragment fragment, Release release) {
        // With an empty token the tap does nothing and no message is shown.
        if (!CommonUtils.getToken().isEmpty()) {
            SearchSimilarPresenter presenter = fragment.presenter;
            int id = release.getId();
            int releaseId = presenter.releaseId;
            // The current release cannot be chosen for itself
            if (id != releaseId) {
                // The request is subscribed on the IO scheduler, and the result then passes
                // through the main-thread scheduler, so the presenter callbacks run on the UI
                // thread.
                // The numbers 2 to 5 choose which presenter action each callback runs: on
                // subscribe, finally, success and error.
                PresenterCallback onSubscribe = new PresenterCallback(presenter, 2);
                PresenterCallback onFinally = new PresenterCallback(presenter, 3);
                PresenterCallback onSuccess = new PresenterCallback(presenter, 4);
                PresenterCallback onError = new PresenterCallback(presenter, 5);
                // The request is added to the presenter's disposables, so it is disposed of
                // together with the presenter's other subscriptions.
                Disposable observer = presenter.api.addSimilar(releaseId, release.getId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(onSubscribe).doFinally(onFinally).subscribe(onSuccess, onError);
                presenter.disposables.add(observer);
            } else {
                // Picking the current release shows a fixed message through the presenter's view
                // state and sends no request.
                presenter.getViewState().showMessage("Незя!");
            }
        }
    }

    public final void clearResults() {
        // Clears the presenter's items as well as the adapter, so both lists are empty together.
        presenter.items.clear();
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }
}
