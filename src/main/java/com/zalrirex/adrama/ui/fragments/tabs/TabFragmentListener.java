package com.zalrirex.adrama.ui.fragments.tabs;

import android.view.ViewTreeObserver;

/**
 * Tabs' layout passes: 0 sizes Home's release cards so that whole 120dp-or-wider columns fill the
 * list's width; the rooms tab keeps one (1) that it never registers, so it does nothing.
 */
public final class TabFragmentListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Object fragment;
    private final int index;

    TabFragmentListener(Object fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onGlobalLayout() {
        // Only Home's listener does work; any other index returns at once.
        if (index != 0) {
            return;
        }
        HomeFragment fragment = (HomeFragment) this.fragment;
        int width = fragment.recyclerView.getWidth();
        int column = core.Dimens.dpToPx(120) + core.Dimens.dpToPx(12);
        // A list narrower than one column keeps the card width it had.
        if (width >= column) {
            // With one pixel per dp a column is 132; a width of 400 holds 3 columns, so a card is
            // 400 / 3 - 12 = 121.
            fragment.cardWidth = width / (width / column) - core.Dimens.dpToPx(12);
        }
    }
}
