/*
 * Supplies Moxy with a new OrdersViewState on each getViewState call, the view state for
 * OrderPresenter's OrdersView.
 */
package com.zalrirex.adrama.presentation.order;

import orderui.OrdersViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class OrderPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrdersViewState();
    }
}
