package com.zalrirex.adrama.ui.fragments.tabs;

import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.presentation.order.OrderPresenter;

import java.util.List;

/**
 * Choosing another orders tab shows that filter's list: kept from before, else loaded from its
 * start.
 */
final class OrderTabListener implements TabLayout.OnTabSelectedListener {

    private final OrderFragment fragment;

    OrderTabListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        OrderPresenter presenter = fragment.presenter;
        // Every tab must carry a non-null String tag, the filter it stands for.
        if (tab.getTag().equals(presenter.filter)) {
            // The shown filter: the presenter loads its first page itself.
            return;
        }
        presenter.filter = (String) tab.getTag();
        List orders = (List) presenter.orders.get(presenter.filter);
        if (orders != null) {
            // Paging resumes after the kept rows: with 40 kept rows the next request starts at
            // offset 40.
            presenter.offset = orders.size();
            // The next page of this list is asked for once its end shows, whatever the last list reached.
            presenter.allLoaded = false;
            presenter.getViewState().showOrders(orders);
        } else {
            presenter.offset = 0;
            presenter.allLoaded = false;
            presenter.loadOrders(presenter.filter);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
