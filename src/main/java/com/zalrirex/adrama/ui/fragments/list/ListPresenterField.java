/*
 * Hooks the release list into Moxy. providePresenter makes a ListPresenter when one is needed, and
 * bind stores it in ListFragment's presenter field for the fragment to use.
 */
package com.zalrirex.adrama.ui.fragments.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.list.ListPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds the release list's presenter, made with the tab's name, the list's key and the tab
 * container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class ListPresenterField extends PresenterField {

    ListPresenterField(String tag, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((ListFragment) target).presenter = (ListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        Bundle args = fragment.requireArguments();
        // Name and key are read with getString, so either is null when the arguments lack it.
        // requireParentFragment throws when there is no parent fragment, and the cast fails unless
        // that parent is a RouterProvider.
        return new ListPresenter(args.getString("extra_name"), args.getString("extra_key"),
                ((RouterProvider) fragment.requireParentFragment()).getRouter());
    }
}
