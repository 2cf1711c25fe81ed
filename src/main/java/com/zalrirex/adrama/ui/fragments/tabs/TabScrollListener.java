package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.order.OrderPresenter;
import com.zalrirex.adrama.presentation.room.RoomPresenter;

/**
 * Tabs' list scrolling: 2 lets Home's pull to refresh start only at the list's top, 3 loads the
 * next page of orders at the end of the list, 4 the next page of rooms there.
 */
final class TabScrollListener extends RecyclerView.OnScrollListener {

    private final Object fragment;
    private final int index;

    TabScrollListener(Object fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only at the list's top, so refresh is enabled only
        // there.
        if (index == 2) {
            ((HomeFragment) fragment).refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
        } else if (index == 3 && dy > 0 && !recyclerView.canScrollVertically(1)) {
            OrderPresenter presenter = ((OrderFragment) fragment).presenter;
            // The loading guard stops a second request while one page is still coming.
            if (!presenter.loading && !presenter.allLoaded) {
                presenter.loadOrders(presenter.filter);
            }
        } else if (index == 4 && dy > 0 && !recyclerView.canScrollVertically(1)) {
            RoomPresenter presenter = ((RoomFragment) fragment).presenter;
            // Room paging stops once offset reaches total.
            if (!presenter.loading && presenter.offset < presenter.total) {
                presenter.loadRooms(false);
            }
        }
    }
}
