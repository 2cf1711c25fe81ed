/*
 * Loads orders for OrdersView. On first attach it requests the "all" filter. loadOrders fetches
 * orders on the io scheduler, delivers them on the main thread, and passes the result to an
 * OrderLoadAction bound to the requested filter. OrderCallback tags 0, 1 and 2 serve the
 * subscribe, finally and error steps. Each subscription joins one CompositeDisposable that
 * onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.order;

import android.util.ArrayMap;

import com.zalrirex.adrama.App;

import orderui.OrderCallback;
import orderui.OrdersView;

import actions.OrderLoadAction;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import api.OrderApi;

import com.github.terrakok.cicerone.Router;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;


@InjectViewState
public class OrderPresenter extends MvpPresenter<OrdersView> {
    public final Router router;
    public final ArrayMap orders = new ArrayMap<>();
    public String filter = "all";
    public int offset = 0;
    public int page = 0;
    public final ArrayMap ordersCache = new ArrayMap<>();
    public boolean loading = false;
    public boolean allLoaded = false;

    public OrderPresenter(Router router) {
        this.router = router;
    }
    public final OrderApi orderApi = App.instance.getComponent().orderApiProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadOrders("all");
    }

    /**
     * The filter parameter shadows the field, so the field keeps its value. The offset still comes
     * from the field.
     */
    public final void loadOrders(String filter) {
        OrderCallback onSubscribe = new OrderCallback(this, 0);
        OrderCallback onTerminate = new OrderCallback(this, 1);
        // The filter is passed to the success action so it knows which tab the result was
        // requested for.
        OrderLoadAction onSuccess = new OrderLoadAction(this, 10, filter);
        OrderCallback onError = new OrderCallback(this, 2);
        Disposable observer = orderApi.getOrders(filter, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
