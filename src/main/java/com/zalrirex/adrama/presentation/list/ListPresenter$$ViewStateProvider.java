/*
 * Gives Moxy the view state for ListPresenter: each getViewState call returns a new ListViewState.
 */
package com.zalrirex.adrama.presentation.list;

import fc.ListViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ListViewState();
    }
}
