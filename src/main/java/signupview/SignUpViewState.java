/*
 * Mirrors every SignUpView call into a command queue so that a view which detaches and comes back
 * is brought up to date. Each method builds its command and lets the command's strategy update the
 * queue. It stops there when no view is attached; otherwise it calls all attached views and lets
 * the strategy finish. The loading and loading-dialog commands are kept as the latest of each
 * kind. Toasts, the error, rules and nickname dialogs, and finishing are delivered once.
 */
package signupview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records SignUpView commands and replays them on each attached view.
 */
public class SignUpViewState extends MvpViewState<SignUpView> implements SignUpView {

    /**
     * A toast issued while detached waits in the queue and is shown on the next attach only, not
     * on every later one.
     */
    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * hideLoading and showLoading are separate kinds, so the queue can hold both, and they replay
     * in the order of their latest calls. Example: showLoading then hideLoading replays as show
     * then hide, leaving loading hidden.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The loading-dialog pair follows the same rule as the loading pair and is tracked
     * independently of it.
     */
    @Override
    public void showLoadingDialog() {
        ShowLoadingDialogCommand command = new ShowLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoadingDialog() {
        HideLoadingDialogCommand command = new HideLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.hideLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Because the error dialog is one-time, it is not shown again when a view attaches after it
     * was delivered.
     */
    @Override
    public void showErrorDialog(String message) {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showErrorDialog(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command holds htmlRules as given and passes it to the view as is.
     */
    @Override
    public void showRulesDialog(String htmlRules) {
        ShowRulesDialogCommand command = new ShowRulesDialogCommand(htmlRules);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showRulesDialog(htmlRules);
        }
        viewCommands.afterApply(command);
    }

    /**
     * If no view is attached, finishing is deferred rather than lost and happens on the next
     * attach.
     */
    @Override
    public void finishWithSuccess() {
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.finishWithSuccess();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidNicknameDialog() {
        ShowInvalidNicknameDialogCommand command = new ShowInvalidNicknameDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SignUpView view : views) {
            view.showInvalidNicknameDialog();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Command classes are inner, non-static classes, so each instance holds a reference to this
     * view state.
     */
    public class ShowToastCommand extends ViewCommand<SignUpView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SignUpView view) {
            view.showToast(message);
        }
    }

    /**
     * The tag names the view method. The strategy class matches the one SignUpView declares for
     * that method, which here is the interface default.
     */
    public class HideLoadingCommand extends ViewCommand<SignUpView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SignUpView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.showLoading();
        }
    }

    public class ShowLoadingDialogCommand extends ViewCommand<SignUpView> {
        ShowLoadingDialogCommand() {
            super("showLoadingDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.showLoadingDialog();
        }
    }

    public class HideLoadingDialogCommand extends ViewCommand<SignUpView> {
        HideLoadingDialogCommand() {
            super("hideLoadingDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.hideLoadingDialog();
        }
    }

    /**
     * The message is kept in the command until the one-time delivery removes it.
     */
    public class ShowErrorDialogCommand extends ViewCommand<SignUpView> {
        public final String message;

        ShowErrorDialogCommand(String message) {
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SignUpView view) {
            view.showErrorDialog(message);
        }
    }

    public class ShowRulesDialogCommand extends ViewCommand<SignUpView> {
        public final String htmlRules;

        ShowRulesDialogCommand(String htmlRules) {
            super("showRulesDialog", OneExecutionStateStrategy.class);
            this.htmlRules = htmlRules;
        }

        @Override
        public void apply(SignUpView view) {
            view.showRulesDialog(htmlRules);
        }
    }

    public class FinishWithSuccessCommand extends ViewCommand<SignUpView> {
        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.finishWithSuccess();
        }
    }

    public class ShowInvalidNicknameDialogCommand extends ViewCommand<SignUpView> {
        ShowInvalidNicknameDialogCommand() {
            super("showInvalidNicknameDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView view) {
            view.showInvalidNicknameDialog();
        }
    }
}
