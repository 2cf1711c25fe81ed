/*
 * Implements HistoryView as a Moxy view state. Each call wraps its arguments in a command object
 * and hands it to the command queue. It then forwards the call to every attached view and tells
 * the queue the command was applied. The queue uses each command's tag and strategy to decide what
 * a newly attached view receives on replay, so the tag passed in each constructor must match the
 * method it repeats. All nine methods follow these same four steps, and each command class's apply
 * repeats its method's call on one view.
 */
package dc;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records HistoryView commands and replays them on each attached view.
 */
public class HistoryViewState extends MvpViewState<HistoryView> implements HistoryView {

    @Override
    public void showMessage(String message) {
        // The command is built even when no view is attached, because the queue needs it to replay
        // the call later.
        ShowMessageCommand command = new ShowMessageCommand(message);
        // Registering before delivery lets the strategy record or replace the command; the
        // one-shot message is queued here so that a view attaching later still gets it.
        viewCommands.beforeApply(command);
        // With no view attached, the command stays queued and afterApply is skipped, so the first
        // view to attach receives it.
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.showMessage(message);
        }
        // For the one-shot strategy this drops the message from the queue, so a view attaching
        // later does not show it a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void setItems(List items) {
        // Under the add-to-end-single strategy a new setItems removes the earlier one from the
        // queue, so a replay gives only the latest list.
        SetItemsCommand command = new SetItemsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.setItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void insertItems(int startPosition, List items) {
        // Insert commands share one tag. If insertItems is called at 0 and then at 20, a view that
        // attaches afterwards is replayed only the insert at 20.
        InsertItemsCommand command = new InsertItemsCommand(startPosition, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.insertItems(startPosition, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void removeItems(int startPosition, List items) {
        // Likewise, only the latest removeItems call stays in the queue.
        RemoveItemsCommand command = new RemoveItemsCommand(startPosition, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.removeItems(startPosition, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the latest flag is kept, so a replay after true and then false gives false.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Show and hide have different tags, so after showProgress, hideProgress, showProgress the
        // queue holds hide and then show, and a new view ends up showing progress.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // The same show and hide pairing as for progress applies to loading.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HistoryView view : views) {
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
        for (HistoryView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the message so the call can be repeated on a view that attaches before the command is
     * dropped.
     */
    public class ShowMessageCommand extends ViewCommand<HistoryView> {
        public final String message;

        ShowMessageCommand(String message) {
            // The tag and strategy given here are what the queue compares and applies; the
            // strategy matches the one-shot annotation on HistoryView.showMessage.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(HistoryView view) {
            view.showMessage(message);
        }
    }

    public class SetItemsCommand extends ViewCommand<HistoryView> {
        public final List items;

        SetItemsCommand(List items) {
            // Add-to-end-single compares the tag "setItems" to find the earlier command to drop.
            super("setItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(HistoryView view) {
            view.setItems(items);
        }
    }

    public class InsertItemsCommand extends ViewCommand<HistoryView> {
        public final int startPosition;
        /**
         * Stores the caller's list itself, not a copy, so a replay hands over that list as it
         * stands at replay time.
         */
        public final List items;

        InsertItemsCommand(int startPosition, List items) {
            super("insertItems", AddToEndSingleStrategy.class);
            this.startPosition = startPosition;
            this.items = items;
        }

        @Override
        public void apply(HistoryView view) {
            view.insertItems(startPosition, items);
        }
    }

    public class RemoveItemsCommand extends ViewCommand<HistoryView> {
        public final int startPosition;
        public final List items;

        RemoveItemsCommand(int startPosition, List items) {
            super("removeItems", AddToEndSingleStrategy.class);
            this.startPosition = startPosition;
            this.items = items;
        }

        @Override
        public void apply(HistoryView view) {
            view.removeItems(startPosition, items);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<HistoryView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(HistoryView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowProgressCommand extends ViewCommand<HistoryView> {
        /**
         * Carries no arguments, so apply only repeats the call.
         */
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<HistoryView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryView view) {
            view.hideProgress();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<HistoryView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<HistoryView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryView view) {
            view.hideLoading();
        }
    }
}
