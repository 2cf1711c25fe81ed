/*
 * Moxy view state for TranslatorSearchView. Each call wraps its arguments in a command, queues it
 * by the command's strategy, forwards it to every attached view, and then lets the strategy drop
 * it. Views that attach later get the remaining queue replayed through each command's apply.
 */
package orderui;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records TranslatorSearchView commands and replays them on each attached view.
 */
public class TranslatorSearchViewState extends MvpViewState<TranslatorSearchView> implements TranslatorSearchView {

    /**
     * showTranslators and clearResults are separate commands, so both may stay queued.
     * AddToEndSingle moves the newer one to the end: show then clear replays as an empty result,
     * and clear then show replays the list.
     */
    @Override
    public void showTranslators(List translators) {
        ShowTranslatorsCommand command = new ShowTranslatorsCommand(translators);
        // Queuing happens before the view check, so a call made with no view attached is still
        // replayed on the next attach.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so a one-shot message or error stays queued until a
        // view receives it.
        if (hasNotView()) {
            return;
        }
        for (TranslatorSearchView view : views) {
            view.showTranslators(translators);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each message is shown once: afterApply removes it, so a view that reattaches later does not
     * see it again.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TranslatorSearchView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TranslatorSearchView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearResults() {
        ClearResultsCommand command = new ClearResultsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TranslatorSearchView view : views) {
            view.clearResults();
        }
        viewCommands.afterApply(command);
    }

    public class ShowTranslatorsCommand extends ViewCommand<TranslatorSearchView> {
        public final List translators;

        ShowTranslatorsCommand(List translators) {
            // The strategy passed here is the one the queue applies; it matches the interface's
            // default.
            super("showTranslators", AddToEndSingleStrategy.class);
            this.translators = translators;
        }

        @Override
        public void apply(TranslatorSearchView view) {
            view.showTranslators(translators);
        }
    }

    public class ShowMessageCommand extends ViewCommand<TranslatorSearchView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TranslatorSearchView view) {
            view.showMessage(message);
        }
    }

    public class ShowErrorCommand extends ViewCommand<TranslatorSearchView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TranslatorSearchView view) {
            view.showError(message);
        }
    }

    public class ClearResultsCommand extends ViewCommand<TranslatorSearchView> {
        ClearResultsCommand() {
            super("clearResults", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TranslatorSearchView view) {
            view.clearResults();
        }
    }
}
