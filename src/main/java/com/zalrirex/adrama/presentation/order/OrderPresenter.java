package com.zalrirex.adrama.presentation.order;

import android.util.ArrayMap;

import operators.CallbackSingle;
import operators.ScheduledSingle;
import operators.TerminateObserver;

import com.zalrirex.adrama.App;

import schedulers.IoSchedulers;

import orderui.OrderCallback;
import orderui.OrdersView;

import actions.OrderLoadAction;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import api.OrderApi;

import util.Exceptions;

import reactive.Observable;
import reactive.Scheduler;

import scheduling.Schedulers;

import disposables.CompositeDisposable;

import navigation.Router;

import observers.ConsumerPair;

/**
 * Moxy presenter for the orders list; the first load uses the "all" filter.
 */
@InjectViewState
public class OrderPresenter extends MvpPresenter<OrdersView> {
    public final Router repository;
    public final ArrayMap orders = new ArrayMap<>();
    public String filter = "all";
    public int offset = 0;
    public int page = 0;
    public final ArrayMap ordersCache = new ArrayMap<>();
    public boolean loading = false;
    public boolean allLoaded = false;

    public OrderPresenter(Router repository) {
        this.repository = repository;
    }
    public final OrderApi orderApi = App.instance.component().orderApiProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable(0);

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadOrders("all");
    }

    /**
     * The filter argument reaches the request and the OrderLoadAction, not the filter field;
     * offset is read from the field as it stands.
     */
    public final void loadOrders(String filter) {
        ScheduledSingle subscribed = orderApi.getOrders(filter, offset).subscribeOn(IoSchedulers.SCHEDULER);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        OrderCallback onSubscribe = new OrderCallback(this, 0);
        Observable source = new CallbackSingle(observed, onSubscribe, 0);
        OrderCallback onTerminate = new OrderCallback(this, 1);
        // The success handler keeps the filter it was requested with, so a late response can be
        // matched to its own filter.
        OrderLoadAction onSuccess = new OrderLoadAction(this, 10, filter);
        OrderCallback onError = new OrderCallback(this, 2);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        // Anything other than a NullPointerException thrown while subscribing is wrapped
        try {
            source.subscribe(new TerminateObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        // Added after subscribing, so onDestroy disposes every request started by this presenter.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
