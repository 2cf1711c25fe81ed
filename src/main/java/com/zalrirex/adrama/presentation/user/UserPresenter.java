/*
 * Drives a user screen through UserService. The user loads on the first view attach, the profile
 * loads on demand, and toggleBlockState flips a block. Each request runs on an io thread and is
 * observed on the main thread. It reports through four UserCallback instances, for subscribe,
 * finally, success and error, and each request has its own id range. All subscriptions join one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.user;

import com.zalrirex.adrama.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import network.UserService;

import userview.UserCallback;
import userview.UserView;


@InjectViewState
public class UserPresenter extends MvpPresenter<UserView> {

    public final UserService userService;
    public final CompositeDisposable disposables;
    public boolean loaded;
    public final int userId;

    public UserPresenter(int userId) {
        this.userId = userId;
        userService = App.instance.getComponent().userServiceProvider.get();
        disposables = new CompositeDisposable();
    }

    public final void loadProfile() {
        // The callback id selects which handler of UserCallback runs.
        UserCallback onSubscribe = new UserCallback(this, 8);
        // doFinally runs after success, error or disposal, so id 9 fires whatever the outcome.
        UserCallback onTerminate = new UserCallback(this, 9);
        UserCallback onSuccess = new UserCallback(this, 10);
        UserCallback onError = new UserCallback(this, 11);
        Disposable observer = userService.getProfile(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /** Blocks the user, or unblocks a blocked one. */
    public final void toggleBlockState(int userId) {
        // Ids 4 to 7 serve this request; the argument userId, which shadows the field, is the one
        // sent.
        Disposable observer = userService.toggleBlock(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new UserCallback(this, 4)).doFinally(new UserCallback(this, 5))
                .subscribe(new UserCallback(this, 6), new UserCallback(this, 7));
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Cancels every request still pending, whichever method started it.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Ids 0 to 3 belong to this first user request.
        Disposable observer = userService.getUser(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new UserCallback(this, 0)).doFinally(new UserCallback(this, 1))
                .subscribe(new UserCallback(this, 2), new UserCallback(this, 3));
        disposables.add(observer);
    }

}
