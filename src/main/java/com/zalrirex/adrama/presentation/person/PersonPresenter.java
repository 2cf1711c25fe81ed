package com.zalrirex.adrama.presentation.person;

import android.util.ArrayMap;

import operators.CallbackSingle;
import operators.ScheduledSingle;
import operators.TerminateObserver;

import com.zalrirex.adrama.App;

import schedulers.IoSchedulers;

import personui.PersonCallback;
import personui.PersonView;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import api.ApiService;

import util.Exceptions;

import reactive.Observable;
import reactive.Scheduler;

import scheduling.Schedulers;

import disposables.CompositeDisposable;

import navigation.Router;

import observers.ConsumerPair;

/**
 * Moxy presenter for a single person; personId is fixed for its lifetime and sent with every
 * request.
 */
@InjectViewState
public class PersonPresenter extends MvpPresenter<PersonView> {
    public final String userName;
    public final Router repository;
    public final int personId;
    public final ArrayMap notifications = new ArrayMap<>();
    public String filter = "all";
    public int offset = 0;
    public int page = 0;
    public final ArrayMap pageCache = new ArrayMap<>();
    public boolean loading = false;
    public boolean allLoaded = false;

    public PersonPresenter(String userName, Router repository, int personId) {
        this.userName = userName;
        this.repository = repository;
        this.personId = personId;
    }
    public final ApiService personApi = App.instance.component().apiServiceProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable(0);

    /**
     * Loads the person details using PersonCallback keys 4 to 7; the item list uses keys 0 to 3.
     */
    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        ScheduledSingle subscribed = personApi.getPerson(personId).subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        PersonCallback onSubscribe = new PersonCallback(this, 4);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        PersonCallback onTerminate = new PersonCallback(this, 5);
        PersonCallback onSuccess = new PersonCallback(this, 6);
        PersonCallback onError = new PersonCallback(this, 7);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        // Anything other than a NullPointerException thrown while subscribing is wrapped
        try {
            // A subscribe failure other than a NullPointerException is rethrown wrapped in one, so
            // callers only see that type.
            source.subscribe(new TerminateObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

    /**
     * Fetches one page of the person's items for the current filter and offset. The offset is not
     * advanced here, so repeated calls request the same page unless a callback changes it.
     */
    public final void loadPersonItems() {
        ScheduledSingle subscribed = personApi.getPersonItems(personId, filter, offset).subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        PersonCallback onSubscribe = new PersonCallback(this, 0);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        PersonCallback onTerminate = new PersonCallback(this, 1);
        PersonCallback onSuccess = new PersonCallback(this, 2);
        PersonCallback onError = new PersonCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            source.subscribe(new TerminateObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Cancels both the details and item requests so their callbacks never reach a destroyed
        // view.
        disposables.dispose();
        super.onDestroy();
    }
}
