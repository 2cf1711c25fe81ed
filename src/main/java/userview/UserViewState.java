/*
 * Implements UserView by wrapping each call in a ViewCommand, letting Moxy's command queue replay
 * it to views attached later.
 */
package userview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records UserView commands and replays them on each attached view.
 */
public class UserViewState extends MvpViewState<UserView> implements UserView {

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        // The command is queued under its strategy before the view check, so a call made while no
        // view is attached is still delivered when one attaches.
        viewCommands.beforeApply(command);
        // With no view, it stops here and the command stays in the queue.
        if (hasNotView()) {
            return;
        }
        for (UserView view : views) {
            view.hideLoading();
        }
        // afterApply lets the strategy drop the command after delivery; the one-execution toast is
        // removed so it does not show again on reattach.
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (UserView view : views) {
            view.showLoading();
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
        for (UserView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setBlockedState(boolean blocked) {
        SetBlockedStateCommand command = new SetBlockedStateCommand(blocked);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (UserView view : views) {
            view.setBlockedState(blocked);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Built with AddToEndSingleStrategy, which keeps only the newest command of this type, so a
     * reattached view gets one hide or show, not all of them.
     */
    public class HideLoadingCommand extends ViewCommand<UserView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(UserView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<UserView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(UserView view) {
            view.showLoading();
        }
    }

    public class ShowToastCommand extends ViewCommand<UserView> {
        /**
         * The message is stored with the command so a later view can be given the same text.
         */
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(UserView view) {
            view.showToast(message);
        }
    }

    public class SetBlockedStateCommand extends ViewCommand<UserView> {
        public final boolean blocked;

        SetBlockedStateCommand(boolean blocked) {
            // Only the latest blocked value is replayed, so a reattached view shows the current
            // block state.
            super("setBlockedState", AddToEndSingleStrategy.class);
            this.blocked = blocked;
        }

        @Override
        public void apply(UserView view) {
            view.setBlockedState(blocked);
        }
    }
}
