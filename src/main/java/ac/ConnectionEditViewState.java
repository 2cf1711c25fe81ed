/*
 * Moxy view state for the related-release editor. Each method wraps its call in a command and
 * gives it to the command queue. It then calls every attached view, or stops when no view is
 * attached. The strategy named in each command decides what stays queued for views that attach
 * later: AddToEndSingle keeps the latest call per method, and OneExecution keeps a call only until
 * it has been delivered.
 */
package ac;

import com.zalrirex.adrama.model.Release;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records ConnectionEditView commands and replays them on each attached view.
 */
public class ConnectionEditViewState extends MvpViewState<ConnectionEditView> implements ConnectionEditView {

    @Override
    public void showItems(List<Release> items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        // AddToEndSingle makes beforeApply drop any earlier showItems from the queue and append
        // this one, so a view that attaches later receives only the latest list.
        viewCommands.beforeApply(command);
        // When no view is attached, the command stays queued and is replayed on attach; returning
        // here skips afterApply, so even a one-shot command is kept until it reaches a view.
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
            view.showItems(items);
        }
        // For AddToEndSingle commands afterApply leaves the command queued, so it is replayed on
        // the next attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        // The toast is one-shot: it waits in the queue while no view is attached, and afterApply
        // removes it once delivered, so a reattached view does not show it again.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void removeItemAt(int position, List<Release> items) {
        RemoveItemAtCommand command = new RemoveItemAtCommand(position, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
            view.removeItemAt(position, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        OnItemMovedCommand command = new OnItemMovedCommand(fromPosition, toPosition);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
            view.onItemMoved(fromPosition, toPosition);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSaveVisible(boolean visible) {
        // Only the last visibility survives for replay; for example, true followed by false leaves
        // just false queued.
        SetSaveVisibleCommand command = new SetSaveVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
            view.setSaveVisible(visible);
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
        for (ConnectionEditView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading have different tags, so the queue keeps one of each, and
        // their order decides the replayed state. After show then hide, a reattached view ends
        // hidden; after show, hide, show the queue holds hide then show, so it ends loading.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConnectionEditView view : views) {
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
        for (ConnectionEditView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<ConnectionEditView> {
        public final List<Release> items;

        ShowItemsCommand(List<Release> items) {
            // The tag passed to super is what AddToEndSingle matches on when it replaces earlier
            // commands, so each method needs its own tag or its commands would replace another
            // method's.
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.showItems(items);
        }
    }

    public class ShowToastCommand extends ViewCommand<ConnectionEditView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.showToast(message);
        }
    }

    public class RemoveItemAtCommand extends ViewCommand<ConnectionEditView> {
        public final int position;
        public final List<Release> items;

        RemoveItemAtCommand(int position, List<Release> items) {
            // Position and list are delivered together once and not replayed, so a view that
            // attaches later gets the list from the latest showItems instead.
            super("removeItemAt", OneExecutionStateStrategy.class);
            this.position = position;
            this.items = items;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.removeItemAt(position, items);
        }
    }

    public class OnItemMovedCommand extends ViewCommand<ConnectionEditView> {
        public final int fromPosition;
        public final int toPosition;

        OnItemMovedCommand(int fromPosition, int toPosition) {
            super("onItemMoved", OneExecutionStateStrategy.class);
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.onItemMoved(fromPosition, toPosition);
        }
    }

    public class SetSaveVisibleCommand extends ViewCommand<ConnectionEditView> {
        public final boolean visible;

        SetSaveVisibleCommand(boolean visible) {
            super("setSaveVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.setSaveVisible(visible);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ConnectionEditView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.showError(error);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ConnectionEditView> {
        /**
         * No arguments: replay only repeats the call, and its place in the queue sets the result.
         */
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ConnectionEditView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ConnectionEditView view) {
            view.hideLoading();
        }
    }
}
