/*
 * Moxy view state for ReleaseListSearchView. Each method wraps its arguments in a command, records
 * it in viewCommands, forwards the call to every attached view and then lets the strategy finish
 * the command. A view that attaches later is replayed through each command's apply. The strategies
 * match the interface annotations.
 */
package searchview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records ReleaseListSearchView commands and replays them on each attached view.
 */
public class ReleaseListSearchViewState extends MvpViewState<ReleaseListSearchView> implements ReleaseListSearchView {

    @Override
    public void showError(String errorMessage) {
        ShowErrorCommand command = new ShowErrorCommand(errorMessage);
        // beforeApply queues the command by its strategy; for OneExecutionStateStrategy,
        // afterApply removes it again, so it runs once.
        viewCommands.beforeApply(command);
        // With no view attached, returning before afterApply leaves a one-shot error in the queue
        // until a view attaches.
        if (hasNotView()) {
            return;
        }
        for (ReleaseListSearchView view : views) {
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
        for (ReleaseListSearchView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearResults() {
        ClearResultsCommand command = new ClearResultsCommand();
        // Only earlier "clearResults" commands are dropped; a queued showResults stays, so replay
        // keeps their order.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReleaseListSearchView view : views) {
            view.clearResults();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showResults(List items) {
        // The command keeps the same list reference, so later changes to items show up on replay.
        ShowResultsCommand command = new ShowResultsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReleaseListSearchView view : views) {
            view.showResults(items);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<ReleaseListSearchView> {
        public final String errorMessage;

        ShowErrorCommand(String errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ReleaseListSearchView view) {
            view.showError(errorMessage);
        }
    }

    public class ShowToastCommand extends ViewCommand<ReleaseListSearchView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ReleaseListSearchView view) {
            view.showToast(message);
        }
    }

    public class ClearResultsCommand extends ViewCommand<ReleaseListSearchView> {
        ClearResultsCommand() {
            // The tag string is what AddToEndSingleStrategy matches to find earlier commands of
            // the same kind.
            super("clearResults", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ReleaseListSearchView view) {
            view.clearResults();
        }
    }

    public class ShowResultsCommand extends ViewCommand<ReleaseListSearchView> {
        public final List items;

        ShowResultsCommand(List items) {
            // With the tag "showResults", a newer result list replaces the older one in the replay
            // queue.
            super("showResults", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ReleaseListSearchView view) {
            view.showResults(items);
        }
    }
}
