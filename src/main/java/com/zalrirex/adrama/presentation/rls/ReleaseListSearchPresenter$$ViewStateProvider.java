/*
 * Supplies Moxy with a new ReleaseListSearchViewState on each call, giving
 * ReleaseListSearchPresenter a view state for its view commands.
 */
package com.zalrirex.adrama.presentation.rls;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import searchview.ReleaseListSearchViewState;

public class ReleaseListSearchPresenter$$ViewStateProvider extends ViewStateProvider{
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ReleaseListSearchViewState();
    }
}
