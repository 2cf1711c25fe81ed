package com.zalrirex.adrama.presentation.list;

import bh.CallbackObserver;
import bh.ObservableOperator;
import bh.ScheduledObservable;

import com.google.gson.Gson;
import com.google.gson.m_2;
import com.zalrirex.adrama.App;

import eh.IoSchedulers;

import fc.ListCallback;
import fc.ListView;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import p4.Exceptions;

import pb.AppComponent;

import qa.ListType;

import rg.Observable;
import rg.Scheduler;

import sg.Schedulers;

import tg.CompositeDisposable;

import y3.Router;

import yg.ConsumerPair;

@InjectViewState
public class ListPresenter extends MvpPresenter<ListView> {

    public final String type, key;
    public final Router router;
    public final ApiService api;
    public final SettingsStore settings;

    public List items = new ArrayList<>();
    /**
     * count is the number of items held and the offset for the next fetch. nextOffset is set to
     * count + 1, e.g. 20 cached items give 21.
     */
    public int count = 0, nextOffset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;

    public ListPresenter(String type, String key, Router router) {
        this.type = type;
        this.key = key;
        this.router = router;
        AppComponent app = App.injector.getComponent();
        api = (ApiService) app.apiServiceProvider.get();
        settings = (SettingsStore) app.settingsStoreProvider.get();
        disposables = new CompositeDisposable(0);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Items cached under this key are shown without a network call. Only a null parse result
        // falls back to load().
        m_2 its = (m_2) settings.jsonCache.get(key);
        List list = (List) new Gson().fromJson(its, new ListType().type);
        if (list != null) {
            this.items = list;
            this.count = list.size();
            this.nextOffset = count + 1;
            getViewState().showItems(items);
        } else {
            load();
        }
    }

    public final void load() {
        // Requests the next page starting at the current count.
        ScheduledObservable source = api.getList(count, key).subscribeOn(IoSchedulers.io);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledObservable observed = new ScheduledObservable(source, mainThread, 0);
        ListCallback onSubscribe = new ListCallback(this, 0);
        Observable mapped = new ObservableOperator(observed, onSubscribe, 0);
        ListCallback onTerminate = new ListCallback(this, 1);
        ListCallback onNext = new ListCallback(this, 2);
        ListCallback onError = new ListCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onNext, onError);
        try {
            mapped.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.subscribeFailure(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
