/*
 * Supplies the presenter binder for the sign-up activity, returning a one-element list that holds
 * a single presenter field for the activity's injected presenter.
 */
package com.zalrirex.adrama.ui.activities.auth;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SignUpActivity$$PresentersBinder extends PresenterBinder<SignUpActivity> {

    @Override
    public List<PresenterField<? super SignUpActivity>> getPresenterFields() {
        ArrayList<PresenterField<? super SignUpActivity>> presenters = new ArrayList<>(1);

        presenters.add(new SignUpPresenterField(null));

        return presenters;
    }

}
