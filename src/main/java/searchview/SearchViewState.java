/*
 * Moxy view state for SearchView. Every method builds a command, queues it in viewCommands through
 * its strategy, passes the call to all attached views and then calls afterApply. A view that
 * attaches later receives the queued commands through apply. Only showMessage is one-shot; the
 * rest use AddToEndSingleStrategy, so only the latest of each kind is replayed.
 */
package searchview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records SearchView commands and replays them on each attached view.
 */
public class SearchViewState extends MvpViewState<SearchView> implements SearchView {

    @Override
    public void showNothingFound() {
        ShowNothingFoundCommand command = new ShowNothingFoundCommand();
        // The command is queued even when no view is attached, so a later view still sees the
        // nothing-found state.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.showNothingFound();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearItems() {
        ClearItemsCommand command = new ClearItemsCommand();
        // AddToEndSingleStrategy removes any older "clearItems" command first, so the queue holds
        // at most one.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.clearItems();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // With OneExecutionStateStrategy, afterApply drops the command once delivered; with no
        // view, the early return keeps it for the first view that attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the last refreshing flag survives in the queue, so true then false replays as
        // false.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(List items) {
        // The command keeps the same list reference, so replay shows the list as it is at replay
        // time.
        ShowItemsCommand command = new ShowItemsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.showItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // Replay keeps only the newest error, together with its isEmpty flag.
        ShowErrorCommand command = new ShowErrorCommand(error, isEmpty);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SearchView view : views) {
            view.showError(error, isEmpty);
        }
        viewCommands.afterApply(command);
    }

    public class ShowNothingFoundCommand extends ViewCommand<SearchView> {
        ShowNothingFoundCommand() {
            // Each tag is the key AddToEndSingleStrategy uses to find earlier commands of the same
            // kind.
            super("showNothingFound", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchView view) {
            view.showNothingFound();
        }
    }

    public class ClearItemsCommand extends ViewCommand<SearchView> {
        ClearItemsCommand() {
            super("clearItems", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchView view) {
            view.clearItems();
        }
    }

    public class ShowMessageCommand extends ViewCommand<SearchView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SearchView view) {
            view.showMessage(message);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<SearchView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(SearchView view) {
            // apply is what replay calls on a newly attached view.
            view.setRefreshing(refreshing);
        }
    }

    public class ShowItemsCommand extends ViewCommand<SearchView> {
        public final List items;

        ShowItemsCommand(List items) {
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(SearchView view) {
            view.showItems(items);
        }
    }

    public class ShowErrorCommand extends ViewCommand<SearchView> {
        public final String error;
        public final boolean isEmpty;

        ShowErrorCommand(String error, boolean isEmpty) {
            // Unlike showMessage, errors are not one-shot and reappear when a view reattaches.
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
            this.isEmpty = isEmpty;
        }

        @Override
        public void apply(SearchView view) {
            view.showError(error, isEmpty);
        }
    }
}
