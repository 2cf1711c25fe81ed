package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.user.UserPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the user page's presenter field, made for the user the screen was opened with.
 */
public class UserPresenterField extends PresenterField<UserActivity> {

    public UserPresenterField(Object tag) {
        super("presenter", null, UserPresenter.class);
    }

    @Override
    public void bind(UserActivity target, MvpPresenter presenter) {
        target.presenter = (UserPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(UserActivity target) {
        // The user id comes from the opening intent, and is -1 when the intent has none.
        return new UserPresenter(target.getIntent().getIntExtra("user_id", -1));
    }
}
