/*
 * Handles a dialog button press without consulting which button it was. Index 0 sends a restore
 * request for the account named by value through the presenter's repository. Any other index
 * passes the index and value on to openSignUp.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.content.DialogInterface;

import com.zalrirex.adrama.presentation.auth.signin.SignInPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import signinview.SignInCallback;

/**
 * The sign-in screen's dialog buttons: 0 restores the deleted account the value names, 1 links the
 * social account to an existing one, 2 signs up with it.
 */
public final class AuthDialogListener implements DialogInterface.OnClickListener {

    private final SignInActivity activity;
    private final String value;
    private final int index;

    public AuthDialogListener(SignInActivity activity, String value, int index) {
        this.activity = activity;
        this.value = value;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (index == 0) {
            SignInPresenter presenter = activity.presenter;
            // The restore runs on the io scheduler and delivers on the main thread. SignInCallback
            // 4 and 5 run at subscribe and at finish, 6 and 7 take success and error, and the
            // presenter's disposables keep the subscription.
            presenter.disposables.add(presenter.repository.restore(value)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new SignInCallback(presenter, 4)).doFinally(new SignInCallback(presenter, 5))
                    .subscribe(new SignInCallback(presenter, 6), new SignInCallback(presenter, 7)));
        } else {
            activity.openSignUp(index, value);
        }
    }
}
