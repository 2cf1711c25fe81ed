package com.zalrirex.adrama.presentation.watchlist;

import common.CommonUtils;
import com.zalrirex.adrama.App;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

import sc.WatchListCallback;
import sc.WatchListListener;
import sc.WatchListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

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
    public final ApiService api;
    public final CompositeDisposable disposables;
    public final SettingsStore settings;

    /**
     * Dependencies come from the application-wide component, so App.instance must already be set
     * up before the presenter is built.
     */
    public WatchListPresenter(int mode) {
        this.mode = mode;
        AppComponent appComponent = App.instance.getComponent();
        this.api = appComponent.apiServiceProvider.get();
        this.settings = appComponent.settingsStoreProvider.get();
        disposables = new CompositeDisposable();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadWatchList();
        // Registered after the first load starts. A later entry for the same mode replaces this
        // one in the map.
        settings.listeners.put(mode, new WatchListListener(this));
    }

    public final void loadWatchList() {
        // Nothing is requested while CommonUtils.getToken() is empty, so the view keeps whatever it already
        // shows.
        if (CommonUtils.getToken().isEmpty()) return;
        // The request runs on the io scheduler, and results are delivered on the main thread.
        WatchListCallback onSubscribe = new WatchListCallback(this, 0);
        WatchListCallback onFinally = new WatchListCallback(this, 1);
        WatchListCallback onSuccess = new WatchListCallback(this, 2);
        WatchListCallback onError = new WatchListCallback(this, 3);
        // Tracked so onDestroy can cancel a request still in flight.
        disposables.add(api.getWatchList(page, mode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally).subscribe(onSuccess, onError));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing here keeps callbacks from reaching the presenter after its view is gone.
        disposables.dispose();
        // A newer tab of the same list may hold the key by now; only this presenter's listener goes.
        settings.listeners.values().removeIf(listener -> listener instanceof WatchListListener && ((WatchListListener) listener).presenter == this);
    }
}
