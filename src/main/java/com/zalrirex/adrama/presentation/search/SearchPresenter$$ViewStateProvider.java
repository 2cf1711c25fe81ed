/*
 * Supplies Moxy with the view state for SearchPresenter, building a new SearchViewState on every
 * getViewState call.
 */
package com.zalrirex.adrama.presentation.search;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import searchview.SearchViewState;

public class SearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SearchViewState();
    }
}
