/*
 * Provides the presenter binding for ReviewsActivity. getPresenterFields returns a new one-element
 * list holding a single PresenterFieldBinding built from a null ReviewsPresenterProvider, which
 * the Moxy delegate uses to attach the activity's presenter.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import views.ReviewsPresenterProvider;

public class ReviewsActivity$$PresentersBinder extends PresenterBinder<ReviewsActivity> {

    @Override
    public List<PresenterField<? super ReviewsActivity>> getPresenterFields() {
        ArrayList presenterFields = new ArrayList<>(1);
        presenterFields.add(new PresenterFieldBinding((ReviewsPresenterProvider) null));
        return presenterFields;
    }
}
