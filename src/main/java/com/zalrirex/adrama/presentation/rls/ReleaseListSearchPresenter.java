package com.zalrirex.adrama.presentation.rls;

import com.zalrirex.adrama.App;

import di.AppComponent;

import disposables.DisposableBag;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import repository.ApiService;

import searchview.ReleaseListSearchView;

import settings.SettingsStore;

@InjectViewState
public class ReleaseListSearchPresenter extends MvpPresenter<ReleaseListSearchView> {
    public final DisposableBag disposables = new DisposableBag(0);
    public final ArrayList releases = new ArrayList<>();
    public SettingsStore searchRepository;
    public ApiService releaseRepository;

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        AppComponent component = App.instance.getComponent();
        releaseRepository = (ApiService) component.apiServiceProvider.get();
        searchRepository = (SettingsStore) component.settingsStoreProvider.get();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }
}
