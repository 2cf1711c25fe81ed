package com.zalrirex.adrama.ui.activities.order;

import com.zalrirex.adrama.presentation.order.OrderAddPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the order screens' presenter fields: the new order form (no argument).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrderPresenterField extends PresenterField {

    public OrderPresenterField() {
        super("presenter", null, OrderAddPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((OrderAddActivity) target).presenter = (OrderAddPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        return new OrderAddPresenter();
    }
}
