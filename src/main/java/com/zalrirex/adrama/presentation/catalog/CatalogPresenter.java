package com.zalrirex.adrama.presentation.catalog;

import android.util.ArrayMap;

import catalogview.CatalogCallback;
import catalogview.CatalogView;

import com.zalrirex.adrama.App;

import data.ApiService;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import navigation.Router;

import observers.ResultObserver;

import operators.ActionObserver;
import operators.ActionSingle;
import operators.ScheduledSingle;

import reactive.Subscribable;
import reactive.TaskScheduler;

import subscriptions.DisposableBag;

import support.ErrorHelper;

import threading.BackgroundSchedulers;

import ui.UiSchedulers;

/**
 * Loads the catalog one page at a time using the filters held in the filters map.
 */
@InjectViewState
public class CatalogPresenter extends MvpPresenter<CatalogView> {
    public final ApiService api;

    public final DisposableBag disposables = new DisposableBag(0);

    public int page = 0;
    public int sortOrder = 0;
    public boolean loading = false;

    /**
     * Values must be Strings; category and sorting must also parse as integers, or loadCatalog
     * throws NumberFormatException.
     */
    public ArrayMap filters = new ArrayMap<>();

    public final ArrayList items = new ArrayList<>();

    public final String source;

    public final Router router;

    public CatalogPresenter(String source, Router router) {
        this.source = source;
        this.router = router;
        api = App.injector.getComponent().apiServiceProvider.get();
    }

    public final void loadCatalog() {
        // An absent filter is sent as an empty string, or as 0 for the integer filters.
        final String from_year = filters.containsKey("from_year") ? (String) filters.get("from_year") : "";
        final String to_year = filters.containsKey("to_year") ? (String) filters.get("to_year") : "";
        final String country = filters.containsKey("country") ? (String) filters.get("country") : "";
        final int category = filters.containsKey("category") ? Integer.parseInt((String) filters.get("category")) : 0;
        final int sorting = filters.containsKey("sorting") ? Integer.parseInt((String) filters.get("sorting")) : 0;
        final String genres = filters.containsKey("genres") ? (String) filters.get("genres") : "";
        final String tags = filters.containsKey("tags") ? (String) filters.get("tags") : "";
        final String status = filters.containsKey("status") ? (String) filters.get("status") : "";
        final String tstatus = filters.containsKey("tstatus") ? (String) filters.get("tstatus") : "";
        final String exclude_wl = filters.containsKey("exclude_wl") ? (String) filters.get("exclude_wl") : "";

        // The current page field is sent; this method never advances it.
        final ScheduledSingle subscribed = api.getCatalog(page, from_year, to_year, country, category, sorting, genres, tags, status, tstatus, exclude_wl).subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final CatalogCallback onSubscribe = new CatalogCallback(this, 0);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        final CatalogCallback hook = new CatalogCallback(this, 1);
        final CatalogCallback onSuccess = new CatalogCallback(this, 2);
        final CatalogCallback onError = new CatalogCallback(this, 3);
        final ResultObserver observer = new ResultObserver(onSuccess, onError);
        try {
            source.subscribe(new ActionObserver(observer, hook));
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw ErrorHelper.toNullPointer(ex, "subscribeActual failed", ex);
        }
        disposables.add(observer);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs only on the first attach, so a recreated view keeps its data without refetching.
        loadCatalog();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
