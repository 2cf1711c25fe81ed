package com.zalrirex.adrama.ui.fragments.staff;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The cast list's scrolling: the whole list comes from the release's info, so there is no next
 * page to load; a scroll only ends a pull indicator left on.
 */
public final class StaffScrollListener extends RecyclerView.OnScrollListener {

    private final StaffFragment fragment;

    public StaffScrollListener(StaffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only an idle list with the indicator still on is touched. The change goes through the
        // fragment rather than the layout.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.refreshLayout.isRefreshing()) {
            fragment.setRefreshing(false);
        }
    }
}
