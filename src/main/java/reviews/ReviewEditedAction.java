/*
 * Applies a saved edit to the review the presenter holds as edited. It uses the values that were
 * sent, not anything in the answer, and then redraws that row.
 */
package reviews;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The edited review was saved: the review in the list takes the new text (its spoilers hidden
 * again), rating, spoiler mark and comments setting.
 */
public final class ReviewEditedAction implements Consumer<JsonObject> {

    private final ReviewsPresenter presenter;
    private final int spoiler;
    private final String text;
    private final boolean anon;
    private final int rating;

    public ReviewEditedAction(ReviewsPresenter presenter, int spoiler, String text, boolean anon, int rating) {
        this.presenter = presenter;
        this.spoiler = spoiler;
        this.text = text;
        this.anon = anon;
        this.rating = rating;
    }

    @Override
    public void accept(JsonObject answer) {
        // The server's message is shown first, whether the edit succeeded or not.
        presenter.getViewState().showToast(answer.get("message").getAsString());
        if (!answer.get("success").getAsBoolean()) {
            return;
        }
        Review review = presenter.editedReview;
        review.setText(text);
        // Both are cleared so that parseSpoilers rebuilds them from the new text rather than the
        // old.
        review.setOriginalText(null);
        review.setSpoilers(null);
        ReviewsPresenter.parseSpoilers(review);
        review.setRatingVote(rating);
        review.setType(spoiler);
        // A review closed to comments (anon true) gets 0, and one open to them gets 1.
        review.setComments(anon ? 0 : 1);
        presenter.ratingVote = rating;
        // The row is found by the review's current position in the presenter's list.
        presenter.getViewState().notifyItemChangedAt(presenter.reviews.indexOf(review));
    }
}
