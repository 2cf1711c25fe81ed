/*
 * Opens the catalog filter for one chip: index 1 sends the name as a genre, and any other index
 * sends it as a tag, both through the details presenter.
 */
package com.zalrirex.adrama.ui.fragments.details;

import android.view.View;

/**
 * A genre (1) or tag (0) chip: opens the catalog filtered by it.
 */
public final class ChipClickListener implements View.OnClickListener {

    private final DetailsFragment fragment;
    private final String name;
    private final int index;

    public ChipClickListener(DetailsFragment fragment, String name, int index) {
        this.fragment = fragment;
        this.name = name;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.openFilter(index == 1 ? "genre" : "tag", name);
    }
}
