/*
 * Gives Moxy the view state for MainPresenter: each getViewState call returns a new MainViewState.
 */
package com.zalrirex.adrama.presentation.main;

import gc.MainViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MainPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainViewState();
    }
}
