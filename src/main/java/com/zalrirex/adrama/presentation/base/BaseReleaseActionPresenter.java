package com.zalrirex.adrama.presentation.base;

import android.util.Log;

import common.StaticCallbacks;

import data.ListSource;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;

import repository.CustomListRepository;

import releaseaction.ReleaseActionCallback;
import releaseaction.ReleaseActionView;

import mi.h_2;

import moxy.MvpPresenter;

import ni.c_2;

import oi.a_2;

import account.AccountStore;

import callbacks.IntCallback;

import vi.d_2;

import wi.f_2;

import zi.e_2;

/**
 * Shared handling of favorite and watch-list actions for a release; subclasses supply the view.
 */
public abstract class BaseReleaseActionPresenter<V extends ReleaseActionView> extends MvpPresenter<V> {

    public static final aj.b_2 helper = new aj.b_2();

    public Release release;
    public int releaseId;
    public boolean onlyPrivate;
    public int sortMenu;

    public ListSource listSource;

    public CustomListRepository customListApi;

    /**
     * Every subscription started here is added so onDestroy can cancel it in one call.
     */
    public final a_2 disposables = new a_2(0);

    /**
     * Uses the filter and sort read in onFirstViewAttach, so calling it before the first attach
     * sends the defaults false and 0.
     */
    public final void loadLists() {
        f_2 loadCustomlists = customListApi.getCustomLists(onlyPrivate, sortMenu, releaseId)
                .c(e_2.a);

        wi.c_2 loadLists = new wi.c_2(new f_2(loadCustomlists, c_2.a(), 0),
                new ReleaseActionCallback(this, 1), 0);

        h_2 loadListsFinally = new d_2(loadLists, 1, new ReleaseActionCallback(this, 2));
        ti.a_2 disposable = new ti.a_2(new ReleaseActionCallback(this, 3), new StaticCallbacks(5));
        // Subscribe first, then register, so the handle exists before it is tracked.
        loadListsFinally.a(disposable);

        disposables.a(disposable);
    }

    public final void onFavoriteClick() {
        // An empty token means the user has to sign in first
        if (AccountStore.getToken().isEmpty()) {
            getViewState().showLoginRequired();
            return;
        }

        Log.e("--", "onClickFavorite");
        // Captures the current id so a later setRelease does not change this request.
        int favoriteId = releaseId;
        h_2 favoriteCall = new f_2(customListApi.toggleFavorite(favoriteId).c(e_2.a), c_2.a(), 0);

        ti.a_2 disposable = new ti.a_2(new ReleaseActionCallback(this, 0), new StaticCallbacks(4));
        favoriteCall.a(disposable);
        disposables.a(disposable);
    }

    /**
     * The list id is handed to the success callback so the view can mark that list.
     */
    public void onWatchListClick(int listId) {
        // Same sign-in check as onFavoriteClick; no request is sent without a token.
        if (AccountStore.getToken().isEmpty()) {
            getViewState().showLoginRequired();
            return;
        }

        Log.e("--", "onClickWatchList");
        final int listReleaseId = releaseId;
        h_2 watchListCall = new f_2(customListApi.changeWatchList(listReleaseId, listId).c(e_2.a), c_2.a(), 0);

        ti.a_2 disposable = new ti.a_2(new IntCallback(listId, 3, this), new ReleaseActionCallback(this, 4));
        watchListCall.a(disposable);
        disposables.a(disposable);
    }

    /**
     * Must run before any click handler, since they read releaseId; the view is updated at once.
     */
    public final void setRelease(Release release) {
        this.release = release;
        this.releaseId = release.getId();
        getViewState().showReleaseState(release.getId(), release.getWatchList(), release.isFavorite());
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Missing preferences fall back to all lists and sort order 0.
        onlyPrivate = App.prefs.getBoolean("show_only_private_custom_list", false);
        sortMenu = App.prefs.getInt("sort_menu_custom_list", 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests so no callback reaches a destroyed view.
        disposables.dispose();
    }

}
