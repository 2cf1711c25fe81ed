/*
 * Supplies Moxy with the view state for SearchSimilarPresenter; each getViewState call returns a
 * freshly built SearchSimilarViewState instance.
 */
package com.zalrirex.adrama.presentation.similar;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import similarview.SearchSimilarViewState;

public class SearchSimilarPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SearchSimilarViewState();
    }
}
