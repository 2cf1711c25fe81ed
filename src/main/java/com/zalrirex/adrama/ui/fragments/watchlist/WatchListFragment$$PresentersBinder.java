/*
 * Lists for Moxy the one presenter field of the watch-list fragment, through which Moxy makes and
 * binds that fragment's presenter.
 */
package com.zalrirex.adrama.ui.fragments.watchlist;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy which field of WatchListFragment takes its presenter.
 */
public class WatchListFragment$$PresentersBinder extends PresenterBinder<WatchListFragment> {
    @Override
    public List<PresenterField<? super WatchListFragment>> getPresenterFields() {
        // A new one-item list is built on each call.
        List<PresenterField<? super WatchListFragment>> presenters = new ArrayList<>(1);
        presenters.add(new WatchListPresenterField());
        return presenters;
    }
}
