package com.zalrirex.adrama.ui.fragments.person;

import com.zalrirex.adrama.presentation.person.PersonPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/** {@link PersonFragment} presenters binder */
public class PersonFragment$$PresentersBinder extends PresenterBinder<PersonFragment> {

    /**
     * Creates a set of presenter bindings used to bind PersonFragment to presenter.
     */
    @Override
    public List<PresenterField<? super PersonFragment>> getPresenterFields() {
        List<PresenterField<? super PersonFragment>> presenterBindings = new ArrayList<>(1);

        presenterBindings.add(new PersonPresenterField("presenter", null, PersonPresenter.class));
        return presenterBindings;
    }
}
