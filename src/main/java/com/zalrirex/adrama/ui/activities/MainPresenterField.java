/*
 * Lets Moxy create a new MainPresenter with no arguments and assign it to MainActivity's presenter
 * field.
 */
package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.main.MainPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds MainActivity's presenter field.
 */
public class MainPresenterField extends PresenterField<MainActivity> {

    public MainPresenterField(int index) {
        super("presenter", null, MainPresenter.class);
    }

    @Override
    public void bind(MainActivity target, MvpPresenter presenter) {
        // The cast throws ClassCastException for any other presenter type.
        target.presenter = (MainPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(MainActivity target) {
        return new MainPresenter();
    }
}
