/*
 * Moxy view state for the person screen. Each PersonView call becomes a command that is queued by
 * its strategy, passed to every attached view, and then handed back to the strategy. A view that
 * attaches later gets the queued commands replayed through each command's apply.
 */
package personui;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records PersonView commands and replays them on each attached view.
 */
public class PersonViewState extends MvpViewState<PersonView> implements PersonView {

    @Override
    public void addTab(String title, String tag) {
        // AddToEnd keeps every tab command, so three addTab calls replay as three tabs in call
        // order.
        AddTabCommand command = new AddTabCommand(title, tag);
        // Queuing comes before the view check, so calls made while no view is attached are
        // replayed on attach.
        viewCommands.beforeApply(command);
        // Leaving here skips afterApply, so a one-shot message stays queued until a view receives
        // it.
        if (hasNotView()) {
            return;
        }
        for (PersonView view : views) {
            view.addTab(title, tag);
        }
        // For AddToEnd this keeps the command; for showMessage's OneExecution the same call
        // removes it after delivery.
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(List list) {
        // Only the latest list is kept. PersonCallback passes all loaded pages in each call, so a
        // replay restores the whole list.
        ShowItemsCommand command = new ShowItemsCommand(list);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PersonView view : views) {
            view.showItems(list);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are distinct commands, each kept once and moved to the end
        // when called again. So show, hide, show replays as hide then show, ending with progress
        // visible.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PersonView view : views) {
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
        for (PersonView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the last refreshing value is replayed.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PersonView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // A message is delivered once; a view attaching later does not see it again.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PersonView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    public class AddTabCommand extends ViewCommand<PersonView> {
        /**
         * Public final fields keep the arguments so apply can repeat the call on replay.
         */
        public final String title;
        public final String tag;

        AddTabCommand(String title, String tag) {
            // The strategy passed to the superclass is the one the queue uses; here it matches the
            // interface method's annotation.
            super("addTab", AddToEndStrategy.class);
            this.title = title;
            this.tag = tag;
        }

        @Override
        public void apply(PersonView view) {
            view.addTab(title, tag);
        }
    }

    public class ShowItemsCommand extends ViewCommand<PersonView> {
        public final List list;

        ShowItemsCommand(List list) {
            super("showItems", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(PersonView view) {
            view.showItems(list);
        }
    }

    public class ShowProgressCommand extends ViewCommand<PersonView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PersonView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<PersonView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PersonView view) {
            view.hideProgress();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<PersonView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(PersonView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowMessageCommand extends ViewCommand<PersonView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PersonView view) {
            view.showMessage(message);
        }
    }
}
