/*
 * Supplies Moxy with a new OrderAddViewState on each getViewState call, the view state for
 * OrderAddPresenter's view.
 */
package com.zalrirex.adrama.presentation.order;

import orderui.OrderAddViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class OrderAddPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderAddViewState();
    }
}
