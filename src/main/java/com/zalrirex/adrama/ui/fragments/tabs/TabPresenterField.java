/*
 * Creates and sets presenters for the Home, Order and Room tabs under Moxy's "presenter" tag. The
 * constructor overload fixes only the presenter class. bind and providePresenter choose by the
 * target's runtime class, so one instance serves whichever of these fragments Moxy hands it.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.fragment.app.Fragment;

import com.github.terrakok.cicerone.Router;
import com.zalrirex.adrama.presentation.home.HomePresenter;
import com.zalrirex.adrama.presentation.order.OrderPresenter;
import com.zalrirex.adrama.presentation.room.RoomPresenter;

import listeners.OrderBinderTag;
import listeners.RoomBinderTag;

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

    // The tag only selects the overload; it is never stored.
    public TabPresenterField(HomeBinderTag tag) {
        super("presenter", null, HomePresenter.class);
    }

    public TabPresenterField(OrderBinderTag tag) {
        super("presenter", null, OrderPresenter.class);
    }

    public TabPresenterField(RoomBinderTag tag) {
        super("presenter", null, RoomPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        // Any target that is neither HomeFragment nor RoomFragment is cast to OrderFragment.
        if (target instanceof HomeFragment) {
            ((HomeFragment) target).presenter = (HomePresenter) presenter;
        } else if (target instanceof RoomFragment) {
            ((RoomFragment) target).presenter = (RoomPresenter) presenter;
        } else {
            ((OrderFragment) target).presenter = (OrderPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        // The parent fragment must implement RouterProvider. The order and room presenters need
        // only this router.
        Router router = ((RouterProvider) fragment.requireParentFragment()).getRouter();
        if (target instanceof OrderFragment) {
            return new OrderPresenter(router);
        }
        if (target instanceof RoomFragment) {
            return new RoomPresenter(router);
        }
        // Only Home reads "extra_name", so only its fragment must have arguments.
        return new HomePresenter(fragment.requireArguments().getString("extra_name"), router);
    }
}
