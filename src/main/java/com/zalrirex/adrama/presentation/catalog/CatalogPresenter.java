/*
 * Loads a catalog page from the API service using the current page and a map of string filters.
 * loadCatalog turns each filter into a request argument, subscribes on the IO scheduler with
 * results on the main thread, and tracks the subscription so onDestroy can cancel it. The first
 * view attach triggers one load; CatalogCallback instances, told apart by index, handle the
 * subscribe, finally, success and error events.
 */
package com.zalrirex.adrama.presentation.catalog;

import android.util.ArrayMap;

import catalogview.CatalogCallback;
import catalogview.CatalogView;

import com.zalrirex.adrama.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import com.github.terrakok.cicerone.Router;

import ob.ApiService;

@InjectViewState
public class CatalogPresenter extends MvpPresenter<CatalogView> {
    public final ApiService api;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public int page = 0;
    public int offset = 0;
    public int sortOrder = 0;
    public boolean loading = false;

    /**
     * Raw map read by key in loadCatalog; its values are cast to String there, so any other value
     * type throws ClassCastException.
     */
    public ArrayMap filters = new ArrayMap<>();

    public final ArrayList items = new ArrayList<>();

    public final String screenKey;

    public final Router router;

    public CatalogPresenter(String screenKey, Router router) {
        this.screenKey = screenKey;
        this.router = router;
        api = App.instance.getComponent().apiServiceProvider.get();
    }

    public final void loadCatalog() {
        // An absent key becomes "" for text filters and 0 for category and sorting; for example
        // {"category": "3"} sends category 3, sorting 0 and empty strings elsewhere.
        final String from_year = filters.containsKey("from_year") ? (String) filters.get("from_year") : "";
        final String to_year = filters.containsKey("to_year") ? (String) filters.get("to_year") : "";
        final String country = filters.containsKey("country") ? (String) filters.get("country") : "";
        // category and sorting must hold decimal integer strings: parseInt throws
        // NumberFormatException for text such as "" or "abc", before any request is made.
        final int category = filters.containsKey("category") ? Integer.parseInt((String) filters.get("category")) : 0;
        final int sorting = filters.containsKey("sorting") ? Integer.parseInt((String) filters.get("sorting")) : 0;
        final String genres = filters.containsKey("genres") ? (String) filters.get("genres") : "";
        final String tags = filters.containsKey("tags") ? (String) filters.get("tags") : "";
        final String status = filters.containsKey("status") ? (String) filters.get("status") : "";
        final String tstatus = filters.containsKey("tstatus") ? (String) filters.get("tstatus") : "";
        final String exclude_wl = filters.containsKey("exclude_wl") ? (String) filters.get("exclude_wl") : "";

        // The current page field is sent; the success callback advances it.
        final CatalogCallback onSubscribe = new CatalogCallback(this, 0);
        final CatalogCallback onFinally = new CatalogCallback(this, 1);
        final CatalogCallback onSuccess = new CatalogCallback(this, 2);
        final CatalogCallback onError = new CatalogCallback(this, 3);
        Disposable observer = api.getCatalog(page, from_year, to_year, country, category, sorting, genres, tags, status, tstatus, exclude_wl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs only on the first attach; later attaches of a view don't call it again, so no
        // second load starts from here.
        loadCatalog();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
