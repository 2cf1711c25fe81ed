/*
 * Queues each SearchSimilarView call as a command and forwards it to the attached views. Loading,
 * hiding, errors and the release list are kept as the latest of each kind and replayed on
 * reattach; messages are shown once. Each method queues first and returns early with no view, so
 * queued commands wait for the next attach.
 */
package similarview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records SearchSimilarView commands and replays them on each attached view.
 */
public class SearchSimilarViewState extends MvpViewState<SearchSimilarView> implements SearchSimilarView {

    /**
     * Messages are one-time: a message issued while detached is shown once on the next attach and
     * then dropped.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchSimilarView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * showLoading and hideLoading are different kinds, so both may stay queued and replay in the
     * order of their latest calls.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchSimilarView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchSimilarView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Errors are kept as state rather than shown once, so a reattached view still sees the last
     * error until another showError replaces it.
     */
    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchSimilarView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The same list object goes to the views and into the command.
     */
    @Override
    public void showReleases(List releases) {
        ShowReleasesCommand command = new ShowReleasesCommand(releases);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchSimilarView view : views) {
            view.showReleases(releases);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<SearchSimilarView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SearchSimilarView view) {
            view.showMessage(message);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SearchSimilarView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchSimilarView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<SearchSimilarView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchSimilarView view) {
            view.hideLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand<SearchSimilarView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SearchSimilarView view) {
            view.showError(error);
        }
    }

    public class ShowReleasesCommand extends ViewCommand<SearchSimilarView> {
        /**
         * The command keeps the list reference it is given, not a copy. PresenterCallback passes
         * the presenter's items list, which it clears and refills, so a replay shows that list's
         * contents at replay time.
         */
        public final List releases;

        ShowReleasesCommand(List releases) {
            super("showReleases", AddToEndSingleStrategy.class);
            this.releases = releases;
        }

        @Override
        public void apply(SearchSimilarView view) {
            view.showReleases(releases);
        }
    }
}
