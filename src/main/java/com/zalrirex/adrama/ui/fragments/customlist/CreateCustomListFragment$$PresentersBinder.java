/*
 * Tells Moxy which presenter to inject into CreateCustomListFragment: one field named presenter of
 * type CreateCustomListPresenter, bound through CreateCustomListPresenterField.
 */
package com.zalrirex.adrama.ui.fragments.customlist;

import com.zalrirex.adrama.presentation.createcustomlist.CreateCustomListPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CreateCustomListFragment$$PresentersBinder extends PresenterBinder<CreateCustomListFragment> {
    @Override
    public List<PresenterField<? super CreateCustomListFragment>> getPresenterFields() {
        // Capacity 1 matches the single presenter field.
        ArrayList presenters = new ArrayList(1);
        presenters.add(new CreateCustomListPresenterField("presenter", null, CreateCustomListPresenter.class));
        return presenters;
    }
}
