/*
 * A single Moxy presenter field serves two screens. The constructor only fixes which presenter
 * class is declared. bind and providePresenter choose by the target's runtime type, and they treat
 * any target that is not a SignInActivity as a RecoveryActivity.
 */
package com.zalrirex.adrama.ui.activities.auth;

import com.zalrirex.adrama.presentation.auth.recovery.RecoveryPresenter;
import com.zalrirex.adrama.presentation.auth.signin.SignInPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the presenter field of the recovery screen (no argument) or of the sign-in screen (an
 * index).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AuthPresenterField extends PresenterField {

    public AuthPresenterField() {
        super("presenter", null, RecoveryPresenter.class);
    }

    public AuthPresenterField(int index) {
        super("presenter", null, SignInPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        if (target instanceof SignInActivity) {
            ((SignInActivity) target).presenter = (SignInPresenter) presenter;
        } else {
            ((RecoveryActivity) target).presenter = (RecoveryPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // A new presenter is created on each call, and neither kind takes any argument from the
        // target.
        return target instanceof SignInActivity ? new SignInPresenter() : new RecoveryPresenter();
    }
}
