/*
 * Loads comments or replies for one media item through the comments API and sends a like or
 * dislike for the selected comment. Each request runs on the IO scheduler, delivers on the main
 * thread and is tracked in disposables for onDestroy. Index-numbered CommentsCallback instances
 * handle subscribe, finally and error events, while other callback classes handle results. The
 * first view attach chooses between the comment list and a reply thread from source.
 */
package com.zalrirex.adrama.presentation.comments;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.comments.Comment;

import commentsview.CommentsCallback;
import commentsview.CommentsErrorCallback;
import commentsview.CommentsPageCallback;
import commentsview.CommentsView;

import data.CommentsApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ratings.RateCommentFunction;

import replies.RepliesCallback;

@InjectViewState
public class CommentsPresenter extends MvpPresenter<CommentsView> {
    public final CommentsApi api;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final int mediaId;
    public final int mediaType;
    public final int episodeId;
    public final int sourceId;

    public int pageCount;
    public int loadedCount;
    public int totalCount;
    public int currentPage;

    public boolean loading = false;
    /** Set when the last page is in; a refresh clears it and sets clearList so the page replaces the list. */
    public boolean endReached;
    public boolean clearList;
    public final ArrayList<Comment> items = new ArrayList<>();
    /** The review's text on a review's comments screen, as the first page brings it. */
    public String reviewText;

    /**
     * Must be non-null when rateComment runs, since its id is read there.
     */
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
        api = App.instance.getComponent().commentsApiProvider.get();
    }

    /**
     * Static, taking the presenter explicitly. A message containing "Unable" is replaced by null;
     * null and every other message pass through as they are.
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
     * Loads one page of replies; parentId and page are given to the success callback so results
     * go to the right thread.
     */
    public final void loadReplies(int parentId, int page) {
        final CommentsCallback onSubscribe = new CommentsCallback(this, 0);
        final CommentsCallback onFinally = new CommentsCallback(this, 1);
        // Success goes to RepliesCallback while errors go to a CommentsCallback with index 2; the
        // index only has meaning within each class.
        final RepliesCallback onSuccess = new RepliesCallback(this, parentId, page, 2);
        final CommentsCallback onError = new CommentsCallback(this, 2);
        Disposable observer = api.getReplies(parentId, mediaType, sourceId, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void loadComments(int page) {
        // Page 0 empties the list before the request, so the first page replaces it and a failed
        // reload leaves it empty; later pages keep existing items.
        if (page == 0) {
            items.clear();
        }

        // Sort order comes from the "sortcomments" setting, defaulting to 1 when unset; fromReview
        // is sent as it stands at call time.
        Disposable observer = api.getComments(mediaId, mediaType, sourceId, page, fromReview, App.settings.getInt("sortcomments", 1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CommentsCallback(this, 3)).doFinally(new CommentsCallback(this, 4))
                .subscribe(new CommentsPageCallback(this, page, 0), new CommentsCallback(this, 5));
        disposables.add(observer);
    } //функция загрузки комментариев

    public final void rateComment(boolean like) {
        // like goes both to the request and to RateCommentFunction, so the result handler knows
        // which vote was sent.
        Disposable observer = api.rateComment(selectedComment.getId(), mediaType, sourceId, like)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CommentsCallback(this, 28)).doFinally(new CommentsCallback(this, 29))
                .subscribe(new RateCommentFunction(1, this, like), new CommentsErrorCallback(this));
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
        // source must not be null. "comments" and "review" open the first comment page; any other
        // value treats episodeId as the parent id and loads its first reply page.
        if (source.equals("comments") || source.equals("review")) {
            loadComments(0);
        } else {
            loadReplies(episodeId, 0);
        }
    }
}
