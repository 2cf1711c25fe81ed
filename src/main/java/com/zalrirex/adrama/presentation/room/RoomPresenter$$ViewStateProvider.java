/*
 * Supplies Moxy with a new RoomViewState on each call, giving RoomPresenter a view state that
 * holds the commands it sends to its view.
 */
package com.zalrirex.adrama.presentation.room;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import roomview.RoomViewState;

public class RoomPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RoomViewState();
    }
}
