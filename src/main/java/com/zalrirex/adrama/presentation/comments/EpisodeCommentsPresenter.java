/*
 * Fetches the comments of one episode as soon as a view first attaches and tracks the request so
 * it is cancelled on destroy. The request runs on the IO scheduler with results on the main
 * thread; four EpisodeCommentsCallback instances, told apart by index, handle subscribe, finally,
 * success and error.
 */
package com.zalrirex.adrama.presentation.comments;

import com.zalrirex.adrama.App;

import commentsview.EpisodeCommentsCallback;
import commentsview.EpisodeCommentsView;

import data.CommentsApi;

import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@InjectViewState
public class EpisodeCommentsPresenter extends MvpPresenter<EpisodeCommentsView> {
    public final CommentsApi api;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final int episodeId;

    public List comments;

    public EpisodeCommentsPresenter(int episodeId) {
        this.episodeId = episodeId;
        api = App.instance.getComponent().commentsApiProvider.get();
    }

    @Override
    public final void onDestroy() {
        // Disposal happens before super.onDestroy here, the reverse of the other presenters.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        final EpisodeCommentsCallback onSubscribe = new EpisodeCommentsCallback(this, 0);
        final EpisodeCommentsCallback onFinally = new EpisodeCommentsCallback(this, 1);
        final EpisodeCommentsCallback onSuccess = new EpisodeCommentsCallback(this, 2);
        final EpisodeCommentsCallback onError = new EpisodeCommentsCallback(this, 3);
        // The request depends only on episodeId, which is fixed at construction, so every load of
        // this presenter asks for the same episode.
        Disposable observer = api.getEpisodeComments(episodeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }
}
