/*
 * Moxy view of the reviews screen. By default each command's latest call is kept and replayed to a
 * view that attaches later. Messages, errors, toasts, the menu, navigation, single-row updates and
 * the dialog are marked to run just once.
 */
package reviewsview;

import com.zalrirex.adrama.model.review.Review;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A release's reviews, paged, with the user's own review to write, edit or delete.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ReviewsView extends MvpView {

    @OneExecution
    void showMessage(String title, String message);

    @OneExecution
    void showError(String errorMessage);

    @OneExecution
    void showToast(String message);

    @OneExecution
    void showReviewMenu(Review review, boolean canReport, boolean canEdit, boolean canDelete);

    @OneExecution
    void openComments(int reviewId, int allowComments);

    void showLoading();

    void hideLoading();

    /**
     * The list is raw so that it can hold the total and sort row next to the reviews.
     */
    void showReviews(List itemList);

    void setPageCount(int pageCount);

    @OneExecution
    void notifyItemChangedAt(int position);

    void setLoadedPage(int page);

    void setRefreshing(boolean refreshing);

    @OneExecution
    void openNewReviewDialog(String text, int releaseId, int ratingVote, int allowComments, int type);
}
