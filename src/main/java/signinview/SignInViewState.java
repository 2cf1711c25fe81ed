/*
 * Keeps the sign-in screen's state when a view detaches and reattaches. Each SignInView call is
 * wrapped in a command, handed to that command's strategy in viewCommands, forwarded to every
 * attached view, and then settled by afterApply. Form and progress commands use
 * AddToEndSingleStrategy, so each replaces an earlier one of its kind and a returning view gets
 * only the latest. Finishing, alerts, toasts, user-not-found and account-deleted notices use
 * OneExecutionStateStrategy: they run once and are dropped after a view has received them.
 */
package signinview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records SignInView commands and replays them on each attached view.
 */
public class SignInViewState extends MvpViewState<SignInView> implements SignInView {

    /**
     * Finishing runs once. If no view is attached, the command stays queued and is applied when a
     * view attaches.
     */
    @Override
    public void finishWithSuccess() {
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        // The command is queued before any view sees it, so it survives in the queue even when no
        // view can run it now.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply. A one-time command is therefore not removed and will
        // still run when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
            view.finishWithSuccess();
        }
        // For OneExecutionStateStrategy this removes the command now that the views have run it.
        // AddToEndSingleStrategy leaves it in place for later replay.
        viewCommands.afterApply(command);
    }

    @Override
    public void showForm() {
        ShowFormCommand command = new ShowFormCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
            view.showForm();
        }
        viewCommands.afterApply(command);
    }

    /**
     * showForm and showProgress are separate kinds, so both can stay queued and replay in the
     * order of their latest calls. Example: showForm, showProgress, showForm leaves [showProgress,
     * showForm], so a reattached view ends on the form.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The message is stored in the command, so a view that attaches later gets the same text.
     */
    @Override
    public void showAlert(String message) {
        ShowAlertCommand command = new ShowAlertCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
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
        for (SignInView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUserNotFound(String authType) {
        ShowUserNotFoundCommand command = new ShowUserNotFoundCommand(authType);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
            view.showUserNotFound(authType);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Both values are captured in the command in the order given and passed to the view unchanged.
     */
    @Override
    public void showAccountDeleted(String deletedAt, String userUid) {
        ShowAccountDeletedCommand command = new ShowAccountDeletedCommand(deletedAt, userUid);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignInView view : views) {
            view.showAccountDeleted(deletedAt, userUid);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command pairs a tag naming the view method with its strategy. The queue calls apply to
     * replay the command on a view.
     */
    public class FinishWithSuccessCommand extends ViewCommand<SignInView> {
        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignInView view) {
            view.finishWithSuccess();
        }
    }

    public class ShowFormCommand extends ViewCommand<SignInView> {
        ShowFormCommand() {
            super("showForm", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignInView view) {
            view.showForm();
        }
    }

    public class ShowProgressCommand extends ViewCommand<SignInView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignInView view) {
            view.showProgress();
        }
    }

    public class ShowAlertCommand extends ViewCommand<SignInView> {
        public final String message;

        ShowAlertCommand(String message) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SignInView view) {
            view.showAlert(message);
        }
    }

    public class ShowToastCommand extends ViewCommand<SignInView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SignInView view) {
            view.showToast(message);
        }
    }

    public class ShowUserNotFoundCommand extends ViewCommand<SignInView> {
        public final String authType;

        ShowUserNotFoundCommand(String authType) {
            super("showUserNotFound", OneExecutionStateStrategy.class);
            this.authType = authType;
        }

        @Override
        public void apply(SignInView view) {
            view.showUserNotFound(authType);
        }
    }

    public class ShowAccountDeletedCommand extends ViewCommand<SignInView> {
        public final String deletedAt;
        public final String userUid;

        ShowAccountDeletedCommand(String deletedAt, String userUid) {
            super("showAccountDeleted", OneExecutionStateStrategy.class);
            this.deletedAt = deletedAt;
            this.userUid = userUid;
        }

        @Override
        public void apply(SignInView view) {
            view.showAccountDeleted(deletedAt, userUid);
        }
    }
}
