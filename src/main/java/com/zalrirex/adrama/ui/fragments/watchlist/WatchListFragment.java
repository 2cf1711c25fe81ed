/*
 * Shows one watch list as a scrolling list of releases, with a text view for the empty and error
 * states. The presenter calls back through the view methods below to replace all rows, add a page,
 * show the empty or error text, or drive the refresh spinner. Pull to refresh and reaching the
 * last row both call into the presenter, and a tapped row goes up to the parent fragment.
 */
package com.zalrirex.adrama.ui.fragments.watchlist;

import adapters.ItemAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.watchlist.WatchListPresenter;
import com.zalrirex.adrama.ui.fragments.tabs.BookmarksFragment;

import delegates.ReleaseItemDelegate;

import java.util.List;

import moxy.presenter.InjectPresenter;

import sc.WatchListListener;
import sc.WatchListView;

/**
 * One tab of the bookmarks: the releases of the watch list named by "extra_watch_list_id" (6 the
 * favourites), with paging and pull to refresh; a tap opens the release.
 */
public class WatchListFragment extends BaseFragment implements WatchListView {

    @InjectPresenter
    WatchListPresenter presenter;

    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter adapter;
    public TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_list, container, false);
        refreshLayout = view.findViewById(R.id.refresh);
        // Relies on the presenter being bound already when the view is made, since the listener
        // takes it here.
        refreshLayout.setOnRefreshListener(new WatchListListener(presenter));
        errorView = view.findViewById(R.id.error);

        adapter = new ItemAdapter();
        // Only works while this fragment sits inside a BookmarksFragment; otherwise the tap fails
        // on the cast.
        adapter.addDelegate(new ReleaseItemDelegate(release -> ((BookmarksFragment) requireParentFragment()).openRelease(release)));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int count = adapter.getItemCount();
                // The count > 0 check matters: on an empty list the last visible position is -1,
                // which equals count - 1, so every scroll would load. With 20 rows, reaching row
                // 19 loads the next page, unless a load is already running.
                if (!presenter.loading && count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    presenter.loadWatchList();
                }
            }
        });
        return view;
    }

    @Override
    public void showItems(List items) {
        errorView.setVisibility(View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void insertItems(int startPosition, List items) {
        adapter.setItems(items);
        // items is the whole list, so the new rows are the ones past startPosition: 40 items from
        // position 20 inserts 20 rows.
        adapter.notifyItemRangeInserted(startPosition, items.size() - startPosition);
    }

    @Override
    public void showNothingFound() {
        adapter.setItems(java.util.Collections.emptyList());
        adapter.notifyDataSetChanged();
        errorView.setText(R.string.watch_list_empty);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // When rows are already shown, the error is dropped and the list stays; a null message
        // becomes the network error text.
        if (isEmpty) {
            errorView.setText(error == null ? getString(R.string.network_error) : error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
