/*
 * Moxy presenter field for the sign-up screen: bind stores the presenter in the activity's
 * presenter field, and providePresenter creates a new SignUpPresenter that takes nothing from the
 * activity.
 */
package com.zalrirex.adrama.ui.activities.auth;

import com.zalrirex.adrama.presentation.auth.signup.SignUpPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the sign-up screen's presenter field.
 */
public class SignUpPresenterField extends PresenterField<SignUpActivity> {

    public SignUpPresenterField(Object tag) {
        super("presenter", null, SignUpPresenter.class);
    }

    @Override
    public void bind(SignUpActivity target, MvpPresenter presenter) {
        target.presenter = (SignUpPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(SignUpActivity target) {
        return new SignUpPresenter();
    }
}
