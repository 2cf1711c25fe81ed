/*
 * Hooks the staff screen into Moxy. providePresenter builds a StaffPresenter from the fragment's
 * arguments when Moxy needs one, and bind writes it into StaffFragment's presenter field.
 */
package com.zalrirex.adrama.ui.fragments.staff;

import android.os.Bundle;

import com.zalrirex.adrama.presentation.staff.StaffPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds StaffFragment's presenter, made from its arguments (the tab's name, the release, "cast" or
 * "crew") and the tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StaffPresenterField extends PresenterField {

    public StaffPresenterField(String tag, String presenterId, Class presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((StaffFragment) target).presenter = (StaffPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        StaffFragment fragment = (StaffFragment) target;
        Bundle args = fragment.requireArguments();
        // Missing strings read as null and a missing release id as 0, so the fragment must be
        // created with all three extras. The parent must be a RouterProvider, or the cast throws.
        return new StaffPresenter(args.getString("extra_name"), ((RouterProvider) fragment.requireParentFragment()).getRouter(),
                args.getInt("extra_release_id"), args.getString("extra_type"));
    }
}
