/*
 * Drives the notifications screen. On first attach it fetches a summary. It then pages
 * notifications for the current filter tab, marks one notification or a whole tab as read, and
 * updates NotificationsView through Moxy's view state. Every request runs on the io scheduler,
 * delivers on the Android main thread, and joins one CompositeDisposable that onDestroy disposes.
 * Each NotificationsCallback gets the presenter and an integer tag that selects the step it
 * handles, so results are acted on in the callbacks rather than in these methods.
 */
package com.zalrirex.adrama.presentation.notifications;

import android.util.ArrayMap;

import com.github.terrakok.cicerone.Router;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Notification;

import callbacks.ViewedCallback;

import notificationsui.NotificationsCallback;
import notificationsui.NotificationsView;

import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@InjectViewState
public class NotificationsPresenter extends MvpPresenter<NotificationsView> {
    public final String screenKey;
    public final Router router;
    /**
     * Lists keyed by filter name; markAsRead looks up the list for the current filter, so it must
     * already hold the notification being marked.
     */
    public final ArrayMap<String, List<Notification>> notifications = new ArrayMap();
    /**
     * Key of the active tab. It selects the list in notifications and is sent with every paging,
     * mark-all and mark-viewed request.
     */
    public String filter = "all";
    /**
     * Position sent to getNotificationsPage. fetchNew(true) sets it back to 0.
     */
    public int offset = 0;
    public int page = 0;
    public final ArrayMap<String, List<Notification>> pageCache = new ArrayMap();
    public boolean refreshing = false;
    public boolean allLoaded = false;

    public NotificationsPresenter(String screenKey, Router router) {
        this.screenKey = screenKey;
        this.router = router;
    }
    /**
     * Field initializers run before the constructor body, so App.instance and its component must
     * already exist when this presenter is built.
     */
    public final ApiService notificationApi = App.instance.getComponent().apiServiceProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 0);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 1);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 2);
        NotificationsCallback onError = new NotificationsCallback(this, 3);
        // The four callbacks differ only in their integer tag. doFinally runs after success, error
        // or disposal, so the terminate callback fires on every outcome.
        Disposable observer = notificationApi.getNotificationSummary().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void markAllNotifications(String type) {
        // Nothing is sent when the current tab has no list yet or has an empty one.
        if (this.notifications.get(this.filter) == null || this.notifications.get(this.filter).isEmpty()) {
            return;
        }
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 4);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 5);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 6);
        NotificationsCallback onError = new NotificationsCallback(this, 7);
        Disposable observer = notificationApi.markAllNotifications(type, filter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void loadMore() {
        NotificationsCallback onSubscribe = new NotificationsCallback(this, 8);
        NotificationsCallback onTerminate = new NotificationsCallback(this, 9);
        NotificationsCallback onSuccess = new NotificationsCallback(this, 10);
        NotificationsCallback onError = new NotificationsCallback(this, 11);
        // filter and offset are read here, so later changes to them do not alter a request already
        // in flight.
        Disposable observer = notificationApi.getNotificationsPage(filter, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /** Pull to refresh: the current tab again from its first notification. */
    public final void fetchNew(boolean reset) {
        // With reset true, an offset of 40, for example, goes back to 0 and allLoaded is cleared.
        // With reset false, the next page is requested from the current offset.
        if (reset) {
            offset = 0;
            allLoaded = false;
        }
        loadMore();
    }

    public final void markAsRead(Notification notification) {
        // Only unread notifications (viewed 0) are handled, so marking one twice sends no second
        // request.
        if (notification.getViewed() == 0) {
            notification.setViewed();
            // The item and this filter's tab counter change before the server call, so the view
            // reacts at once. The counter drops by exactly one.
            getViewState().updateItem(this.notifications.get(this.filter).indexOf(notification));
            getViewState().updateTabCounter(-1, this.filter);
            ViewedCallback onSuccess = new ViewedCallback(8);
            ViewedCallback onError = new ViewedCallback(9);
            Disposable observer = notificationApi.markNotificationViewed(String.valueOf(notification.getId()), filter).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
            disposables.add(observer);
        }
    }

    @Override
    public final void onDestroy() {
        // Disposing cancels all pending requests before the presenter is torn down. The doFinally
        // callbacks still run on that disposal.
        this.disposables.dispose();
        super.onDestroy();
    }


}
