package com.zalrirex.adrama.ui.fragments.tabs;

import android.view.ViewTreeObserver;

/**
 * Sizes Home's release cards so that whole 120dp-or-wider columns fill the list's width.
 */
public final class TabFragmentListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final HomeFragment fragment;
    private final int index;

    TabFragmentListener(HomeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onGlobalLayout() {
        int width = fragment.recyclerView.getWidth();
        int column = core.Dimens.dpToPx(120) + core.Dimens.dpToPx(12);
        if (width >= column) {
            fragment.cardWidth = width / (width / column) - core.Dimens.dpToPx(12);
        }
    }
}
