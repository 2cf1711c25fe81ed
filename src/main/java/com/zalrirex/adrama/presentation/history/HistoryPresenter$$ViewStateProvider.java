/*
 * Gives Moxy the view state for HistoryPresenter: each getViewState call returns a new
 * HistoryViewState.
 */
package com.zalrirex.adrama.presentation.history;

import dc.HistoryViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class HistoryPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HistoryViewState();
    }
}
