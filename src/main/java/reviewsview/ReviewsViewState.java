/*
 * Moxy view state for the reviews screen. Each method builds a command holding its arguments,
 * hands it to the command queue and, when views are attached, calls the same method on each before
 * reporting the command as applied. The queue replays what it holds to a view that attaches later.
 * Loading, hiding, the list, page count, loaded page and refreshing keep only their latest call.
 * Messages, errors, toasts, the review menu, comments, row updates and the new-review dialog are
 * shown once and then leave the queue.
 */
package reviewsview;

import com.zalrirex.adrama.model.review.Review;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records ReviewsView commands and replays them on each attached view.
 */
public class ReviewsViewState extends MvpViewState<ReviewsView> implements ReviewsView {

    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        // The command is queued before the view check, so a message raised while no view is
        // attached still appears once a view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showMessage(title, message);
        }
        // For this one-execution command, afterApply drops it from the queue, so a reattached view
        // does not show the message again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String errorMessage) {
        // Errors follow the same one-time path as messages: queued while no view is attached, then
        // dropped after they reach a view.
        ShowErrorCommand command = new ShowErrorCommand(errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showError(errorMessage);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showReviewMenu(Review review, boolean canReport, boolean canEdit, boolean canDelete) {
        // The command holds a reference to the review object, so a replay sees the review as it
        // stands at that moment.
        ShowReviewMenuCommand command = new ShowReviewMenuCommand(review, canReport, canEdit, canDelete);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showReviewMenu(review, canReport, canEdit, canDelete);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openComments(int reviewId, int allowComments) {
        // Opening the comments runs once, so a view attaching later does not navigate a second
        // time.
        OpenCommentsCommand command = new OpenCommentsCommand(reviewId, allowComments);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.openComments(reviewId, allowComments);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Repeated calls leave a single showLoading in the queue: the latest one.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // showLoading and hideLoading have different tags, so each keeps its own latest call, and
        // a replay runs them in the order they now stand in the queue.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showReviews(List itemList) {
        // The command holds the list reference, so a replay shows the list as it is at replay
        // time, including items added since.
        ShowReviewsCommand command = new ShowReviewsCommand(itemList);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.showReviews(itemList);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPageCount(int pageCount) {
        // Only the latest page count survives in the queue, so a reattached view gets the current
        // number of pages.
        SetPageCountCommand command = new SetPageCountCommand(pageCount);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.setPageCount(pageCount);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void notifyItemChangedAt(int position) {
        // A row update runs once, so it is not repeated on a view that attaches later; that view
        // gets its rows from the kept showReviews command instead.
        NotifyItemChangedAtCommand command = new NotifyItemChangedAtCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.notifyItemChangedAt(position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setLoadedPage(int page) {
        // The last loaded page is kept and replayed in the same way as the page count.
        SetLoadedPageCommand command = new SetLoadedPageCommand(page);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.setLoadedPage(page);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // True and false share one tag, so only the most recent value is replayed; with pull and
        // end in that order, a reattached view sees false.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openNewReviewDialog(String text, int releaseId, int ratingVote, int allowComments, int type) {
        // The dialog's five values are stored in the command, so a view attaching later still
        // opens the dialog with them, once.
        OpenNewReviewDialogCommand command = new OpenNewReviewDialogCommand(text, releaseId, ratingVote, allowComments, type);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReviewsView view : views) {
            view.openNewReviewDialog(text, releaseId, ratingVote, allowComments, type);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ReviewsView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            // The tag matches the method name, and strategies compare tags to find earlier
            // commands of the same kind.
            super("showMessage", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(ReviewsView view) {
            view.showMessage(title, message);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ReviewsView> {
        /**
         * Kept so that a view attaching later is shown the same error text.
         */
        public final String errorMessage;

        ShowErrorCommand(String errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ReviewsView view) {
            view.showError(errorMessage);
        }
    }

    public class ShowToastCommand extends ViewCommand<ReviewsView> {
        /**
         * Kept so that a view attaching later is shown the same toast text.
         */
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ReviewsView view) {
            view.showToast(message);
        }
    }

    /**
     * The three permission flags are stored with the review, so the menu is replayed exactly as it
     * was requested.
     */
    public class ShowReviewMenuCommand extends ViewCommand<ReviewsView> {
        public final Review review;
        public final boolean canReport;
        public final boolean canEdit;
        public final boolean canDelete;

        ShowReviewMenuCommand(Review review, boolean canReport, boolean canEdit, boolean canDelete) {
            super("showReviewMenu", OneExecutionStateStrategy.class);
            this.review = review;
            this.canReport = canReport;
            this.canEdit = canEdit;
            this.canDelete = canDelete;
        }

        @Override
        public void apply(ReviewsView view) {
            view.showReviewMenu(review, canReport, canEdit, canDelete);
        }
    }

    /**
     * Holds both values so that a delayed replay opens the comments for the same review.
     */
    public class OpenCommentsCommand extends ViewCommand<ReviewsView> {
        public final int reviewId;
        public final int allowComments;

        OpenCommentsCommand(int reviewId, int allowComments) {
            super("openComments", OneExecutionStateStrategy.class);
            this.reviewId = reviewId;
            this.allowComments = allowComments;
        }

        @Override
        public void apply(ReviewsView view) {
            view.openComments(reviewId, allowComments);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ReviewsView> {
        ShowLoadingCommand() {
            // A command with no arguments is identified by its tag alone, which is what the single
            // strategy replaces.
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ReviewsView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ReviewsView> {
        HideLoadingCommand() {
            // Its tag differs from showLoading's, so hiding does not remove a queued show; the two
            // are replayed in their queue order.
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ReviewsView view) {
            view.hideLoading();
        }
    }

    public class ShowReviewsCommand extends ViewCommand<ReviewsView> {
        /**
         * A raw List, matching the view method's signature, so it can carry rows of different
         * types.
         */
        public final List itemList;

        ShowReviewsCommand(List itemList) {
            super("showReviews", AddToEndSingleStrategy.class);
            this.itemList = itemList;
        }

        @Override
        public void apply(ReviewsView view) {
            view.showReviews(itemList);
        }
    }

    public class SetPageCountCommand extends ViewCommand<ReviewsView> {
        public final int pageCount;

        SetPageCountCommand(int pageCount) {
            super("setPageCount", AddToEndSingleStrategy.class);
            // Replacing an earlier setPageCount by tag leaves exactly one page count to replay.
            this.pageCount = pageCount;
        }

        @Override
        public void apply(ReviewsView view) {
            view.setPageCount(pageCount);
        }
    }

    public class NotifyItemChangedAtCommand extends ViewCommand<ReviewsView> {
        public final int position;

        NotifyItemChangedAtCommand(int position) {
            // One execution: after applying, the strategy removes the command from the queue.
            super("notifyItemChangedAt", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ReviewsView view) {
            view.notifyItemChangedAt(position);
        }
    }

    public class SetLoadedPageCommand extends ViewCommand<ReviewsView> {
        public final int page;

        SetLoadedPageCommand(int page) {
            // Like the page count, only the newest loaded page stays queued.
            super("setLoadedPage", AddToEndSingleStrategy.class);
            this.page = page;
        }

        @Override
        public void apply(ReviewsView view) {
            view.setLoadedPage(page);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<ReviewsView> {
        /**
         * Only the value of the latest call is kept for a replay.
         */
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ReviewsView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class OpenNewReviewDialogCommand extends ViewCommand<ReviewsView> {
        public final String text;
        public final int releaseId;
        public final int ratingVote;
        public final int allowComments;
        public final int type;

        OpenNewReviewDialogCommand(String text, int releaseId, int ratingVote, int allowComments, int type) {
            // One execution, so a dialog already shown is not reopened when a view attaches again.
            super("openNewReviewDialog", OneExecutionStateStrategy.class);
            this.text = text;
            this.releaseId = releaseId;
            this.ratingVote = ratingVote;
            this.allowComments = allowComments;
            this.type = type;
        }

        @Override
        public void apply(ReviewsView view) {
            // The arguments are passed back in the order the method declares them.
            view.openNewReviewDialog(text, releaseId, ratingVote, allowComments, type);
        }
    }
}
