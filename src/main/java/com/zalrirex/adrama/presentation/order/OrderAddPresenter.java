/*
 * Presenter for OrderAddView. It takes an OrderApi from the app component when built and disposes
 * its CompositeDisposable on destroy, and it starts no requests itself.
 */
package com.zalrirex.adrama.presentation.order;

import com.zalrirex.adrama.App;

import orderui.OrderAddView;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import api.OrderApi;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

@InjectViewState
public class OrderAddPresenter extends MvpPresenter<OrderAddView> {
    public final OrderApi orderRepository = App.instance.getComponent().orderApiProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
