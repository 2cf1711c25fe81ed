/*
 * Searches releases by a text query and shows the returned items or an error on the view.
 * ApiService and SettingsStore are taken from the App component in onFirstViewAttach, so search
 * needs that call to have run first, because api is null until then. Each request is added to a
 * CompositeDisposable that onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.rls;

import com.zalrirex.adrama.App;

import pb.AppComponent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ApiService;

import searchview.ReleaseListSearchView;

import nb.SettingsStore;

@InjectViewState
public class ReleaseListSearchPresenter extends MvpPresenter<ReleaseListSearchView> {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ArrayList releases = new ArrayList<>();
    public SettingsStore settings;
    public ApiService api;

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        AppComponent component = App.instance.getComponent();
        api = component.apiServiceProvider.get();
        settings = component.settingsStoreProvider.get();
    }

    /** The releases whose names hold the query. */
    public final void search(String query) {
        // An IOException is shown with a null message, and any other error with its own message.
        disposables.add(api.searchReleases(0, query, "f").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getViewState().showResults(response.getItems()),
                        error -> getViewState().showError(error instanceof IOException ? null : error.getMessage())));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }
}
