/*
 * Records MainView's two dialog commands and delivers them to the attached views. Each method
 * builds a command holding its arguments, records it with beforeApply, and stops there if no view
 * is attached. Otherwise, it calls every view and then afterApply.
 */
package gc;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Records MainView commands and replays them on each attached view.
 */
public class MainViewState extends MvpViewState<MainView> implements MainView {

    @Override
    public void showHtmlDialog(String title, String message, String token) {
        ShowHtmlDialogCommand command = new ShowHtmlDialogCommand(title, message, token);
        // The command is recorded before the view check, so a dialog requested while no view is
        // attached still appears when a view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showHtmlDialog(title, message, token);
        }
        // afterApply runs only after every attached view has been called.
        viewCommands.afterApply(command);
    }

    @Override
    public void showUpdateDialog(String changelog, String url, boolean isForceUpdateNeeded) {
        // The force flag travels in the command, so a replayed update dialog keeps it.
        ShowUpdateDialogCommand command = new ShowUpdateDialogCommand(changelog, url, isForceUpdateNeeded);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showUpdateDialog(changelog, url, isForceUpdateNeeded);
        }
        viewCommands.afterApply(command);
    }

    public class ShowHtmlDialogCommand extends ViewCommand<MainView> {
        public final String title;
        public final String message;
        public final String token;

        ShowHtmlDialogCommand(String title, String message, String token) {
            // Under this strategy, a later HTML dialog replaces the recorded one, so only the
            // latest one is replayed.
            super("showHtmlDialog", AddToEndSingleStrategy.class);
            this.title = title;
            this.message = message;
            this.token = token;
        }

        @Override
        public void apply(MainView view) {
            view.showHtmlDialog(title, message, token);
        }
    }

    public class ShowUpdateDialogCommand extends ViewCommand<MainView> {
        public final String changelog;
        public final String url;
        public final boolean isForceUpdateNeeded;

        ShowUpdateDialogCommand(String changelog, String url, boolean isForceUpdateNeeded) {
            super("showUpdateDialog", AddToEndSingleStrategy.class);
            this.changelog = changelog;
            this.url = url;
            this.isForceUpdateNeeded = isForceUpdateNeeded;
        }

        @Override
        public void apply(MainView view) {
            view.showUpdateDialog(changelog, url, isForceUpdateNeeded);
        }
    }
}
