/*
 * Supplies Moxy with a new NotificationsViewState on each getViewState call, the view state used
 * for NotificationsPresenter's view.
 */
package com.zalrirex.adrama.presentation.notifications;

import notificationsui.NotificationsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NotificationsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NotificationsViewState();
    }
}
