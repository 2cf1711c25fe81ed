/*
 * Lets Moxy create and attach the episode screen's presenter. providePresenter builds one when
 * Moxy needs it, and bind writes it into the fragment's presenter field, where the screen's
 * callbacks read it.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds EpisodesFragment's presenter, made for the release its arguments name, with the tab
 * container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EpisodesPresenterField extends PresenterField {

    public EpisodesPresenterField(String tag, String presenterId, Class presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((EpisodesFragment) target).presenter = (EpisodesPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        EpisodesFragment fragment = (EpisodesFragment) target;
        // The parent fragment must implement RouterProvider, or the cast throws. A missing release
        // id reads as 0, the default of Bundle.getInt.
        return new EpisodesPresenter(((RouterProvider) fragment.requireParentFragment()).getRouter(),
                fragment.requireArguments().getInt("extra_release_id"));
    }
}
