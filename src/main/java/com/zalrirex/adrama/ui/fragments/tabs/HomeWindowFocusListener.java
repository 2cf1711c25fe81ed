package com.zalrirex.adrama.ui.fragments.tabs;

import android.view.ViewTreeObserver;

/**
 * When Home's window gets the focus back, its notification badge is brought up to date.
 */
final class HomeWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    private final HomeFragment fragment;

    HomeWindowFocusListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing the focus is ignored; only getting it back refreshes.
        if (hasFocus) {
            fragment.presenter.onScreenResumed();
        }
    }
}
