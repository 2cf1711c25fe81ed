/*
 * Supplies Moxy with the view state for UserPresenter, returning a new UserViewState on each
 * getViewState call.
 */
package com.zalrirex.adrama.presentation.user;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import userview.UserViewState;

public class UserPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new UserViewState();
    }
}
