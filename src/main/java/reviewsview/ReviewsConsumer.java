package reviewsview;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.comments.CommentTotalSort;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.model.review.ReviewResponse;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The reviews screen's request steps. 0/1/2/3 a page: start (the loading dialog unless the list is
 * pulled), end, the page, error. Changes with the loading dialog, as start, end, error: 4/5/6 an
 * edit, 8/9/10 a new review, 15/16 and 18 a deletion with 17 its answer. 7 a failed vote, 12 the
 * answer to a report and 13 its error.
 */
public final class ReviewsConsumer implements Consumer<Object>, Action {

    private final ReviewsPresenter presenter;
    private final int index;

    public ReviewsConsumer(ReviewsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        switch (index) {
            case 0:
                // A pull-to-refresh shows its own spinner, so the dialog is skipped then.
                if (!presenter.refreshing) {
                    presenter.getViewState().showLoading();
                }
                break;
            case 4:
            case 8:
            case 15:
                presenter.getViewState().showLoading();
                break;
            case 2:
                showPage((ReviewResponse) value);
                break;
            case 12:
                presenter.getViewState().showToast(((JsonObject) value).get("message").getAsString());
                break;
            case 17:
                JsonObject answer = (JsonObject) value;
                if (answer.get("success").getAsBoolean()) {
                    // remove matches with equals, so editedReview must be the entry asked to be
                    // deleted. ratingVote goes back to 0 along with it.
                    presenter.reviews.remove(presenter.editedReview);
                    presenter.reviewCount--;
                    presenter.ratingVote = 0;
                    presenter.getViewState().showReviews(presenter.reviews);
                }
                // The message is shown on failure too.
                presenter.getViewState().showToast(answer.get("message").getAsString());
                break;
            // Every other index that reaches accept is an error step (3, 6, 7, 10, 13, 18) and
            // must carry a Throwable.
            default:
                ReviewsPresenter.handleError(presenter, (Throwable) value);
                break;
        }
    }

    /** A page of reviews goes under the total and sort row, their spoilers hidden. */
    private void showPage(ReviewResponse response) {
        if (!response.getSuccess()) {
            presenter.getViewState().showError(response.getMessage());
            return;
        }
        // The total and sort row is added only to an empty list, so it stays first and the reviews
        // follow it.
        if (presenter.reviews.isEmpty()) {
            presenter.reviews.add(new CommentTotalSort());
        }
        for (Review review : response.getItems()) {
            ReviewsPresenter.parseSpoilers(review);
            presenter.reviews.add(review);
        }
        // Totals are taken from every page, so the latest answer wins.
        presenter.reviewCount = response.getTotalResults();
        presenter.pageCount = response.getTotalPages();
        presenter.getViewState().setPageCount(presenter.pageCount);
        presenter.getViewState().showReviews(presenter.reviews);
    }

    @Override
    public void run() {
        presenter.getViewState().hideLoading();
        // Every end step hides the dialog, but only the page load's end (1) stops the
        // pull-to-refresh.
        if (index == 1) {
            presenter.getViewState().setRefreshing(false);
            presenter.refreshing = false;
        }
    }
}
