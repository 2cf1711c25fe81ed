/*
 * Gives Moxy's PresenterBinder the presenter fields of HomeFragment: getPresenterFields builds a
 * new one-element list on each call, holding a TabPresenterField for the fragment's single
 * @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import tags.HomeBinderTag;

public class HomeFragment$$PresentersBinder extends PresenterBinder<HomeFragment> {
    @Override
    public List<PresenterField<? super HomeFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super HomeFragment>> presenters = new ArrayList<>(1);

        // the typed null only selects the constructor for this fragment
        presenters.add(new TabPresenterField((HomeBinderTag) null));

        return presenters;
    }
}
