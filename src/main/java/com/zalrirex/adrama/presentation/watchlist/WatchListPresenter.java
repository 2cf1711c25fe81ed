package com.zalrirex.adrama.presentation.watchlist;

import bh.f_2;

import com.google.android.gms.internal.play_billing.n0_2;
import com.zalrirex.adrama.App;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import p4.y1;

import pb.AppComponent;

import rg.h_2;

import sc.WatchListCallback;
import sc.WatchListListener;
import sc.WatchListView;

import sg.c_2;

import tg.a_2;

/**
 * Presenter for one watch-list tab. Which list it serves is fixed by mode, which keys both the
 * server request and the listener registered with the settings store.
 */
@InjectViewState
public class WatchListPresenter extends MvpPresenter<WatchListView> {

    public final ArrayList items = new ArrayList<>();
    public int page = 0;
    public int loadedCount = 0;
    public boolean loading = false;
    public final int mode;
    public final ApiService repository;
    public final a_2 disposables;
    public final SettingsStore registry;

    /**
     * Dependencies come from the application-wide component, so App.instance must already be set
     * up before the presenter is built.
     */
    public WatchListPresenter(int mode) {
        this.mode = mode;
        AppComponent appComponent = App.instance.appComponent();
        this.repository = appComponent.apiService.get();
        this.registry = appComponent.settingsStore.get();
        disposables = new a_2(0);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadWatchList();
        // Registered after the first load starts. A later entry for the same mode replaces this
        // one in the map.
        registry.listeners.put(mode, new WatchListListener(this));
    }

    public final void loadWatchList() {
        // Nothing is requested while n0_2.i0() is empty, so the view keeps whatever it already
        // shows.
        if (n0_2.i0().isEmpty()) return;
        // The request runs on the eh.e_2.a scheduler, and results are delivered on the scheduler
        // from c_2.a().
        f_2 subscribedOn = repository.getWatchList(page, mode).c(eh.e_2.a);
        rg.g_2 scheduler = c_2.a();
        f_2 observedOn = new f_2(subscribedOn, scheduler, 0);
        WatchListCallback sourceCallback = new WatchListCallback(this, 0);
        h_2 source = new bh.c_2(observedOn, sourceCallback, 0);
        WatchListCallback observerCallback = new WatchListCallback(this, 1);
        WatchListCallback resultCallback = new WatchListCallback(this, 2);
        WatchListCallback errorCallback = new WatchListCallback(this, 3);
        yg.a_2 observer = new yg.a_2(resultCallback, errorCallback);
        // Subscribes by hand, wrapping unexpected failures the same way a regular subscribe does
        try {
            // A NullPointerException is rethrown unchanged. Any other throwable is wrapped before
            // it propagates, so callers see one failure shape.
            source.a(new bh.a_2(observer, observerCallback));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw y1.i(e, "subscribeActual failed", e);
        }
        // Tracked so onDestroy can cancel a request still in flight.
        disposables.a(observer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing here keeps callbacks from reaching the presenter after its view is gone.
        disposables.dispose();
    }
}
