/*
 * Stands between a presenter and its screens. Each EpisodeCommentsView call becomes a command
 * object, goes to the command queue first, and is then run on every attached view. Because the
 * queue gets the command even when no view is attached, a screen that attaches later receives the
 * kept commands. The strategy passed to each command's super constructor decides what is kept.
 * AddToEndSingle replaces the earlier command of the same name, and OneExecution drops the command
 * once it has run.
 */
package commentsview;

import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records EpisodeCommentsView commands and replays them on each attached view.
 */
public class EpisodeCommentsViewState extends MvpViewState<EpisodeCommentsView> implements EpisodeCommentsView {

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // The command is recorded before the no-view check, so it stays queued for a view that
        // attaches later.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodeCommentsView view : views) {
            view.showMessage(message);
        }
        // This is reached only after every view has applied the command. For the one-execution
        // commands, this is where the strategy removes them from the queue, so with no view they
        // wait for the next attach and then run once.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodeCommentsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodeCommentsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void notifyCommentChanged(int position) {
        NotifyCommentChangedCommand command = new NotifyCommentChangedCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodeCommentsView view : views) {
            view.notifyCommentChanged(position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showComments(List comments) {
        ShowCommentsCommand command = new ShowCommentsCommand(comments);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodeCommentsView view : views) {
            view.showComments(comments);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A message is shown once and is not replayed when the screen attaches again after it has been
     * delivered.
     */
    public class ShowMessageCommand extends ViewCommand<EpisodeCommentsView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(EpisodeCommentsView view) {
            view.showMessage(message);
        }
    }

    /**
     * hideLoading and showLoading have separate command names, so the queue can hold one of each.
     * If showLoading is called and then hideLoading, the queue holds show then hide, and a replay
     * ends hidden.
     */
    public class HideLoadingCommand extends ViewCommand<EpisodeCommentsView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EpisodeCommentsView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<EpisodeCommentsView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EpisodeCommentsView view) {
            view.showLoading();
        }
    }

    /**
     * Names one row by its position. It runs once and is not replayed on a later attach.
     */
    public class NotifyCommentChangedCommand extends ViewCommand<EpisodeCommentsView> {
        public final int position;

        NotifyCommentChangedCommand(int position) {
            super("notifyCommentChanged", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(EpisodeCommentsView view) {
            view.notifyCommentChanged(position);
        }
    }

    /**
     * Holds the list reference it was given, not a copy. A later showComments replaces this
     * command, so a replay shows only the latest list.
     */
    public class ShowCommentsCommand extends ViewCommand<EpisodeCommentsView> {
        public final List comments;

        ShowCommentsCommand(List comments) {
            super("showComments", AddToEndSingleStrategy.class);
            this.comments = comments;
        }

        @Override
        public void apply(EpisodeCommentsView view) {
            view.showComments(comments);
        }
    }
}
