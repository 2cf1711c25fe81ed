/*
 * Supplies Moxy with a new PersonViewState on each getViewState call, the view state for
 * PersonPresenter's view.
 */
package com.zalrirex.adrama.presentation.person;

import personui.PersonViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class PersonPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PersonViewState();
    }
}
