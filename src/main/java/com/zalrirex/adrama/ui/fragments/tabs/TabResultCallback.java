package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of screens a tab opens: 0 a new order, put at the top of the user's own orders and of
 * the shown list; 1 a release picked for a new room, offered in the add-room dialog.
 */
final class TabResultCallback implements ActivityResultCallback<ActivityResult> {

    private final Object fragment;
    private final int index;

    TabResultCallback(Object fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(ActivityResult result) {
        // A release pick is handed on only with RESULT_OK, so a cancelled pick is dropped.
        if (index == 1) {
            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                ((RoomFragment) fragment).presenter.handleIntent(result.getData());
            }
            return;
        }
        // A new order needs only the "data" extra; its result code is not checked.
        if (result.getData() == null || !result.getData().hasExtra("data")) {
            return;
        }
        Order order = result.getData().getParcelableExtra("data");
        OrderPresenter presenter = ((OrderFragment) fragment).presenter;
        // Orders are kept per filter. A missing list is created and stored so the new order is not
        // lost.
        List<Order> orders = (List<Order>) presenter.orders.get(presenter.filter);
        if (orders == null) {
            orders = new ArrayList<>();
            presenter.orders.put(presenter.filter, orders);
        }
        orders.add(0, order);
        // The offset grows by one because the list grew by one at its front.
        presenter.offset++;
        presenter.getViewState().onItemsPrepended(orders);
    }
}
