/*
 * Gives the recovery screen a user API from the app component and a CompositeDisposable; its one
 * behaviour is disposing that set when Moxy destroys the presenter.
 */
package com.zalrirex.adrama.presentation.auth.recovery;

import com.zalrirex.adrama.App;

import data.UserApi;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import recoveryview.RecoveryView;

@InjectViewState
public class RecoveryPresenter extends MvpPresenter<RecoveryView> {
    public final UserApi repository = App.instance.getComponent().userApiProvider.get();

    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
