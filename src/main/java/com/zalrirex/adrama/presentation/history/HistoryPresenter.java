package com.zalrirex.adrama.presentation.history;

import bh.CallbackObserver;
import bh.ObservableOperator;
import bh.ScheduledObservable;

import com.zalrirex.adrama.App;

import dc.HistoryCallback;
import dc.HistoryView;

import eh.IoSchedulers;

import java.util.ArrayList;

import ka.PageLoader;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.CacheStore;

import p4.Exceptions;

import pb.AppComponent;

import rg.Observable;
import rg.Scheduler;

import sg.Schedulers;

import tg.CompositeDisposable;

import y3.Router;

import yg.ConsumerPair;

@InjectViewState
public class HistoryPresenter extends MvpPresenter<HistoryView> {

    /**
     * Key passed in by the caller at construction; not read anywhere else in this class.
     */
    public final String type;
    public final Router router;
    public final CacheStore cache;
    public final SettingsStore settings;

    /**
     * Paging cursor passed to cache.get in load; this class never advances it itself.
     */
    public int page = 0, offset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;
    public final ArrayList items = new ArrayList<>();

    /**
     * Registers itself as the settings history listener, so the most recently built presenter
     * replaces any earlier one.
     */
    public HistoryPresenter(String type, Router router) {
        this.type = type;
        this.router = router;
        AppComponent app = App.injector.getComponent();
        cache = (CacheStore) app.cacheStoreProvider.get();
        settings = (SettingsStore) app.settingsStoreProvider.get();
        disposables = new CompositeDisposable(0);
        // Any earlier HistoryPresenter stops getting history notifications once this line runs.
        settings.historyListener = new HistoryCallback(this, 0);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        load(false);
    }

    /**
     * Reads one page from the cache on the IO scheduler and delivers it on the main thread. The
     * reset flag is handed to the PageLoader run at subscribe time.
     */
    public final void load(boolean reset) {
        ScheduledObservable source = cache.get(page).subscribeOn(IoSchedulers.io);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledObservable observed = new ScheduledObservable(source, mainThread, 0);
        PageLoader onSubscribe = new PageLoader(2, this, reset);
        Observable mapped = new ObservableOperator(observed, onSubscribe, 0);
        HistoryCallback onTerminate = new HistoryCallback(this, 1);
        HistoryCallback onNext = new HistoryCallback(this, 2);
        HistoryCallback onError = new HistoryCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onNext, onError);
        try {
            mapped.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.subscribeFailure(e, "subscribeActual failed", e);
        }
        // Tracked so onDestroy can cancel a load that is still running.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from reaching the view during
        // teardown.
        disposables.dispose();
        super.onDestroy();
    }
}
