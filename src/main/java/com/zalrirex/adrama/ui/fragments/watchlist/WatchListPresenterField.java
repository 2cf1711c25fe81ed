/*
 * Tells Moxy how to make the watch-list presenter and where to put it: one presenter per tab,
 * built from that tab's list id.
 */
package com.zalrirex.adrama.ui.fragments.watchlist;

import com.zalrirex.adrama.presentation.watchlist.WatchListPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds a watch-list tab's presenter, made for the list id of the tab's arguments.
 */
public class WatchListPresenterField extends PresenterField<WatchListFragment> {

    public WatchListPresenterField() {
        super("presenter", null, WatchListPresenter.class);
    }

    @Override
    public void bind(WatchListFragment target, MvpPresenter presenter) {
        target.presenter = (WatchListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(WatchListFragment target) {
        // requireArguments throws when the fragment has no arguments; a missing id reads as 0.
        return new WatchListPresenter(target.requireArguments().getInt("extra_watch_list_id"));
    }
}
