/*
 * Serves OrderFragment's toolbar, refresh and row binding. All of them read or change state on
 * fragment.presenter: the cache of lists per filter (orders), the shown filter, offset and
 * allLoaded.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderPresenter;
import com.zalrirex.adrama.ui.activities.order.OrderAddActivity;
import com.zalrirex.adrama.ui.activities.order.OrderAddVideoActivity;

/**
 * OrderFragment's callbacks: the toolbar's "add a release" and "add a translation" items, pull to refresh (the shown
 * filter from its first page) and the order rows.
 */
final class OrderFragmentCallback implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterItemDelegate.Binder {

    private final OrderFragment fragment;

    OrderFragmentCallback(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.add_release) {
            // Both items start through addOrderLauncher, so whichever screen opened, its result
            // reaches the same callback.
            fragment.addOrderLauncher.launch(new Intent(fragment.requireContext(), OrderAddActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.add_video) {
            fragment.addOrderLauncher.launch(new Intent(fragment.requireContext(), OrderAddVideoActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        OrderPresenter presenter = fragment.presenter;
        // The shown filter's cached list is dropped, and offset and allLoaded are reset before
        // loadOrders. The request then starts at offset 0 and paging can go on; other filters keep
        // their caches.
        presenter.orders.remove(presenter.filter);
        presenter.offset = 0;
        presenter.allLoaded = false;
        presenter.loadOrders(presenter.filter);
    }

    @Override
    public void bind(View view, Object item) {
        Order order = (Order) item;
        ((TextView) view.findViewById(R.id.title)).setText(order.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(order.getUserName() + ", " + order.getDate());
        TextView status = view.findViewById(R.id.status);
        // statusNames is indexed by status, so a status outside its range throws.
        status.setText(fragment.statusNames[order.getStatus()]);
        // Status 0 gets the fragment's statusColor resource; every other status gets the plain
        // text color.
        status.setTextColor(ContextCompat.getColor(view.getContext(), order.getStatus() == 0 ? fragment.statusColor : R.color.colorText));
    }
}
