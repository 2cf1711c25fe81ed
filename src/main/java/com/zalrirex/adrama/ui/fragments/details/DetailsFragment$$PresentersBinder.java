/*
 * Gives Moxy the presenter fields of DetailsFragment. getPresenterFields builds a one-element list
 * holding a DetailsPresenterField for the field named "presenter", created with a null second
 * argument and the DetailsPresenter class.
 */
package com.zalrirex.adrama.ui.fragments.details;

import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class DetailsFragment$$PresentersBinder extends PresenterBinder<DetailsFragment> {

    @Override
    public List<PresenterField<? super DetailsFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super DetailsFragment>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new DetailsPresenterField("presenter", null, DetailsPresenter.class));
        return presenterFields;
    }
}
