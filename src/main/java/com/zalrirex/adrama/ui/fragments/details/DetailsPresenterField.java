/*
 * A Moxy presenter field for DetailsFragment: bind stores the presenter in the fragment, and
 * providePresenter builds it from the fragment's arguments and its parent's router.
 */
package com.zalrirex.adrama.ui.fragments.details;

import android.os.Bundle;

import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds DetailsFragment's presenter, made from its arguments (the tab's name, the release or its
 * id) and the tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DetailsPresenterField extends PresenterField {

    public DetailsPresenterField(String tag, String presenterId, Class presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((DetailsFragment) target).presenter = (DetailsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        DetailsFragment fragment = (DetailsFragment) target;
        Bundle args = fragment.requireArguments();
        // The parent must implement RouterProvider. Both the parcelled release and its id are
        // passed; a missing release argument gives null and a missing id gives 0.
        return new DetailsPresenter(args.getString("extra_name"), ((RouterProvider) fragment.requireParentFragment()).getRouter(),
                (Release) args.getParcelable("extra_release"), args.getInt("extra_release_id"));
    }
}
