/*
 * Supplies the Moxy view state for the connection-edit presenter, building a new
 * ConnectionEditViewState on each getViewState call.
 */
package com.zalrirex.adrama.presentation.connection;

import ac.ConnectionEditViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ConnectionEditPresenter$$ViewStateProvider extends ViewStateProvider
{
    public ConnectionEditPresenter$$ViewStateProvider()
    {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ConnectionEditViewState();
    }
}
