package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of screens a tab opens: 0 a new order, put at the top of the user's own orders and of
 * the shown list.
 */
final class TabResultCallback implements ActivityResultCallback<ActivityResult> {

    private final OrderFragment fragment;
    private final int index;

    TabResultCallback(OrderFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(ActivityResult result) {
        if (result.getData() == null || !result.getData().hasExtra("data")) {
            return;
        }
        Order order = result.getData().getParcelableExtra("data");
        OrderPresenter presenter = fragment.presenter;
        List<Order> orders = (List<Order>) presenter.orders.get(presenter.filter);
        if (orders == null) {
            orders = new ArrayList<>();
            presenter.orders.put(presenter.filter, orders);
        }
        orders.add(0, order);
        presenter.offset++;
        presenter.getViewState().onItemsPrepended(orders);
    }
}
