/*
 * Drives the history screen by fetching history pages from the history service and linking itself
 * to the settings store. The constructor registers a HistoryCallback as the store's
 * historyListener, and onFirstViewAttach starts the first load. Each load wraps one request with
 * subscribe, finally, next and error callbacks, all bound to this presenter. onDestroy cancels
 * pending requests and removes the listener.
 */
package com.zalrirex.adrama.presentation.history;

import com.github.terrakok.cicerone.Router;
import com.zalrirex.adrama.App;

import dc.HistoryCallback;
import dc.HistoryView;

import java.util.ArrayList;

import ka.PageLoader;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.HistoryService;

import pb.AppComponent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@InjectViewState
public class HistoryPresenter extends MvpPresenter<HistoryView> {

    public final String screenKey;
    public final Router router;
    public final HistoryService historyService;
    public final SettingsStore settings;

    /**
     * Paging cursor passed to historyService.getHistory in load; this class never advances it itself.
     */
    public int page = 0, offset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;
    public final ArrayList items = new ArrayList<>();

    public HistoryPresenter(String screenKey, Router router) {
        this.screenKey = screenKey;
        this.router = router;
        AppComponent app = App.instance.getComponent();
        historyService = app.historyServiceProvider.get();
        settings = app.settingsStoreProvider.get();
        disposables = new CompositeDisposable();
        // Registering here lets the settings store call back into this presenter; onDestroy
        // removes the listener only while it still points at this instance.
        settings.historyListener = new HistoryCallback(this, 0);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Moxy calls this once per presenter, not on every view reattach, so a rotation does not
        // start a second initial load.
        load(false);
    }

    /**
     * Reads one page from the historyService on the IO scheduler and delivers it on the main thread. The
     * reset flag is handed to the PageLoader run at subscribe time.
     */
    public final void load(boolean reset) {
        PageLoader onSubscribe = new PageLoader(2, this, reset);
        HistoryCallback onTerminate = new HistoryCallback(this, 1);
        HistoryCallback onNext = new HistoryCallback(this, 2);
        HistoryCallback onError = new HistoryCallback(this, 3);
        // page is read when load is called, so a caller must update it first. The request runs on
        // the IO scheduler, and results and errors are delivered on the main thread.
        Disposable observer = historyService.getHistory(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onNext, onError);
        // Keeping the subscription lets onDestroy cancel a request that is still running, so no
        // callback reaches a destroyed presenter.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();
        // The identity check stops this presenter from clearing a listener that a newer
        // HistoryPresenter has since installed on the shared settings store.
        if (settings.historyListener instanceof HistoryCallback && ((HistoryCallback) settings.historyListener).presenter == this)
            settings.historyListener = null;
        super.onDestroy();
    }
}
