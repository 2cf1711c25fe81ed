package com.zalrirex.adrama.ui.fragments.list;

import com.zalrirex.adrama.presentation.list.ListPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/** {@link ListFragment} presenters binder */
public class ListFragment$$PresentersBinder extends PresenterBinder<ListFragment> {

    /**
     * Creates a set of presenter bindings used to bind ListFragment to presenter.
     */
    @Override
    public List<PresenterField<? super ListFragment>> getPresenterFields() {
        // The list holds exactly one binding, for the single @InjectPresenter field of
        // ListFragment.
        List<PresenterField<? super ListFragment>> presenterBindings = new ArrayList<>(1);

        // "presenter" must match the name of the annotated field in ListFragment.
        presenterBindings.add(new ListPresenterField("presenter", null, ListPresenter.class));
        return presenterBindings;
    }
}
