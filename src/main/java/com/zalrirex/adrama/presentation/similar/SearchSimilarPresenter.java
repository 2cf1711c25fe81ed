/*
 * Runs release-name searches for the similar-titles screen. search fires an ApiService request on
 * an io thread, observes it on the main thread and hands the outcome to PresenterCallback. Every
 * request joins one CompositeDisposable, which onDestroy disposes. showError turns a failure into
 * the message the view shows.
 */
package com.zalrirex.adrama.presentation.similar;

import com.zalrirex.adrama.App;

import pb.AppComponent;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ApiService;

import similarview.SearchSimilarView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.github.terrakok.cicerone.Router;

import similar.PresenterCallback;

/**
 * Presenter for the similar-titles screen, tied to one releaseId.
 */
@InjectViewState
public class SearchSimilarPresenter extends MvpPresenter<SearchSimilarView> {

    public final Router router;
    public final ApiService api;

    public final CompositeDisposable disposables;

    public final int releaseId;

    public List items = new ArrayList<>();

    /**
     * Takes ApiService from the app-wide component, so App.instance must exist first.
     */
    public SearchSimilarPresenter(Router router, int releaseId) {
        this.router = router;
        this.releaseId = releaseId;
        AppComponent component = App.instance.getComponent();
        api = component.apiProvider.get();
        disposables = new CompositeDisposable();
    }

    /**
     * A message containing "Unable", such as "Unable to resolve host", reaches the view as null;
     * any other message, null included, passes unchanged.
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

    /** The releases whose names hold the query: 0 shows them, 1 shows the failure. */
    public final void search(String query) {
        // Always asks for page 0 with type "f"; joining disposables lets onDestroy cancel a
        // pending request.
        disposables.add(api.searchReleases(0, query, "f").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterCallback(this, 0), new PresenterCallback(this, 1)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A disposed CompositeDisposable disposes anything added later, so a search started after
        // this never delivers.
        disposables.dispose();
    }

}
