/*
 * Stands in for WatchListView: each call becomes a command that Moxy's queue keeps, then runs on
 * every attached view. Every command uses AddToEndSingleStrategy, so a view attaching later gets
 * only the latest call of each name, in the order those latest calls were made, errors and
 * nothing-found included. With no view attached the call stops after queuing.
 */
package sc;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Records WatchListView commands and replays them on each attached view.
 */
public class WatchListViewState extends MvpViewState<WatchListView> implements WatchListView {

    @Override
    public void showItems(List items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        // Queue first so the call survives with no view; afterApply lets the strategy settle the
        // queue after the views ran.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WatchListView view : views) {
            view.showItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void insertItems(int startPosition, List items) {
        // A newer insert drops the queued one, so a replay keeps only the last start position.
        InsertItemsCommand command = new InsertItemsCommand(startPosition, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WatchListView view : views) {
            view.insertItems(startPosition, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNothingFound() {
        // Kept for replay; a later showItems is queued after it, so a replay ends on the list.
        ShowNothingFoundCommand command = new ShowNothingFoundCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WatchListView view : views) {
            view.showNothingFound();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // The error stays queued and is shown again to a view that attaches later.
        ShowErrorCommand command = new ShowErrorCommand(error, isEmpty);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WatchListView view : views) {
            view.showError(error, isEmpty);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WatchListView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<WatchListView> {
        /**
         * The caller's list by reference, so a replay shows its contents at replay time.
         */
        public final List items;

        ShowItemsCommand(List items) {
            // The name is what AddToEndSingleStrategy matches to replace an older call.
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(WatchListView view) {
            view.showItems(items);
        }
    }

    public class InsertItemsCommand extends ViewCommand<WatchListView> {
        /**
         * Where the new rows start in items.
         */
        public final int startPosition;
        public final List items;

        InsertItemsCommand(int startPosition, List items) {
            super("insertItems", AddToEndSingleStrategy.class);
            this.startPosition = startPosition;
            this.items = items;
        }

        @Override
        public void apply(WatchListView view) {
            view.insertItems(startPosition, items);
        }
    }

    public class ShowNothingFoundCommand extends ViewCommand<WatchListView> {
        ShowNothingFoundCommand() {
            super("showNothingFound", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(WatchListView view) {
            view.showNothingFound();
        }
    }

    public class ShowErrorCommand extends ViewCommand<WatchListView> {
        public final String error;
        /**
         * True when no release is loaded yet, as WatchListCallback passes it.
         */
        public final boolean isEmpty;

        ShowErrorCommand(String error, boolean isEmpty) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
            this.isEmpty = isEmpty;
        }

        @Override
        public void apply(WatchListView view) {
            view.showError(error, isEmpty);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<WatchListView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            // Each newer refreshing value replaces the queued one.
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(WatchListView view) {
            view.setRefreshing(refreshing);
        }
    }
}
