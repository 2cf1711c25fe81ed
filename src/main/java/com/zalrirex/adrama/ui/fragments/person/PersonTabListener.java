/*
 * Turns a tab choice into a new filmography filter and restarts the presenter's loading for it.
 */
package com.zalrirex.adrama.ui.fragments.person;

import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.presentation.person.PersonPresenter;

/**
 * A filmography tab: its tag becomes the filter, and the list starts again from its first page.
 */
public final class PersonTabListener implements TabLayout.OnTabSelectedListener {

    private final PersonFragment fragment;

    public PersonTabListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        PersonPresenter presenter = fragment.presenter;
        // Picking the filter already in use returns early, so nothing is cleared or reloaded.
        // presenter.filter must be non-null here, since equals is called on it.
        if (presenter.filter.equals(tab.getTag())) {
            return;
        }
        presenter.filter = (String) tab.getTag();
        // The presenter's disposables are cleared before refresh starts the load for the new
        // filter.
        presenter.disposables.clear();
        presenter.refresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
