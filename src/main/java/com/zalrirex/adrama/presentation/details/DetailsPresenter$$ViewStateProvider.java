/*
 * Supplies the Moxy view state for the details presenter, returning a new DetailsViewState on
 * every getViewState call.
 */
package com.zalrirex.adrama.presentation.details;

import bc.DetailsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class DetailsPresenter$$ViewStateProvider extends ViewStateProvider
{
    public DetailsPresenter$$ViewStateProvider()
    {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DetailsViewState();
    }
}
