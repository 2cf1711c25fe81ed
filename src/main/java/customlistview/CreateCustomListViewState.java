/*
 * Relays CreateCustomListView calls from a presenter to every attached screen. Each call becomes a
 * command that the queue sees first, so a screen attached later still gets it. The items and image
 * commands are kept, and each replaces its own earlier command, so a recreated form shows the
 * latest list and picked image. A message stays queued only until it has run once.
 */
package customlistview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records CreateCustomListView commands and replays them on each attached view.
 */
public class CreateCustomListViewState extends MvpViewState<CreateCustomListView> implements CreateCustomListView {

    @Override
    public void showItems(List list) {
        ShowItemsCommand command = new ShowItemsCommand(list);
        // The command is queued before the view check, so calls made while no form is attached are
        // not lost.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CreateCustomListView view : views) {
            view.showItems(list);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showImage(String image) {
        ShowImageCommand command = new ShowImageCommand(image);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CreateCustomListView view : views) {
            view.showImage(image);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CreateCustomListView view : views) {
            view.showMessage(message);
        }
        // Signals that every view has applied the message. Only then does the one-execution
        // strategy drop it, so a message sent with no view waits for the next attach.
        viewCommands.afterApply(command);
    }

    /**
     * Holds the list reference as passed, so a replay shows the list's contents at the time of the
     * replay.
     */
    public class ShowItemsCommand extends ViewCommand<CreateCustomListView> {
        public final List list;

        ShowItemsCommand(List list) {
            super("showItems", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(CreateCustomListView view) {
            view.showItems(list);
        }
    }

    /**
     * Passes the image string through unchanged. A second pick replaces this command in the queue.
     */
    public class ShowImageCommand extends ViewCommand<CreateCustomListView> {
        public final String image;

        ShowImageCommand(String image) {
            super("showImage", AddToEndSingleStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(CreateCustomListView view) {
            view.showImage(image);
        }
    }

    /**
     * Runs once per delivery and is not replayed when the form is recreated.
     */
    public class ShowMessageCommand extends ViewCommand<CreateCustomListView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CreateCustomListView view) {
            view.showMessage(message);
        }
    }
}
