package com.zalrirex.adrama.presentation.comments;

import com.zalrirex.adrama.App;

import commentsview.EpisodeCommentsCallback;
import commentsview.EpisodeCommentsView;

import data.CommentsApi;

import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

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
 * Loads the comments of one episode once, when the view first attaches.
 */
@InjectViewState
public class EpisodeCommentsPresenter extends MvpPresenter<EpisodeCommentsView> {
    public final CommentsApi api;

    public final DisposableBag disposables = new DisposableBag(0);

    public final int episodeId;

    public List comments;

    public EpisodeCommentsPresenter(int episodeId) {
        this.episodeId = episodeId;
        api = App.injector.getComponent().commentsApiProvider.get();
    }

    @Override
    public final void onDestroy() {
        // Here the bag is disposed before the superclass teardown, the reverse of the other
        // presenters.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        final ScheduledSingle subscribed = api.getEpisodeComments(episodeId).subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final EpisodeCommentsCallback onSubscribe = new EpisodeCommentsCallback(this, 0);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        final EpisodeCommentsCallback hook = new EpisodeCommentsCallback(this, 1);
        final EpisodeCommentsCallback onSuccess = new EpisodeCommentsCallback(this, 2);
        final EpisodeCommentsCallback onError = new EpisodeCommentsCallback(this, 3);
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
}
