package com.zalrirex.adrama.presentation.user;

import operators.CallbackObserver;
import operators.ObservableMap;
import operators.ObservableSubscribeOn;

import com.zalrirex.adrama.App;

import iothread.IoSchedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import network.UserService;

import errors.Exceptions;

import userview.UserCallback;
import userview.UserView;

import reactive.Scheduler;
import reactive.Observable;

import mainthread.Schedulers;

import disposable.CompositeDisposable;

import observers.ConsumerPair;

/**
 * Presenter for a user screen; it loads the user when the view first attaches, and the profile on
 * demand.
 */
@InjectViewState
public class UserPresenter extends MvpPresenter<UserView> {

    public final UserService userService;
    public final CompositeDisposable disposables;
    public boolean loaded;
    public final int userId;

    public UserPresenter(int userId) {
        this.userId = userId;
        userService = (UserService) App.instance.component().userServiceProvider.get();
        disposables = new CompositeDisposable(0);
    }

    /**
     * The profile request uses callback ids 8 to 11, so its handlers stay separate from the user
     * request's ids 0 to 3.
     */
    public final void loadProfile() {
        ObservableSubscribeOn source = userService.getProfile(userId).subscribeOn(IoSchedulers.IO);
        Scheduler mainThread = Schedulers.mainThread();
        ObservableSubscribeOn observed = new ObservableSubscribeOn(source, mainThread, 0);
        // The callback id selects which handler of UserCallback runs.
        UserCallback onSubscribe = new UserCallback(this, 8);
        Observable observable = new ObservableMap(observed, onSubscribe, 0);
        UserCallback onTerminate = new UserCallback(this, 9);
        UserCallback onSuccess = new UserCallback(this, 10);
        UserCallback onError = new UserCallback(this, 11);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            observable.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // A NullPointerException is rethrown as is; any other Throwable is wrapped by
            // Exceptions.toNullPointer.
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        // The observer is tracked so that onDestroy can cancel the request.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Pending requests are disposed before the superclass teardown runs.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Runs once for the first attached view, so the user request is not repeated when the view is
     * recreated.
     */
    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        ObservableSubscribeOn source = userService.getUser(userId).subscribeOn(IoSchedulers.IO);
        Scheduler mainThread = Schedulers.mainThread();
        ObservableSubscribeOn observed = new ObservableSubscribeOn(source, mainThread, 0);
        UserCallback onSubscribe = new UserCallback(this, 0);
        Observable observable = new ObservableMap(observed, onSubscribe, 0);
        UserCallback onTerminate = new UserCallback(this, 1);
        UserCallback onSuccess = new UserCallback(this, 2);
        UserCallback onError = new UserCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            observable.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

}
