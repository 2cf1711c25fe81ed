package com.zalrirex.adrama.presentation.search;

import com.zalrirex.adrama.App;

import pb.AppComponent;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ApiService;

import searchview.SearchCallback;
import searchview.SearchView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.github.terrakok.cicerone.Router;

/**
 * Presenter for the search screen; it keeps the last accepted query and its paging state so later
 * pages reuse the same query and type.
 */
@InjectViewState
public class SearchPresenter extends MvpPresenter<SearchView> {

    public final Router router;
    public final ApiService api;

    public final CompositeDisposable disposables;

    public final String screenKey;
    /**
     * Paging state: search resets page, offset and endReached to their start values before each
     * new query.
     */
    public int page = 0;
    public int offset = 0;

    public boolean endReached = false;
    /**
     * Set only by search; loadResults sends this value, not the constructor's screenKey, so it stays
     * null until a search is accepted.
     */
    public String searchQuery;
    public String queryType;

    public List items = new ArrayList<>();

    public SearchPresenter(String screenKey, Router router) {
        this.screenKey = screenKey;
        this.router = router;
        AppComponent component = App.instance.getComponent();
        api = component.apiProvider.get();
        disposables = new CompositeDisposable();
    }

    /**
     * Builds the request chain for the current page: the call runs on the IO scheduler and its
     * results are delivered on the main thread.
     */
    public final void loadResults() {
        // The callback id selects which handler of SearchCallback runs.
        SearchCallback onSubscribe = new SearchCallback(this, 0);
        SearchCallback onTerminate = new SearchCallback(this, 1);
        SearchCallback onSuccess = new SearchCallback(this, 2);
        SearchCallback onError = new SearchCallback(this, 3);
        // The request is tracked so that onDestroy can dispose of it along with any other pending
        // requests.
        Disposable observer = api.search(page, searchQuery, queryType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /**
     * Queries shorter than three characters are ignored, so the previous results and paging state
     * stay as they were.
     */
    public final void search(String query, boolean full, boolean clear) {
        if (query.length() >= 3) {
            // clear drops the shown rows before the answer comes.
            if (clear) getViewState().clearItems();
            searchQuery = query;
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
