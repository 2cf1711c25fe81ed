/*
 * Provides the presenter binding for ProfileActivity. getPresenterFields returns a fresh list
 * holding exactly one PresenterFieldBinding, built from a null argument, which the Moxy delegate
 * uses to attach the activity's presenter.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ProfileActivity$$PresentersBinder extends PresenterBinder<ProfileActivity> {

    @Override
    public List<PresenterField<? super ProfileActivity>> getPresenterFields() {
        ArrayList presenterFields = new ArrayList<>(1);
        presenterFields.add(new PresenterFieldBinding((Object) null));
        return presenterFields;
    }
}
