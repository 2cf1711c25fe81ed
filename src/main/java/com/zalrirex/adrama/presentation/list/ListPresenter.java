/*
 * Drives a list screen that is identified by key. On first attach it shows the list cached under
 * that key in the settings store's jsonCache, and requests it from the API only when no cached
 * list exists. load asks the API for items starting from count. refresh resets the counters before
 * it loads again, and openRelease pushes a release screen onto the router. onDestroy cancels
 * pending requests.
 */
package com.zalrirex.adrama.presentation.list;

import com.github.terrakok.cicerone.Router;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;

import fc.ListCallback;
import fc.ListView;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

import qa.ListType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import screens.ReleaseScreen;

@InjectViewState
public class ListPresenter extends MvpPresenter<ListView> {

    public final String screenKey, key;
    public final Router router;
    public final ApiService api;
    public final SettingsStore settings;

    /**
     * Not final, because both a cache hit and refresh replace the whole list object instead of
     * clearing it.
     */
    public List items = new ArrayList<>();
    public int count = 0, nextOffset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;

    public ListPresenter(String screenKey, String key, Router router) {
        this.screenKey = screenKey;
        this.key = key;
        this.router = router;
        AppComponent app = App.instance.getComponent();
        api = app.apiServiceProvider.get();
        settings = app.settingsStoreProvider.get();
        disposables = new CompositeDisposable();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        JsonElement cached = settings.jsonCache.get(key);
        // Gson returns null for a null JsonElement, so a missing cache entry leads to the else
        // branch and a network load.
        List list = new Gson().fromJson(cached, new ListType().getType());
        if (list != null) {
            this.items = list;
            // For example, a cached list of 20 items sets count to 20 and nextOffset to 21. The
            // cached list is shown without any request.
            this.count = list.size();
            this.nextOffset = count + 1;
            getViewState().showItems(items);
        } else {
            load();
        }
    }

    public final void load() {
        ListCallback onSubscribe = new ListCallback(this, 0);
        ListCallback onTerminate = new ListCallback(this, 1);
        ListCallback onNext = new ListCallback(this, 2);
        ListCallback onError = new ListCallback(this, 3);
        // count is sent as the starting position, so it must show how many items are already held;
        // refresh sets it back to 0 to fetch from the start.
        Disposable observer = api.getList(count, key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onNext, onError);
        disposables.add(observer);
    }

    /** Starts again from the server's first page. */
    public final void refresh() {
        items = new ArrayList<>();
        count = 0;
        nextOffset = 0;
        load();
    }

    public final void openRelease(Release release) {
        // The new screen receives this screen's key and the release id, and is pushed onto the
        // router's stack.
        router.navigateTo(new ReleaseScreen(screenKey, release.getId()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
