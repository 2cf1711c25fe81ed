/*
 * Moxy view state for CatalogView. Each method wraps its arguments in a command, records it with
 * viewCommands.beforeApply, applies it to each attached view, then calls afterApply. Commands
 * recorded while no view is attached are replayed when one attaches. Each command carries its
 * method name as tag and the strategy that CatalogView declares for that method.
 */
package catalogview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records CatalogView commands and replays them on each attached view.
 */
public class CatalogViewState extends MvpViewState<CatalogView> implements CatalogView {

    @Override
    public void showItems(List items) {
        // beforeApply runs before the view check, so the command is queued even with no view;
        // under AddToEndSingleStrategy it replaces an earlier showItems command, so only the
        // latest list is replayed.
        ShowItemsCommand command = new ShowItemsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // views holds every attached view, and each one gets the same list object.
        for (CatalogView view : views) {
            view.showItems(items);
        }
        // The early return skips afterApply, so the strategy's cleanup runs only after the command
        // reached a view.
        viewCommands.afterApply(command);
    }

    @Override
    public void insertItems(int startPosition, List items) {
        // Only the latest insertItems command is kept for replay, with its start position, so a
        // view attached later gets just that insert.
        InsertItemsCommand command = new InsertItemsCommand(startPosition, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.insertItems(startPosition, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearItems() {
        // clearItems has its own tag, so it does not remove a queued showItems, and both replay in
        // order.
        ClearItemsCommand command = new ClearItemsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.clearItems();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // The error text and the empty flag are stored together, so a replay shows the same state.
        ShowErrorCommand command = new ShowErrorCommand(error, isEmpty);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.showError(error, isEmpty);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNothingFound() {
        ShowNothingFoundCommand command = new ShowNothingFoundCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.showNothingFound();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // showMessage uses OneExecutionStateStrategy, so the command is removed once applied and a
        // message is not replayed; with no view attached it waits until one attaches.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The latest refresh state replaces earlier ones, so a reattached view gets only the
        // current spinner state.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateFilterIcon(boolean filtered) {
        UpdateFilterIconCommand command = new UpdateFilterIconCommand(filtered);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CatalogView view : views) {
            view.updateFilterIcon(filtered);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command class keeps the call's arguments in public final fields and repeats the call in
     * apply when it is replayed.
     */
    public class ShowItemsCommand extends ViewCommand<CatalogView> {
        public final List items;

        ShowItemsCommand(List items) {
            // The tag is the method name, and AddToEndSingleStrategy uses it to find earlier
            // commands to drop.
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(CatalogView view) {
            view.showItems(items);
        }
    }

    public class InsertItemsCommand extends ViewCommand<CatalogView> {
        public final int startPosition;
        public final List items;

        InsertItemsCommand(int startPosition, List items) {
            super("insertItems", AddToEndSingleStrategy.class);
            this.startPosition = startPosition;
            this.items = items;
        }

        @Override
        public void apply(CatalogView view) {
            view.insertItems(startPosition, items);
        }
    }

    public class ClearItemsCommand extends ViewCommand<CatalogView> {
        ClearItemsCommand() {
            super("clearItems", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.clearItems();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CatalogView> {
        public final String error;
        public final boolean isEmpty;

        ShowErrorCommand(String error, boolean isEmpty) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
            this.isEmpty = isEmpty;
        }

        @Override
        public void apply(CatalogView view) {
            view.showError(error, isEmpty);
        }
    }

    public class ShowNothingFoundCommand extends ViewCommand<CatalogView> {
        ShowNothingFoundCommand() {
            super("showNothingFound", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.showNothingFound();
        }
    }

    public class ShowMessageCommand extends ViewCommand<CatalogView> {
        public final String message;

        ShowMessageCommand(String message) {
            // This strategy differs from the other commands and must match the annotation on
            // showMessage in CatalogView.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CatalogView view) {
            view.showMessage(message);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<CatalogView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(CatalogView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class UpdateFilterIconCommand extends ViewCommand<CatalogView> {
        public final boolean filtered;

        UpdateFilterIconCommand(boolean filtered) {
            // Only the latest filter icon state is replayed.
            super("updateFilterIcon", AddToEndSingleStrategy.class);
            this.filtered = filtered;
        }

        @Override
        public void apply(CatalogView view) {
            view.updateFilterIcon(filtered);
        }
    }
}
