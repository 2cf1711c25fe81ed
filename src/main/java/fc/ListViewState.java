/*
 * Implements each ListView method with the same steps. It builds a command holding the arguments
 * and passes it to viewCommands.beforeApply, which records it under its strategy. If no view is
 * attached, it returns at that point and the recorded command waits for replay. Otherwise, it
 * calls every attached view and then afterApply. A command class's tag string and strategy decide
 * how it replaces earlier commands: under AddToEndSingle, a later call with the same tag
 * supersedes the recorded one.
 */
package fc;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records ListView commands and replays them on each attached view.
 */
public class ListViewState extends MvpViewState<ListView> implements ListView {

    @Override
    public void showNothingFound() {
        ShowNothingFoundCommand command = new ShowNothingFoundCommand();
        // The command is recorded before the view check, so a call made while no view is attached
        // is still replayed when a view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showNothingFound();
        }
        // afterApply runs only once the views have actually received the call. For one-execution
        // commands, this is the step that drops them.
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(List items) {
        // The command keeps the same List reference the caller passed in, so a replay shows that
        // list's contents at the time of the replay.
        ShowItemsCommand command = new ShowItemsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void insertItems(int startPosition, List items) {
        // Both the start position and the list are recorded, and only the latest insertItems
        // command survives for replay.
        InsertItemsCommand command = new InsertItemsCommand(startPosition, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.insertItems(startPosition, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // The error text may be null, for example for a network failure, and it is stored as
        // given.
        ShowErrorCommand command = new ShowErrorCommand(error, isEmpty);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showError(error, isEmpty);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearItems() {
        // Clearing is recorded like any other command, so a view that attaches later replays it in
        // order.
        ClearItemsCommand command = new ClearItemsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.clearItems();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the latest refreshing state is kept, so a view that attaches later sees the spinner
        // as it now stands.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    public class ShowNothingFoundCommand extends ViewCommand<ListView> {
        ShowNothingFoundCommand() {
            // The tag names the command for the strategy, which matches earlier commands by it.
            super("showNothingFound", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ListView view) {
            view.showNothingFound();
        }
    }

    public class ShowItemsCommand extends ViewCommand<ListView> {
        public final List items;

        ShowItemsCommand(List items) {
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ListView view) {
            view.showItems(items);
        }
    }

    public class InsertItemsCommand extends ViewCommand<ListView> {
        public final int startPosition;
        public final List items;

        InsertItemsCommand(int startPosition, List items) {
            super("insertItems", AddToEndSingleStrategy.class);
            this.startPosition = startPosition;
            this.items = items;
        }

        @Override
        public void apply(ListView view) {
            view.insertItems(startPosition, items);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ListView> {
        public final String error;
        public final boolean isEmpty;

        ShowErrorCommand(String error, boolean isEmpty) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
            this.isEmpty = isEmpty;
        }

        @Override
        public void apply(ListView view) {
            view.showError(error, isEmpty);
        }
    }

    public class ClearItemsCommand extends ViewCommand<ListView> {
        ClearItemsCommand() {
            super("clearItems", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ListView view) {
            view.clearItems();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<ListView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ListView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowMessageCommand extends ViewCommand<ListView> {
        public final String message;

        ShowMessageCommand(String message) {
            // This is the one command built with OneExecutionStateStrategy, so a message is not
            // shown again when a view attaches later.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ListView view) {
            view.showMessage(message);
        }
    }
}
