package com.zalrirex.adrama.presentation.base;

import android.util.Log;

import bc.DetailsView;

import common.StaticCallbacks;

import data.ListSource;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import repository.CustomListRepository;

import releaseaction.ReleaseActionCallback;

import moxy.MvpPresenter;

import callbacks.IntCallback;

public abstract class BaseReleaseActionPresenter<V extends DetailsView> extends MvpPresenter<V> {

    public Release release;
    public int releaseId;
    public boolean onlyPrivate;
    public int sortMenu;

    public ListSource listSource;

    /**
     * The presenter never assigns it, so it must be set before any request method runs.
     */
    public CustomListRepository customListApi;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds the request from onlyPrivate, sortMenu and releaseId, so it gives meaningful results
     * only after onFirstViewAttach and setRelease have run. Work runs on the io scheduler and
     * results arrive on the main thread. ReleaseActionCallback instances with codes 1, 2 and 3
     * handle subscribe, finish and success, and errors go to StaticCallbacks.
     */
    public final void loadLists() {
        disposables.add(customListApi.getCustomLists(onlyPrivate, sortMenu, releaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ReleaseActionCallback(this, 1)).doFinally(new ReleaseActionCallback(this, 2))
                .subscribe(new ReleaseActionCallback(this, 3), new StaticCallbacks(5)));
    }

    public final void onFavoriteClick() {
        // An empty token means the user has to sign in first
        if (CommonUtils.getToken().isEmpty()) {
            getViewState().showLoginRequired();
            return;
        }

        // An empty token stops the method before the request is sent; see the check above.
        Log.e("--", "onClickFavorite");
        // Copies the current releaseId so the request uses the value held when the click happened.
        int favoriteId = releaseId;
        disposables.add(customListApi.toggleFavorite(favoriteId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReleaseActionCallback(this, 0), new StaticCallbacks(4)));
    }

    /**
     * Unlike the other actions this method is not final, so subclasses may override it. The
     * success handler is an IntCallback that carries listId, and errors go to
     * ReleaseActionCallback with code 4.
     */
    public void onWatchListClick(int listId) {
        if (CommonUtils.getToken().isEmpty()) {
            getViewState().showLoginRequired();
            return;
        }

        Log.e("--", "onClickWatchList");
        final int listReleaseId = releaseId;
        disposables.add(customListApi.changeWatchList(listReleaseId, listId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IntCallback(listId, 3, this), new ReleaseActionCallback(this, 4)));
    }

    /**
     * Needs a non-null release. It stores the release, caches its id for later requests and pushes
     * the id, watch-list value and favorite flag to the view.
     */
    public final void setRelease(Release release) {
        this.release = release;
        this.releaseId = release.getId();
        getViewState().showReleaseState(release.getId(), release.getWatchList(), release.isFavorite());
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Reads the saved list filter and sort choice, with defaults false and 0 when nothing is
        // stored.
        onlyPrivate = App.prefs.getBoolean("show_only_private_custom_list", false);
        sortMenu = App.prefs.getInt("sort_menu_custom_list", 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks cannot reach a destroyed view. Once
        // disposed, the container disposes anything added later at once.
        disposables.dispose();
    }

}
