/*
 * Provides the presenter binding for ReleaseListSearchActivity. getPresenterFields returns a new
 * one-element list holding a single PresenterFieldBinding built from a null argument, which the
 * Moxy delegate uses to attach the activity's presenter.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import io.reactivex.rxjava3.exceptions.Exceptions;

public class ReleaseListSearchActivity$$PresentersBinder extends PresenterBinder<ReleaseListSearchActivity> {

    @Override
    public List<PresenterField<? super ReleaseListSearchActivity>> getPresenterFields() {
        ArrayList presenterFields = new ArrayList<>(1);
        presenterFields.add(new PresenterFieldBinding((Exceptions) null));
        return presenterFields;
    }
}
