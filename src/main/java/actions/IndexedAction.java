package actions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.comments.CommentTotalSort;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Answers to a screen's changes: 4 a new review of the reviews screen, put first under the total
 * row with its spoiler mark; its rating becomes the user's vote.
 */
public final class IndexedAction implements Consumer<JsonObject> {

    private final int reviewType;
    private final ReviewsPresenter presenter;

    public IndexedAction(int reviewType, int index, ReviewsPresenter presenter) {
        this.reviewType = reviewType;
        this.presenter = presenter;
    }

    @Override
    public void accept(JsonObject answer) {
        // The message is shown before the success check, so a failure is reported too. The answer
        // must carry both "message" and "success", or get() returns null and the call throws.
        presenter.getViewState().showToast(answer.get("message").getAsString());
        if (!answer.get("success").getAsBoolean()) {
            return;
        }
        Review review = new Gson().fromJson(answer.get("results"), Review.class);
        review.setType(reviewType);
        ReviewsPresenter.parseSpoilers(review);
        // Row 0 is the total and sort row. An empty list gets one, so the new review always lands
        // at index 1 under it.
        if (presenter.reviews.isEmpty()) {
            presenter.reviews.add(new CommentTotalSort());
        }
        presenter.reviews.add(1, review);
        presenter.reviewCount++;
        // The new review's rating replaces the user's vote on the screen.
        presenter.ratingVote = review.getRatingVote();
        presenter.getViewState().showReviews(presenter.reviews);
    }
}
