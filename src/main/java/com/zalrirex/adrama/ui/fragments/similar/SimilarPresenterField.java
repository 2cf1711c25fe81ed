/*
 * Hooks the similar-release search into Moxy. providePresenter builds a SearchSimilarPresenter
 * when Moxy needs one, and bind stores it in SearchSimilarFragment's presenter field.
 */
package com.zalrirex.adrama.ui.fragments.similar;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.similar.SearchSimilarPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds the similar-release search's presenter, made with the tab container's router and the
 * current release's id.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class SimilarPresenterField extends PresenterField {

    SimilarPresenterField(String tag, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((SearchSimilarFragment) target).presenter = (SearchSimilarPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        // The parent fragment must implement RouterProvider. A missing release id reads as 0, the
        // default of Bundle.getInt.
        return new SearchSimilarPresenter(((RouterProvider) fragment.requireParentFragment()).getRouter(),
                fragment.requireArguments().getInt("extra_release_id"));
    }
}
