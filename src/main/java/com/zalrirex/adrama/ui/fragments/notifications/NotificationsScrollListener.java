/*
 * Runs on every scroll event and asks the presenter for more only at the list's end.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;

/**
 * Loads the tab's next notifications once its last row shows, until a page comes back empty.
 */
final class NotificationsScrollListener extends RecyclerView.OnScrollListener {

    private final NotificationsFragment fragment;

    NotificationsScrollListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        NotificationsPresenter presenter = fragment.presenter;
        int count = recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Example: with 20 rows, the request fires once position 19 is the last visible one. The
        // refreshing flag keeps a load from overlapping one already running, and allLoaded stops
        // calls after the end of the current tab's list.
        if (count > 0 && last >= count - 1 && !presenter.refreshing && !presenter.allLoaded) {
            presenter.loadMore();
        }
    }
}
