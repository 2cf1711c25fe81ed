/*
 * Handles the server's answer to a review vote. On failure, it shows the answer's message as a
 * toast. On success, it copies the new counts and the user's own vote into the Review it holds,
 * then asks the view to redraw that review's row.
 */
package callbacks;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Answers about one review: 11 a vote, whose counts and own vote the review's row then shows.
 */
public final class ReviewRateConsumer implements Consumer<JsonObject> {

    private final ReviewsPresenter presenter;
    private final Review review;

    public ReviewRateConsumer(ReviewsPresenter presenter, int index, Review review) {
        this.presenter = presenter;
        this.review = review;
    }

    @Override
    public void accept(JsonObject answer) {
        // This reads success, message and results without null checks, so the answer must contain
        // these keys.
        if (!answer.get("success").getAsBoolean()) {
            presenter.getViewState().showToast(answer.get("message").getAsString());
            return;
        }
        JsonObject votes = answer.getAsJsonObject("results");
        review.setLikeCount(votes.get("like_count").getAsInt());
        review.setDislikeCount(votes.get("dislike_count").getAsInt());
        review.setHelpfulVote(votes.get("helpful_vote").getAsInt());
        // The row position is the review's index in the presenter's reviews list, found by
        // indexOf.
        presenter.getViewState().notifyItemChangedAt(presenter.reviews.indexOf(review));
    }
}
