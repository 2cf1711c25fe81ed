/*
 * Lets Moxy create the presenter for ConnectionEditActivity and assign it to the activity's
 * presenter field.
 */
package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.connection.ConnectionEditPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds ConnectionEditActivity's presenter, made for the release its intent names ("release_id").
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ConnectionEditPresenterField extends PresenterField {

    public ConnectionEditPresenterField() {
        super("presenter", null, ConnectionEditPresenter.class);
    }

    // Both arguments are cast, so any other target or presenter type throws ClassCastException.
    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((ConnectionEditActivity) target).presenter = (ConnectionEditPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // A missing release_id extra gives 0, and the presenter is then made for release 0.
        return new ConnectionEditPresenter(((ConnectionEditActivity) target).getIntent().getIntExtra("release_id", 0));
    }
}
