/*
 * Gives Moxy a new WatchListViewState each time getViewState is called, as the view state for the
 * watch list presenter.
 */
package com.zalrirex.adrama.presentation.watchlist;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import sc.WatchListViewState;

public class WatchListPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new WatchListViewState();
	}
}
