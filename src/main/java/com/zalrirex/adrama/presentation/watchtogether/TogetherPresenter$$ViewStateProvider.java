/*
 * Gives Moxy a new TogetherViewState on each getViewState call, the same view state type the
 * player presenter's provider returns.
 */
package com.zalrirex.adrama.presentation.watchtogether;

import togetherview.TogetherViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TogetherPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TogetherViewState();
    }
}
