/*
 * Runs one of two toolbar actions on click, picked by the index fixed at construction; any other
 * index does nothing.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.zalrirex.adrama.presentation.home.HomePresenter;
import com.zalrirex.adrama.ui.activities.MainActivity;

import screens.NotificationsScreen;

/**
 * HomeFragment's toolbar: 0 the menu icon opens the drawer, 1 the notification badge opens the
 * notifications.
 */
final class HomeFragmentClickListener implements View.OnClickListener {

    private final HomeFragment fragment;
    private final int index;

    HomeFragmentClickListener(HomeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The host activity must be MainActivity, or this cast throws.
        if (index == 0) {
            ((MainActivity) fragment.requireActivity()).drawerLayout.openDrawer(GravityCompat.START);
        } else if (index == 1) {
            // The view is not read here, which lets HomeFragmentCallback call onClick(null).
            HomePresenter presenter = fragment.presenter;
            presenter.beforeNavigation();
            presenter.router.navigateTo(new NotificationsScreen(presenter.screenKey));
        }
    }
}
