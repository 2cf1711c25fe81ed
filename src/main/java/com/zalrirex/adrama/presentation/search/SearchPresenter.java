package com.zalrirex.adrama.presentation.search;

import operators.CallbackObserver;
import operators.ObservableMap;
import operators.ObservableSubscribeOn;

import com.zalrirex.adrama.App;

import di.AppComponent;

import iothread.IoSchedulers;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import network.ApiService;

import searchview.SearchCallback;
import searchview.SearchView;

import errors.Exceptions;

import reactive.Observable;
import reactive.Scheduler;

import mainthread.Schedulers;

import disposable.CompositeDisposable;

import navigation.Router;

import observers.ConsumerPair;

/**
 * Presenter for the search screen; it keeps the last accepted query and its paging state so later
 * pages reuse the same query and type.
 */
@InjectViewState
public class SearchPresenter extends MvpPresenter<SearchView> {

    public final Router router;
    public final ApiService api;

    public final CompositeDisposable disposables;

    public final String query;
    /**
     * Paging state: search resets page, offset and endReached to their start values before each
     * new query.
     */
    public int page = 0;
    public int offset = 0;

    public boolean endReached = false;
    /**
     * Set only by search; loadResults sends this value, not the constructor's query, so it stays
     * null until a search is accepted.
     */
    public String query2;
    public String queryType;

    public List items = new ArrayList<>();

    public SearchPresenter(String query, Router router) {
        this.query = query;
        this.router = router;
        AppComponent component = App.instance.component();
        api = (ApiService) component.apiProvider.get();
        disposables = new CompositeDisposable(0);
    }

    /**
     * Builds the request chain for the current page: the call runs on the IO scheduler and its
     * results are delivered on the main thread.
     */
    public final void loadResults() {
        ObservableSubscribeOn source = api.search(page, query2, queryType).subscribeOn(IoSchedulers.IO);
        Scheduler mainThread = Schedulers.mainThread();
        ObservableSubscribeOn observed = new ObservableSubscribeOn(source, mainThread, 0);
        // The callback id selects which handler of SearchCallback runs.
        SearchCallback onSubscribe = new SearchCallback(this, 0);
        Observable observable = new ObservableMap(observed, onSubscribe, 0);
        SearchCallback onTerminate = new SearchCallback(this, 1);
        SearchCallback onSuccess = new SearchCallback(this, 2);
        SearchCallback onError = new SearchCallback(this, 3);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            // A NullPointerException is rethrown as is; any other Throwable is wrapped by
            // Exceptions.toNullPointer.
            observable.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.toNullPointer(e, "subscribeActual failed", e);
        }
        // The observer is tracked so that onDestroy can dispose of it along with any other pending
        // requests.
        disposables.add(observer);
    }

    /**
     * Queries shorter than three characters are ignored, so the previous results and paging state
     * stay as they were.
     */
    public final void search(String query, boolean full) {
        if (query.length() >= 3) {
            query2 = query;
            // full selects type "f"; otherwise the type is "d".
            queryType = full ? "f" : "d";
            page = 0;
            offset = 0;
            endReached = false;
            loadResults();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing here stops any request still in flight once the presenter is gone.
        disposables.dispose();
    }
}
