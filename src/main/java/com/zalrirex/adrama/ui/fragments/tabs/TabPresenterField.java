package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.home.HomePresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

import tags.HomeBinderTag;

/**
 * Binds a tab screen's presenter, made with the tab's name and the tab container's router; the tag
 * argument picks the screen.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TabPresenterField extends PresenterField {

    public TabPresenterField(HomeBinderTag tag) {
        super("presenter", null, HomePresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((HomeFragment) target).presenter = (HomePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        return new HomePresenter(fragment.requireArguments().getString("extra_name"),
                ((RouterProvider) fragment.requireParentFragment()).getRouter());
    }
}
