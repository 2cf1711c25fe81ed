package com.zalrirex.adrama.presentation.notifications;

import android.util.ArrayMap;

import operators.CallbackSingle;
import operators.ObserveOnObserver;
import operators.ScheduledSingle;
import operators.TerminateObserver;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Notification;

import callbacks.ViewedCallback;

import schedulers.IoSchedulers;

import notificationsui.NotificationsCallback;
import notificationsui.NotificationsView;

import java.util.List;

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
 * Moxy presenter for the notifications screen. Results are handled by NotificationsCallback
 * instances that call back into this presenter, keyed by the integers 0 to 11 passed with each
 * request.
 */
@InjectViewState
public class NotificationsPresenter extends MvpPresenter<NotificationsView> {
    public final String userName;
    public final Router repository;
    /**
     * Lists keyed by filter name; markViewed looks up the list for the current filter, so it must
     * already hold the notification being marked.
     */
    public final ArrayMap<String, List<Notification>> notifications = new ArrayMap();
    public String filter = "all";
    public int offset = 0;
    public int page = 0;
    public final ArrayMap<String, List<Notification>> pageCache = new ArrayMap();
    public boolean refreshing = false;
    public boolean allLoaded = false;

    public NotificationsPresenter(String userName, Router repository) {
        this.userName = userName;
        this.repository = repository;
    }
    /**
     * Field initializers run before the constructor body, so the API and disposables exist once
     * the constructor returns.
     */
    public final ApiService notificationApi = App.instance.component().apiServiceProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable(0);

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks may touch the view state.
        ScheduledSingle subscribed = notificationApi.getNotificationSummary().subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 0);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 1);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 2);
        NotificationsCallback onError = new NotificationsCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        // Anything other than a NullPointerException thrown while subscribing is wrapped
        try {
            // TerminateObserver runs onTerminate alongside the observer; the onSubscribe callback
            // added by CallbackSingle runs first.
            source.subscribe(new TerminateObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        // Tracked so onDestroy can cancel it; a request still running when the presenter is
        // destroyed never reaches its callbacks.
        disposables.add(observer);
    }

    /**
     * Returns without a request when the list for the current filter is missing or empty. The
     * filter sent is the field, not the type argument.
     */
    public final void loadNotifications(String type) {
        if (this.notifications.get(this.filter) == null || this.notifications.get(this.filter).isEmpty()) {
            return;
        }
        ScheduledSingle subscribed = notificationApi.loadNotifications(type, filter).subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 4);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 5);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 6);
        NotificationsCallback onError = new NotificationsCallback(this, 7);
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

    public final void loadMore() {
        // Pages by the current offset; this method does not change offset, so advancing it is left
        // to the result callbacks.
        ScheduledSingle subscribed = notificationApi.getNotificationsPage(filter, offset).subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 8);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 9);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 10);
        NotificationsCallback onError = new NotificationsCallback(this, 11);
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

    /**
     * Only a notification whose viewed flag is 0 is handled, so calling this twice sends a single
     * request. The view and counter are updated before the server call and are not reverted if it
     * fails.
     */
    public final void markViewed(Notification notification) {
        if (notification.getViewed() == 0) {
            notification.setViewed();
            // indexOf gives -1 when the notification is not in the current filter's list, and a
            // null list for the filter throws here.
            getViewState().updateItem(this.notifications.get(this.filter).indexOf(notification));
            getViewState().updateCounter(-1, this.filter);
            Observable source = notificationApi.markNotificationViewed(String.valueOf(notification.getId()), filter).subscribeOn(IoSchedulers.SCHEDULER);
            Scheduler mainThread = Schedulers.mainThread();
            ViewedCallback onSuccess = new ViewedCallback(8);
            ViewedCallback onError = new ViewedCallback(9);
            ConsumerPair observer = new ConsumerPair(onSuccess, onError);
            try {
                // Unlike the other requests this has no subscribe or terminate callbacks; only the
                // delivery of the result moves to the main thread.
                source.subscribe(new ObserveOnObserver(observer, mainThread));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
            }
            disposables.add(observer);
        }
    }

    @Override
    public final void onDestroy() {
        // Disposes in-flight requests before the base class tears down the view state.
        this.disposables.dispose();
        super.onDestroy();
    }


}
