package com.zalrirex.adrama.presentation.auth.recovery;

import com.zalrirex.adrama.App;

import data.UserApi;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import recoveryview.RecoveryView;

import subscriptions.DisposableBag;

/**
 * Presenter that holds the user API client and releases any subscriptions in its bag when
 * destroyed.
 */
@InjectViewState
public class RecoveryPresenter extends MvpPresenter<RecoveryView> {
    public final UserApi api = App.injector.getComponent().userApiProvider.get();

    public final DisposableBag disposables = new DisposableBag(0);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing after the superclass teardown cancels pending requests so their callbacks no
        // longer reach a gone view.
        disposables.dispose();
    }
}
