/*
 * Keeps the staff screen's items, refresh indicator and messages in a command queue and forwards
 * each call to the attached views. Items and the refreshing flag are kept as the latest call of
 * each kind and replayed on reattach; messages are delivered once. With no view attached, a call
 * only updates the queue.
 */
package staffview;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records StaffView commands and replays them on each attached view.
 */
public class StaffViewState extends MvpViewState<StaffView> implements StaffView {

    /**
     * A new list replaces the queued one; the command stores the reference as passed.
     */
    @Override
    public void showItems(ArrayList list) {
        ShowItemsCommand command = new ShowItemsCommand(list);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StaffView view : views) {
            view.showItems(list);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A message sent while detached stays queued and is shown on the next attach only.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StaffView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The queue keeps only the newest setRefreshing whatever its value. Example:
     * setRefreshing(true) then setRefreshing(false) leaves just false, so a reattached view shows
     * no refresh indicator.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StaffView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<StaffView> {
        public final ArrayList list;

        ShowItemsCommand(ArrayList list) {
            super("showItems", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(StaffView view) {
            view.showItems(list);
        }
    }

    public class ShowMessageCommand extends ViewCommand<StaffView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(StaffView view) {
            view.showMessage(message);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<StaffView> {
        /**
         * The flag is captured per command so replay uses the value from the call, not a later
         * one.
         */
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(StaffView view) {
            view.setRefreshing(refreshing);
        }
    }
}
