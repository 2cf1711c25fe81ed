/*
 * Gives Moxy a fresh CreateCustomListViewState, which records commands sent to the create-list
 * screen and replays them to the view.
 */
package com.zalrirex.adrama.presentation.createcustomlist;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import customlistview.CreateCustomListViewState;

public class CreateCustomListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CreateCustomListViewState();
    }
}
