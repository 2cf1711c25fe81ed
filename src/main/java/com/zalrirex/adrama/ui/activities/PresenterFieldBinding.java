package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.profile.ProfilePresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the profile screen's presenter field.
 */
public class PresenterFieldBinding extends PresenterField<ProfileActivity> {

    public PresenterFieldBinding(Object tag) {
        super("presenter", null, ProfilePresenter.class);
    }

    @Override
    public void bind(ProfileActivity target, MvpPresenter presenter) {
        target.presenter = (ProfilePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ProfileActivity target) {
        return new ProfilePresenter();
    }
}
