/*
 * Stands between the comments presenter and its screens. Each CommentsView call becomes a command
 * object, which is first recorded in the queue by its strategy. When any view is attached, the
 * command is then applied to each attached view and passed to afterApply. Add-to-end-single
 * commands keep only their latest call of that class, so a screen that attaches later is brought
 * up to date; one-execution commands stay queued only until a view has run them. The command
 * classes at the end hold each call's arguments for that replay.
 */
package commentsview;

import com.zalrirex.adrama.model.comments.Comment;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records CommentsView commands and replays them on each attached view.
 */
public class CommentsViewState extends MvpViewState<CommentsView> implements CommentsView {

    @Override
    public void setPageCount(int pageCount) {
        // Recording comes before the view check, so a call made while no view is attached is not
        // lost but waits in the queue.
        SetPageCountCommand command = new SetPageCountCommand(pageCount);
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is skipped; for one-execution commands this keeps them
        // queued until a view takes them.
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the same call.
        for (CommentsView view : views) {
            view.setPageCount(pageCount);
        }
        // Marks the command done: for add-to-end-single commands the latest call stays stored, and
        // for one-execution ones the command is dropped.
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // A later setRefreshing replaces the earlier one in the queue, so a view that attaches
        // mid-load sees true, and after the load it sees false.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setScrollState(int page) {
        // Only the last page given is kept for replay.
        SetScrollStateCommand command = new SetScrollStateCommand(page);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.setScrollState(page);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void refreshCommentAt(int position) {
        // One-time: a re-attached view does not refresh the row again.
        RefreshCommentAtCommand command = new RefreshCommentAtCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.refreshCommentAt(position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToPosition(int position) {
        // Also one-time, so a view made again later does not jump back to this position.
        ScrollToPositionCommand command = new ScrollToPositionCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.scrollToPosition(position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showReviewDialog(String review) {
        // The dialog opens once; it is not reopened when a new view attaches.
        ShowReviewDialogCommand command = new ShowReviewDialogCommand(review);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showReviewDialog(review);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openRepliesScreen(int commentId) {
        // Navigation is one-time, so restoring the screen does not open the replies screen a
        // second time.
        OpenRepliesScreenCommand command = new OpenRepliesScreenCommand(commentId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.openRepliesScreen(commentId);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // An error is shown once, not again on each re-attach.
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        // Toasts are one-time as well, so they do not pile up across re-attaches.
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAlert(String title, String body) {
        // Title and body travel together in one command.
        ShowAlertCommand command = new ShowAlertCommand(title, body);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showAlert(title, body);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Show and hide are separate command classes, so both can stay queued. A show followed by
        // a hide replays as hidden; a later show drops the old show and goes after the hide, so it
        // replays as shown.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Paired with showLoading above; this hide is stored as the latest hide for replay.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void resetInput() {
        // Clearing the input is one-time, so it is not run again on a restored view.
        ResetInputCommand command = new ResetInputCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.resetInput();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        // Only the latest enabled state is kept, so a view that attaches during a post sees the
        // send control disabled.
        SetSendEnabledCommand command = new SetSendEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.setSendEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showComments(List list) {
        // The latest row list is kept and replayed whole to a new view; it is stored as passed,
        // not copied.
        ShowCommentsCommand command = new ShowCommentsCommand(list);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showComments(list);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCommentMenu(Comment comment, boolean displayReport, boolean displayEdit, boolean displayDelete, boolean displayDeleteForOtherUser, boolean displayShow, boolean displayBan) {
        // All seven arguments are captured, so the menu is shown for exactly this comment and
        // these options.
        ShowCommentMenuCommand command = new ShowCommentMenuCommand(comment, displayReport, displayEdit, displayDelete, displayDeleteForOtherUser, displayShow, displayBan);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CommentsView view : views) {
            view.showCommentMenu(comment, displayReport, displayEdit, displayDelete, displayDeleteForOtherUser, displayShow, displayBan);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Command classes: each one stores a call's arguments and, on apply, repeats that call on a
     * given view. The string passed up is the command's tag, and the strategy class decides how it
     * is queued.
     */
    public class SetPageCountCommand extends ViewCommand<CommentsView> {
        public final int pageCount;

        SetPageCountCommand(int pageCount) {
            // Add-to-end-single: a newer page count replaces this one in the queue.
            super("setPageCount", AddToEndSingleStrategy.class);
            this.pageCount = pageCount;
        }

        /**
         * apply is what the replay calls on a newly attached view.
         */
        @Override
        public void apply(CommentsView view) {
            view.setPageCount(pageCount);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<CommentsView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(CommentsView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class SetScrollStateCommand extends ViewCommand<CommentsView> {
        public final int page;

        SetScrollStateCommand(int page) {
            // Stores only the page number; the replayed call gets the same value.
            super("setScrollState", AddToEndSingleStrategy.class);
            this.page = page;
        }

        @Override
        public void apply(CommentsView view) {
            view.setScrollState(page);
        }
    }

    public class RefreshCommentAtCommand extends ViewCommand<CommentsView> {
        public final int position;

        RefreshCommentAtCommand(int position) {
            // One-execution: the command is removed from the queue once it has been applied.
            super("refreshCommentAt", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(CommentsView view) {
            view.refreshCommentAt(position);
        }
    }

    public class ScrollToPositionCommand extends ViewCommand<CommentsView> {
        public final int position;

        ScrollToPositionCommand(int position) {
            // If no view was attached when this was sent, a view attached later still gets it, and
            // then it is dropped.
            super("scrollToPosition", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(CommentsView view) {
            view.scrollToPosition(position);
        }
    }

    public class ShowReviewDialogCommand extends ViewCommand<CommentsView> {
        public final String review;

        ShowReviewDialogCommand(String review) {
            super("showReviewDialog", OneExecutionStateStrategy.class);
            this.review = review;
        }

        @Override
        public void apply(CommentsView view) {
            view.showReviewDialog(review);
        }
    }

    public class OpenRepliesScreenCommand extends ViewCommand<CommentsView> {
        public final int commentId;

        OpenRepliesScreenCommand(int commentId) {
            // Holds only the comment id that the replies screen opens for.
            super("openRepliesScreen", OneExecutionStateStrategy.class);
            this.commentId = commentId;
        }

        @Override
        public void apply(CommentsView view) {
            view.openRepliesScreen(commentId);
        }
    }

    public class ShowErrorCommand extends ViewCommand<CommentsView> {
        public final String message;

        ShowErrorCommand(String message) {
            // One-execution: the message is shown once and then forgotten by the queue.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CommentsView view) {
            view.showError(message);
        }
    }

    public class ShowToastCommand extends ViewCommand<CommentsView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CommentsView view) {
            view.showToast(message);
        }
    }

    public class ShowAlertCommand extends ViewCommand<CommentsView> {
        public final String title;
        public final String body;

        ShowAlertCommand(String title, String body) {
            // Both strings are passed on unchanged, null included.
            super("showAlert", OneExecutionStateStrategy.class);
            this.title = title;
            this.body = body;
        }

        @Override
        public void apply(CommentsView view) {
            view.showAlert(title, body);
        }
    }

    /**
     * Has no arguments, so a replay needs only the command itself.
     */
    public class ShowLoadingCommand extends ViewCommand<CommentsView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CommentsView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<CommentsView> {
        HideLoadingCommand() {
            // Has its own class, so it does not replace a queued ShowLoadingCommand.
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CommentsView view) {
            view.hideLoading();
        }
    }

    public class ResetInputCommand extends ViewCommand<CommentsView> {
        ResetInputCommand() {
            // Has no arguments; being one-execution, it runs once on the first view to take it.
            super("resetInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CommentsView view) {
            view.resetInput();
        }
    }

    public class SetSendEnabledCommand extends ViewCommand<CommentsView> {
        public final boolean enabled;

        SetSendEnabledCommand(boolean enabled) {
            // Add-to-end-single, so the stored value is the last one set.
            super("setSendEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CommentsView view) {
            view.setSendEnabled(enabled);
        }
    }

    public class ShowCommentsCommand extends ViewCommand<CommentsView> {
        public final List list;

        ShowCommentsCommand(List list) {
            // Add-to-end-single: only the newest row list is held for replay.
            super("showComments", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(CommentsView view) {
            view.showComments(list);
        }
    }

    public class ShowCommentMenuCommand extends ViewCommand<CommentsView> {
        public final Comment comment;
        public final boolean displayReport;
        public final boolean displayEdit;
        public final boolean displayDelete;
        public final boolean displayDeleteForOtherUser;
        public final boolean displayShow;
        public final boolean displayBan;

        ShowCommentMenuCommand(Comment comment, boolean displayReport, boolean displayEdit, boolean displayDelete, boolean displayDeleteForOtherUser, boolean displayShow, boolean displayBan) {
            // One-execution, so the menu is not brought back after it has been shown once.
            super("showCommentMenu", OneExecutionStateStrategy.class);
            this.comment = comment;
            this.displayReport = displayReport;
            this.displayEdit = displayEdit;
            this.displayDelete = displayDelete;
            this.displayDeleteForOtherUser = displayDeleteForOtherUser;
            this.displayShow = displayShow;
            this.displayBan = displayBan;
        }

        @Override
        public void apply(CommentsView view) {
            view.showCommentMenu(comment, displayReport, displayEdit, displayDelete, displayDeleteForOtherUser, displayShow, displayBan);
        }
    }
}
