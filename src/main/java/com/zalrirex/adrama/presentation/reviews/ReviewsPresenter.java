/*
 * Loads the reviews of one target page by page, opens the review form, sends review ratings and
 * turns spoiler markup in review text into Spoiler records. Requests go to ReviewRepository on the
 * IO scheduler, and their results reach ReviewsConsumer or ReviewRateConsumer instances on the
 * main thread. The first attach of a view loads page 0. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.reviews;

import callbacks.ReviewRateConsumer;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.model.review.Spoiler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import repository.ReviewRepository;

import reviewsview.ReviewsConsumer;
import reviewsview.ReviewsView;

@InjectViewState
public class ReviewsPresenter extends MvpPresenter<ReviewsView> {
    public boolean refreshing = false;
    public final ReviewRepository reviewRepository;
    public final int targetId;
    /**
     * Mutable: showReviewForm overwrites it when it prefills an edit, and the empty form reuses
     * whatever value it holds at that point.
     */
    public int ratingVote;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A raw list that is cleared only when page 0 is requested.
     */
    public final ArrayList reviews = new ArrayList<>();
    /** The release's number of reviews, handed back to the release screen. */
    public int reviewCount;
    public int lastPage;
    public int pageNumber;
    public int pageCount;
    /**
     * Prefills the form only when it is set and its author equals CommonUtils.getLogin().
     */
    public Review editedReview;

    /**
     * targetId is the review target id and ratingVote the starting rating vote, which
     * showReviewForm can overwrite.
     */
    public ReviewsPresenter(int targetId, int ratingVote) {
        this.targetId = targetId;
        this.ratingVote = ratingVote;
        this.reviewRepository = App.instance.getComponent().reviewRepositoryProvider.get();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Page 0 clears the list first, so the first screen starts from an empty list.
        loadReviews(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public final void loadReviews(final int page) {
        // Other page numbers keep the current items.
        if (page == 0) {
            reviews.clear();
        }
        // The sort value is read on every call, so a changed preference takes effect on the next
        // load; 1 is used when the key is absent.
        int sort = App.preferences.getInt("sortreviews", 1);
        ReviewsConsumer onSubscribe = new ReviewsConsumer(this, 0);
        ReviewsConsumer onFinally = new ReviewsConsumer(this, 1);
        ReviewsConsumer onSuccess = new ReviewsConsumer(this, 2);
        ReviewsConsumer onError = new ReviewsConsumer(this, 3);
        Disposable observer = reviewRepository.getReviews(this.targetId, page, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void showReviewForm(boolean edit) {
        final Review review;
        String text;
        int type;
        int comments;
        // Existing values are prefilled only when editing is asked for, a review is selected, and
        // its author matches CommonUtils.getLogin(); otherwise the form opens empty with type 0 and comments
        // set to 1.
        if (edit && (review = this.editedReview) != null && review.getUserName().equals(CommonUtils.getLogin())) {
            // originalText is preferred because parseSpoilers puts placeholders into text and
            // keeps the raw markup in originalText; a review without spoilers has no originalText
            // set there, so its text is used.
            text = this.editedReview.getOriginalText();
            if (text == null) {
                text = this.editedReview.getText();
            }
            // Because the field is overwritten here, a later new-review form opens with this
            // review's vote, not the starting one.
            ratingVote = this.editedReview.getRatingVote();
            comments = this.editedReview.getComments();
            type = this.editedReview.getType();
        } else {
            text = "";
            type = 0;
            comments = 1;
        }
        getViewState().openNewReviewDialog(text, this.targetId, ratingVote, comments, type);
    }

    public final void rateReview(final Review review, int pos) {
        // An empty CommonUtils.getToken() blocks rating and shows a message instead of sending the request.
        if (CommonUtils.getToken().isEmpty()) {
            getViewState().showToast("\u0414\u0430\u043d\u043d\u0430\u044f \u0444\u0443\u043d\u043a\u0446\u0438\u044f \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u0442\u043e\u043b\u044c\u043a\u043e \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u044b\u043c \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f\u043c");
            return;
        }
        // There are no doOnSubscribe or doFinally consumers here, so rating starts no progress
        // callbacks. pos is sent to the repository as the vote for the review's id.
        Disposable observer = reviewRepository.rateReview(review.getId(), pos).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReviewRateConsumer(this, 11, review), new ReviewsConsumer(this, 7));
        disposables.add(observer);
    }

    /**
     * A message containing "Unable", such as "Unable to connect", is replaced with null before
     * showError. Any other message is passed on as it is, including a null message.
     */
    public static void handleError(final ReviewsPresenter presenter, final Throwable throwable) {
        String localizedMessage;
        final ReviewsView viewState;
        if ((localizedMessage = throwable.getLocalizedMessage()) != null && localizedMessage.contains("Unable")) {
            viewState = presenter.getViewState();
            localizedMessage = null;
        } else {
            viewState = presenter.getViewState();
        }
        viewState.showError(localizedMessage);
    }

    /**
     * For "ab[s]xy[/s]" the match "[s]xy[/s]" is found at index 2, and its body runs from the
     * index after the first "]" (3) to length minus 4 (5), giving "xy". With "[s=t]xy[/s]" the
     * bounds are 5 and 7, also giving "xy". A review with no match is left unchanged.
     */
    public static void parseSpoilers(final Review review) {
        final ArrayList<Spoiler> list = new ArrayList<>();
        String text = review.getText();
        // The body may not contain "[", so a spoiler with other bracketed markup inside it does
        // not match and stays in the text.
        final Matcher matcher = Pattern.compile("\\[s(=[^]]+)?\\][^\\[]+\\[\\/s\\]").matcher(text);
        // The matcher scans the unchanged text, while text is rewritten after each match, so
        // positions come from the rewritten string.
        while (matcher.find()) {
            final String group;
            if ((group = matcher.group(0)) != null) {
                final int index;
                // replace changes every copy of a match at once, so a repeated identical spoiler
                // is found at -1 later and is skipped, and only one Spoiler is recorded for all
                // copies.
                if ((index = text.indexOf(group)) == -1) {
                    continue;
                }
                // Position is the index in the rewritten string; the substring removes "[s]" or
                // "[s=label]" and "[/s]", leaving the body.
                list.add(new Spoiler(index, 7, group.substring(group.indexOf(']') + 1, group.length() - 4)));
                // The spoiler body is replaced with a placeholder word in the shown text
                text = text.replace(group, "c\u043fo\u0439\u043bep");
            }
        }
        if (!list.isEmpty()) {
            review.setSpoilers(list);
            // The raw markup is kept before text is replaced, and showReviewForm reads it back
            // when editing.
            review.setOriginalText(review.getText());
            review.setText(text);
        }
    }
}
