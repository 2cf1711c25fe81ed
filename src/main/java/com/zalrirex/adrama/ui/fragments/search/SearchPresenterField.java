/*
 * Hooks the search screen into Moxy. providePresenter makes a SearchPresenter when Moxy needs one,
 * and bind stores it in SearchFragment's presenter field for the fragment and its listeners to
 * use.
 */
package com.zalrirex.adrama.ui.fragments.search;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.search.SearchPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds the search's presenter, made with the tab's name and the tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class SearchPresenterField extends PresenterField {

    SearchPresenterField(String tag, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((SearchFragment) target).presenter = (SearchPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        // The name comes from getString and is null when missing. requireParentFragment throws
        // without a parent, and the parent must be a RouterProvider.
        return new SearchPresenter(fragment.requireArguments().getString("extra_name"),
                ((RouterProvider) fragment.requireParentFragment()).getRouter());
    }
}
