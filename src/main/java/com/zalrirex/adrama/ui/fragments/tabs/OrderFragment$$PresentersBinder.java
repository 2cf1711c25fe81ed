/*
 * Supplies Moxy's PresenterBinder with OrderFragment's presenter fields: each getPresenterFields
 * call returns a fresh one-element list with a TabPresenterField standing for the fragment's
 * single @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import java.util.ArrayList;
import java.util.List;

import listeners.OrderBinderTag;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class OrderFragment$$PresentersBinder extends PresenterBinder<OrderFragment> {
    @Override
    public List<PresenterField<? super OrderFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super OrderFragment>> presenters = new ArrayList<>(1);

        // the typed null only selects the constructor for this fragment
        presenters.add(new TabPresenterField((OrderBinderTag) null));

        return presenters;
    }
}
