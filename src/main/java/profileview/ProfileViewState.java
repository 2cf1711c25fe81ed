/*
 * Moxy view state for the profile screen. Every ProfileView call becomes a command that is queued
 * by its strategy, forwarded to each attached view, and then handed back to the strategy.
 * AddToEndSingle commands stay queued as the latest of their kind for replay on attach;
 * OneExecution commands leave the queue once delivered.
 */
package profileview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records ProfileView commands and replays them on each attached view.
 */
public class ProfileViewState extends MvpViewState<ProfileView> implements ProfileView {

    @Override
    public void loadAvatar(String path) {
        // Only the newest avatar path is kept, so after two uploads only the second path is
        // replayed.
        LoadAvatarCommand command = new LoadAvatarCommand(path);
        // Queued before the view check, so a call made with no view attached is not lost.
        viewCommands.beforeApply(command);
        // Returning skips afterApply, so a one-shot command made while detached waits in the queue
        // for the next view.
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.loadAvatar(path);
        }
        // Here the strategy keeps the command; for one-shot commands this same call removes it
        // after delivery.
        viewCommands.afterApply(command);
    }

    @Override
    public void finishAsDeleted() {
        FinishAsDeletedCommand command = new FinishAsDeletedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.finishAsDeleted();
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
        for (ProfileView view : views) {
            view.showInvalidNicknameDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateUsername() {
        UpdateUsernameCommand command = new UpdateUsernameCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.updateUsername();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateHideBlCheckBox() {
        UpdateHideBlCheckBoxCommand command = new UpdateHideBlCheckBoxCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.updateHideBlCheckBox();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateHideAdultCheckBox() {
        UpdateHideAdultCheckBoxCommand command = new UpdateHideAdultCheckBoxCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.updateHideAdultCheckBox();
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
        for (ProfileView view : views) {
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
        for (ProfileView view : views) {
            view.hideLoading();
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
        for (ProfileView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateLinkButtons() {
        UpdateLinkButtonsCommand command = new UpdateLinkButtonsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.updateLinkButtons();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finishWithResultOk() {
        FinishWithResultOkCommand command = new FinishWithResultOkCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : views) {
            view.finishWithResultOk();
        }
        viewCommands.afterApply(command);
    }

    public class LoadAvatarCommand extends ViewCommand<ProfileView> {
        /**
         * The argument is kept in a public final field so apply can repeat the call on replay.
         */
        public final String path;

        LoadAvatarCommand(String path) {
            // The tag names the command, and the strategy class given here is the one the queue
            // actually applies.
            super("loadAvatar", AddToEndSingleStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(ProfileView view) {
            view.loadAvatar(path);
        }
    }

    public class FinishAsDeletedCommand extends ViewCommand<ProfileView> {
        /**
         * Built anew on each call, so each finish is a separate queue entry.
         */
        FinishAsDeletedCommand() {
            super("finishAsDeleted", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.finishAsDeleted();
        }
    }

    public class ShowInvalidNicknameDialogCommand extends ViewCommand<ProfileView> {
        ShowInvalidNicknameDialogCommand() {
            super("showInvalidNicknameDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showInvalidNicknameDialog();
        }
    }

    public class UpdateUsernameCommand extends ViewCommand<ProfileView> {
        UpdateUsernameCommand() {
            // AddToEndSingle here matches the interface default, as for every command without
            // @OneExecution.
            super("updateUsername", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.updateUsername();
        }
    }

    public class UpdateHideBlCheckBoxCommand extends ViewCommand<ProfileView> {
        UpdateHideBlCheckBoxCommand() {
            super("updateHideBlCheckBox", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.updateHideBlCheckBox();
        }
    }

    public class UpdateHideAdultCheckBoxCommand extends ViewCommand<ProfileView> {
        /**
         * Follows the same one-shot rule as UpdateHideBlCheckBoxCommand, queued independently of
         * it.
         */
        UpdateHideAdultCheckBoxCommand() {
            super("updateHideAdultCheckBox", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.updateHideAdultCheckBox();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ProfileView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ProfileView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideLoading();
        }
    }

    public class ShowToastCommand extends ViewCommand<ProfileView> {
        /**
         * The message is held until delivered, then dropped by OneExecutionStateStrategy.
         */
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileView view) {
            view.showToast(message);
        }
    }

    public class UpdateLinkButtonsCommand extends ViewCommand<ProfileView> {
        /**
         * Kept after delivery, so a reattached view gets updateLinkButtons again.
         */
        UpdateLinkButtonsCommand() {
            super("updateLinkButtons", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.updateLinkButtons();
        }
    }

    public class FinishWithResultOkCommand extends ViewCommand<ProfileView> {
        FinishWithResultOkCommand() {
            super("finishWithResultOk", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.finishWithResultOk();
        }
    }
}
