package com.zalrirex.adrama.presentation.comments;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.comments.Comment;

import commentsview.CommentsCallback;
import commentsview.CommentsErrorCallback;
import commentsview.CommentsPageCallback;
import commentsview.CommentsView;

import data.CommentsApi;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import observers.ResultObserver;

import operators.ActionObserver;
import operators.ActionSingle;
import operators.ScheduledSingle;

import ratings.RateCommentFunction;

import reactive.Subscribable;
import reactive.TaskScheduler;

import replies.RepliesCallback;

import subscriptions.DisposableBag;

import support.ErrorHelper;

import threading.BackgroundSchedulers;

import ui.UiSchedulers;

/**
 * Loads comments or replies for one media item and handles comment ratings.
 */
@InjectViewState
public class CommentsPresenter extends MvpPresenter<CommentsView> {
    public final CommentsApi api;

    public final DisposableBag disposables = new DisposableBag(0);

    public final int mediaId;
    public final int mediaType;
    public final int episodeId;
    public final int sourceId;

    public int pageCount;
    public int loadedCount;
    public int totalCount;
    public int currentPage;

    public boolean loading = false;
    public final ArrayList<Comment> comments = new ArrayList<>();

    public Comment selectedComment;
    public Comment replyTo;

    public final String source;

    public boolean fromReview;

    public CommentsPresenter(String source, int mediaId, int mediaType, int episodeId, int sourceId) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.episodeId = episodeId;
        this.sourceId = sourceId;
        this.source = source;
        api = App.injector.getComponent().commentsApiProvider.get();
    }

    /**
     * Errors whose message contains "Unable" are passed to the view as null, so the view picks its
     * own text; other messages are shown as they are.
     */
    public static void showError(CommentsPresenter presenter, Throwable throwable) {
        final String message = throwable.getLocalizedMessage();
        if ((message != null) && message.contains("Unable")) {
            presenter.getViewState().showError(null);
        } else {
            presenter.getViewState().showError(message);
        }
    }

    /**
     * Loads one page of replies; parent_id and page are given to the success callback so results
     * go to the right thread.
     */
    public final void loadReplies(int parent_id, int page) {
        final ScheduledSingle subscribed = api.getReplies(parent_id, mediaType, sourceId, page).subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final CommentsCallback onSubscribe = new CommentsCallback(this, 0);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        final CommentsCallback hook = new CommentsCallback(this, 1);
        final RepliesCallback onSuccess = new RepliesCallback(this, parent_id, page, 2);
        final CommentsCallback onError = new CommentsCallback(this, 2);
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

    public final void loadComments(int page) {
        // Page 0 means a fresh load, so the list is cleared before the request starts.
        if (page == 0) {
            comments.clear();
        }

        // The sort order comes from settings and defaults to 1 when not set.
        final ScheduledSingle subscribed = api.getComments(mediaId, mediaType, sourceId, page, fromReview, App.settings.getInt("sortcomments", 1))
                .subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final CommentsCallback onSubscribe = new CommentsCallback(this, 3);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        final CommentsCallback hook = new CommentsCallback(this, 4);
        final CommentsPageCallback onSuccess = new CommentsPageCallback(this, page, 0);
        final CommentsCallback onError = new CommentsCallback(this, 5);
        final ResultObserver observer = new ResultObserver(onSuccess, onError);
        try {
            source.subscribe(new ActionObserver(observer, hook));
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw ErrorHelper.toNullPointer(ex, "subscribeActual failed", ex);
        }
        disposables.add(observer);
    } //функция загрузки комментариев

    public final void rateComment(boolean like) {
        // selectedComment must be set before this is called, or a NullPointerException is thrown
        // here.
        final ScheduledSingle subscribed = api.rateComment(selectedComment.getId(), mediaType, sourceId, like)
                .subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final CommentsCallback onSubscribe = new CommentsCallback(this, 28);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        // The same error callback serves both as the subscribe hook and as the error handler.
        final CommentsErrorCallback hook = new CommentsErrorCallback(this);
        final RateCommentFunction onSuccess = new RateCommentFunction(1, this, like);
        final CommentsErrorCallback onError = new CommentsErrorCallback(this);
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


    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The "comments" and "review" sources load the comment list; any other source treats
        // episodeId as the parent of a reply thread.
        if (source.equals("comments") || source.equals("review")) {
            loadComments(0);
        } else {
            loadReplies(episodeId, 0);
        }
    }
}
