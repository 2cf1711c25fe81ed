/*
 * Supplies Moxy with a new ProfileViewState on each call, giving ProfilePresenter a view state
 * that holds the commands it sends to its view.
 */
package com.zalrirex.adrama.presentation.profile;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import profileview.ProfileViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileViewState();
    }
}
