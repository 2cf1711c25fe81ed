/*
 * Presenter for TranslatorSearchView. It takes an OrderApi from the app component on first view
 * attach and disposes its CompositeDisposable on destroy.
 */
package com.zalrirex.adrama.presentation.order;

import com.zalrirex.adrama.App;

import orderui.TranslatorSearchView;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import api.OrderApi;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

@InjectViewState
public class TranslatorSearchPresenter extends MvpPresenter<TranslatorSearchView> {
    /**
     * Null until onFirstViewAttach assigns it, so nothing may use it before the first view
     * attaches.
     */
    public OrderApi orderApi;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        orderApi = App.instance.getComponent().orderApiProvider.get();
    }
}
