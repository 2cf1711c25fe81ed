package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets pull to refresh start only while Home's list is at its top.
 */
final class TabScrollListener extends RecyclerView.OnScrollListener {

    private final HomeFragment fragment;
    private final int index;

    TabScrollListener(HomeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
    }
}
