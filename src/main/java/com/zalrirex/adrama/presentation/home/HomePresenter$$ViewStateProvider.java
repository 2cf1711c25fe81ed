/*
 * Gives Moxy the view state for HomePresenter: each getViewState call returns a new HomeViewState.
 */
package com.zalrirex.adrama.presentation.home;

import ec.HomeViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class HomePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HomeViewState();
    }
}
