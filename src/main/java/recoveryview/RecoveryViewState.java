/*
 * Moxy view state for the recovery screen. Each call wraps its arguments in a command, hands it to
 * the command queue under its strategy, then forwards it to every attached view. The queue replays
 * what it holds to a view that attaches later. Progress and form each keep only their latest call,
 * while an alert or toast leaves the queue once shown.
 */
package recoveryview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records RecoveryView commands and replays them on each attached view.
 */
public class RecoveryViewState extends MvpViewState<RecoveryView> implements RecoveryView {

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // The command is queued before the view check, so it survives while no view is attached
        // and is replayed once one attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RecoveryView view : views) {
            view.showProgress();
        }
        // afterApply lets a one-execution strategy drop the command once it has reached the views,
        // so a reattached view does not see it twice.
        viewCommands.afterApply(command);
    }

    @Override
    public void showForm() {
        ShowFormCommand command = new ShowFormCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RecoveryView view : views) {
            view.showForm();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAlert(String message) {
        ShowAlertCommand command = new ShowAlertCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RecoveryView view : views) {
            view.showAlert(message);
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
        for (RecoveryView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<RecoveryView> {
        ShowProgressCommand() {
            // The single strategy uses this tag to replace an earlier showProgress, so the queue
            // never holds two of them.
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryView view) {
            view.showProgress();
        }
    }

    public class ShowFormCommand extends ViewCommand<RecoveryView> {
        ShowFormCommand() {
            super("showForm", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryView view) {
            view.showForm();
        }
    }

    public class ShowAlertCommand extends ViewCommand<RecoveryView> {
        /**
         * Kept so that a delayed replay shows the same text that was passed in.
         */
        public final String message;

        ShowAlertCommand(String message) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RecoveryView view) {
            view.showAlert(message);
        }
    }

    public class ShowToastCommand extends ViewCommand<RecoveryView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RecoveryView view) {
            view.showToast(message);
        }
    }
}
