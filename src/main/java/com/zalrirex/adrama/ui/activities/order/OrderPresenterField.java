/*
 * One Moxy presenter field class serves three order screens, which differ only in the constructor
 * called. The no-argument and int constructors declare an OrderAddPresenter; the Object
 * constructor declares a TranslatorSearchPresenter. bind and providePresenter then decide by the
 * target's runtime class.
 */
package com.zalrirex.adrama.ui.activities.order;

import com.zalrirex.adrama.presentation.order.OrderAddPresenter;
import com.zalrirex.adrama.presentation.order.TranslatorSearchPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the order screens' presenter fields: the new order form (no argument), the translation
 * video form (an index) and the translator search (a typed null).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrderPresenterField extends PresenterField {

    public OrderPresenterField() {
        super("presenter", null, OrderAddPresenter.class);
    }

    public OrderPresenterField(int index) {
        super("presenter", null, OrderAddPresenter.class);
    }

    public OrderPresenterField(Object tag) {
        super("presenter", null, TranslatorSearchPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        // Any target that is neither order form is cast to TranslatorSearchActivity, so any other
        // type would fail that cast.
        if (target instanceof OrderAddActivity) {
            ((OrderAddActivity) target).presenter = (OrderAddPresenter) presenter;
        } else if (target instanceof OrderAddVideoActivity) {
            ((OrderAddVideoActivity) target).presenter = (OrderAddPresenter) presenter;
        } else {
            ((TranslatorSearchActivity) target).presenter = (TranslatorSearchPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // Both order forms get a new OrderAddPresenter built with no arguments.
        return target instanceof TranslatorSearchActivity ? new TranslatorSearchPresenter() : new OrderAddPresenter();
    }
}
