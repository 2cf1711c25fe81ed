/*
 * Checks on every scroll event whether the list has reached its end.
 */
package com.zalrirex.adrama.ui.fragments.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the list's next page once its last release shows, unless a page is loading.
 */
final class ListScrollListener extends RecyclerView.OnScrollListener {

    private final ListFragment fragment;

    ListScrollListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // count > 0 keeps an empty list from asking for a page: with no items, last is -1 and
        // count - 1 is also -1, which would match. The loading flag stops repeated scroll events
        // from starting a second request.
        if (count > 0 && last >= count - 1 && !fragment.presenter.loading) {
            fragment.presenter.load();
        }
    }
}
