/*
 * Supplies Moxy with the view state for StaffPresenter, returning a newly built StaffViewState
 * from every getViewState call.
 */
package com.zalrirex.adrama.presentation.staff;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import staffview.StaffViewState;

public class StaffPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new StaffViewState();
    }
}
