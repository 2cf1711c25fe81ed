package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds a tab screen's presenter, made with the tab's name and the tab container's router; the
 * constructor picks the screen: (0) the catalog.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PresenterFieldBinder extends PresenterField {

    public PresenterFieldBinder(int catalog) {
        super("presenter", null, CatalogPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((CatalogFragment) target).presenter = (CatalogPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        return new CatalogPresenter(fragment.requireArguments().getString("extra_name"),
                ((RouterProvider) fragment.requireParentFragment()).getRouter());
    }
}
