/*
 * Sits between the presenter and its HomeView instances. Each method wraps its arguments in a
 * command, records it in the inherited queue, calls the same method on every attached view, and
 * then finishes the command in the queue. A newly attached view is replayed from that queue
 * through each command's apply. Commands built with AddToEndSingleStrategy keep only their latest
 * entry per tag, while ReloadOnUiThreadCommand is dropped once a view has run it.
 */
package ec;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records HomeView commands and replays them on each attached view.
 */
public class HomeViewState extends MvpViewState<HomeView> implements HomeView {

    @Override
    public void showItems(ArrayList items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        // The command is recorded before the view check, so a call made while no view is attached
        // is still kept and replayed on attach. Recording also drops any earlier ShowItemsCommand.
        viewCommands.beforeApply(command);
        // With no view attached the method stops here and skips afterApply, leaving the command
        // queued.
        if (hasNotView()) {
            return;
        }
        // Attached views are called directly rather than through command.apply, which only runs
        // when the queue replays to a view.
        for (HomeView view : views) {
            view.showItems(items);
        }
        // Runs only after every attached view has the call; for one-execution commands this is the
        // step that removes them from the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void updateItem(int position, ArrayList items) {
        // Every UpdateItemCommand has the same tag, whatever its position, so a later call
        // replaces an earlier one. After updateItem(2, a) and then updateItem(5, b), only position
        // 5 with b is replayed.
        UpdateItemCommand command = new UpdateItemCommand(position, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.updateItem(position, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress have separate tags, so both stay queued and replay in the
        // order of their last calls. The calls show, hide, show leave [hide, show], so a new view
        // ends with progress shown.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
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
        for (HomeView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true and false share one tag, so only the last value survives: setRefreshing(true) then
        // setRefreshing(false) replays just false.
        SetRefreshingCommand command = new SetRefreshingCommand(isRefreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.setRefreshing(isRefreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNotifBadge(int count) {
        // A new count replaces the previous badge command. Like the progress pair, showNotifBadge
        // and hideNotifBadge are kept separately and replay in last-call order.
        ShowNotifBadgeCommand command = new ShowNotifBadgeCommand(count);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.showNotifBadge(count);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideNotifBadge() {
        HideNotifBadgeCommand command = new HideNotifBadgeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.hideNotifBadge();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void reloadOnUiThread() {
        // One-execution: with views attached it is removed in afterApply once they run it. With
        // none attached it waits in the queue, runs once on the next attach and is then removed.
        ReloadOnUiThreadCommand command = new ReloadOnUiThreadCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (HomeView view : views) {
            view.reloadOnUiThread();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the list reference given to showItems, not a copy, so later changes to that list are
     * what a replayed view receives.
     */
    public class ShowItemsCommand extends ViewCommand<HomeView> {
        public final ArrayList items;

        ShowItemsCommand(ArrayList items) {
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(HomeView view) {
            view.showItems(items);
        }
    }

    public class UpdateItemCommand extends ViewCommand<HomeView> {
        public final int position;
        public final ArrayList items;

        UpdateItemCommand(int position, ArrayList items) {
            super("updateItem", AddToEndSingleStrategy.class);
            this.position = position;
            this.items = items;
        }

        @Override
        public void apply(HomeView view) {
            view.updateItem(position, items);
        }
    }

    public class ShowProgressCommand extends ViewCommand<HomeView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<HomeView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.hideProgress();
        }
    }

    public class ShowErrorCommand extends ViewCommand<HomeView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(HomeView view) {
            view.showError(error);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<HomeView> {
        public final boolean isRefreshing;

        SetRefreshingCommand(boolean isRefreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void apply(HomeView view) {
            view.setRefreshing(isRefreshing);
        }
    }

    public class ShowNotifBadgeCommand extends ViewCommand<HomeView> {
        public final int count;

        ShowNotifBadgeCommand(int count) {
            super("showNotifBadge", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(HomeView view) {
            view.showNotifBadge(count);
        }
    }

    public class HideNotifBadgeCommand extends ViewCommand<HomeView> {
        HideNotifBadgeCommand() {
            super("hideNotifBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.hideNotifBadge();
        }
    }

    public class ReloadOnUiThreadCommand extends ViewCommand<HomeView> {
        ReloadOnUiThreadCommand() {
            super("reloadOnUiThread", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.reloadOnUiThread();
        }
    }
}
