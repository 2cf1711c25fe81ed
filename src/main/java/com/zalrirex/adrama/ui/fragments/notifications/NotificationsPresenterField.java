/*
 * Hooks the notifications screen into Moxy. providePresenter builds a NotificationsPresenter when
 * Moxy needs one, and bind stores it in NotificationsFragment's presenter field, where its
 * listeners read it.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds the notifications' presenter, made with the tab's name and the tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class NotificationsPresenterField extends PresenterField {

    NotificationsPresenterField(String tag, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((NotificationsFragment) target).presenter = (NotificationsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        // The name comes from getString and is null if the arguments lack it.
        // requireParentFragment throws without a parent, and the cast fails unless the parent is a
        // RouterProvider.
        return new NotificationsPresenter(fragment.requireArguments().getString("extra_name"),
                ((RouterProvider) fragment.requireParentFragment()).getRouter());
    }
}
