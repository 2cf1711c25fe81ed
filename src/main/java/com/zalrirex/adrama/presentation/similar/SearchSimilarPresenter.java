package com.zalrirex.adrama.presentation.similar;

import com.zalrirex.adrama.App;

import di.AppComponent;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import storage.SettingsStore;

import network.ApiService;

import similarview.SearchSimilarView;

import disposable.CompositeDisposable;

import navigation.Router;

/**
 * Presenter for the similar-titles screen, tied to one movieId.
 */
@InjectViewState
public class SearchSimilarPresenter extends MvpPresenter<SearchSimilarView> {

    public final Router router;
    public final ApiService api;

    public final CompositeDisposable disposables;

    public final int movieId;

    public List items = new ArrayList<>();

    public SearchSimilarPresenter(Router router, int movieId) {
        this.router = router;
        this.movieId = movieId;
        AppComponent component = App.instance.component();
        api = (ApiService) component.apiProvider.get();
        SettingsStore settingsStore = (SettingsStore) component.settingsProvider.get();
        disposables = new CompositeDisposable(0);
    }

    /**
     * A message containing "Unable" is replaced by null, so the view gets no text for it; any
     * other message, including null, is passed through unchanged.
     */
    public static void showError(SearchSimilarPresenter presenter, Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        if (message != null && message.contains("Unable")) {
            message = null;
            presenter.getViewState().showError(null);
        } else {
            presenter.getViewState().showError(message);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

}
