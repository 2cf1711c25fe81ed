package com.zalrirex.adrama.ui.fragments.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.search.SearchPresenter;

import delegates.RetryDelegate;

import java.util.List;

/**
 * Loads the next page of the search once its last row shows, until a page comes back empty; not
 * while a page is loading or after a retry row.
 */
final class SearchScrollListener extends RecyclerView.OnScrollListener {

    private final SearchFragment fragment;

    SearchScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        SearchPresenter presenter = fragment.presenter;
        // Retry rows sit in items, so the last element is checked, not just the adapter count.
        List items = presenter.items;
        int count = recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Any one of these stops paging: the end was reached, there is no query, the list is
        // empty, the last row is not shown, a refresh is running, or a retry row ends the list.
        if (presenter.endReached || presenter.searchQuery == null || count == 0 || items.isEmpty() || last < count - 1
                || fragment.refreshLayout.isRefreshing() || items.get(items.size() - 1) instanceof RetryDelegate.Retry) {
            return;
        }
        // The page number goes up once per trigger before the next results are asked for.
        presenter.page++;
        presenter.loadResults();
    }
}
