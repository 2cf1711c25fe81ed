/*
 * Shows the viewing history as a pull-to-refresh paged list of History rows and implements
 * HistoryView, so the presenter can set, insert and remove rows and toggle progress, refreshing
 * and a loading dialog. Row clicks and refresh gestures go through HistoryListener, and paging
 * goes through a PagingScrollListener. The two static helpers take the fragment and a History
 * entry. One asks the presenter's history service to remove that release and keeps the request in
 * the presenter's disposables, and the other navigates to that release's screen using the
 * presenter's screen key.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.history.History;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import java.util.List;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;
import base.BaseFragment;
import dc.HistoryView;
import functions.HistoryFunction;
import historyview.PresenterAction;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import navigation.NavigationClickListener;
import screens.ReleaseScreen;

public class HistoryFragment extends BaseFragment implements HistoryView, BackPressListener {
    public static final int INITIAL_VALUE = 0;

    @InjectPresenter
    HistoryPresenter presenter;

    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public ItemAdapter adapter;
    public Dialog loadingDialog;

    public static void removeFromHistory(HistoryFragment fragment, History history) {
        HistoryPresenter presenter = fragment.presenter;
        int releaseID = history.getReleaseID();
        // The request is built on one scheduler and observed on the main thread, so view callbacks
        // run on the UI thread.
        // Action 4 runs on subscribe and action 5 on termination, bracketing the request, which
        // suits showing and hiding loading.
        PresenterAction startAction = new PresenterAction(presenter, 4);
        PresenterAction endAction = new PresenterAction(presenter, 5);
        // The release id is given to the success handler, which lets it act on that entry once the
        // service reports back.
        HistoryFunction onSuccess = new HistoryFunction(releaseID, 3, presenter);
        PresenterAction onError = new PresenterAction(presenter, 6);
        // The subscription goes into the presenter's disposables, so it is held with the
        // presenter's other subscriptions instead of by this fragment.
        presenter.disposables.add(presenter.historyService.removeFromHistory(releaseID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(startAction).doFinally(endAction).subscribe(onSuccess, onError));
    }

    public static void openRelease(HistoryFragment fragment, History history) {
        HistoryPresenter presenter = fragment.presenter;
        int releaseID = history.getReleaseID();
        // The presenter's screen key is passed with the release id, so the release screen is
        // opened from the history screen's context.
        ReleaseScreen screen = new ReleaseScreen(presenter.screenKey, releaseID);
        presenter.router.navigateTo(screen);
    }

    @Override
    public boolean onBackPressed() {
        // Exiting through the router and returning true consumes the back press.
        presenter.router.exit();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_history);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(5, this));

        swipeRefresh = view.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(new HistoryListener(this));

        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_history, History.class, new HistoryListener(this)
        ));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener(this, 1));

        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void showMessage(String message) {
        // requireContext throws if the fragment is no longer attached when a message arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setItems(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void insertItems(int startPosition, List items) {
        adapter.setItems(items);
        // The adapter receives the whole list, and only the rows from startPosition to the end are
        // reported as new.
        adapter.notifyItemRangeInserted(startPosition, items.size() - startPosition);
    }

    @Override
    public void removeItems(int startPosition, List items) {
        adapter.setItems(items);
        // Only one row at startPosition is reported as removed, so items must be the previous list
        // with exactly that row taken out.
        adapter.notifyItemRemoved(startPosition);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and overwrites the field, so calls are expected to
        // alternate with hideLoading, which dismisses only the most recent dialog.
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
