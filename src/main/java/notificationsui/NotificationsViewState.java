/*
 * Stands between the presenter and any attached notifications screens. Each view method wraps its
 * arguments in a command and lets that command's strategy update the stored queue. It then calls
 * the method on every attached view, and lets the strategy act again once the call is done. The
 * queue outlives the views, so a screen that attaches later is brought up to date by replaying the
 * stored commands through their apply methods.
 */
package notificationsui;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records NotificationsView commands and replays them on each attached view.
 */
public class NotificationsViewState extends MvpViewState<NotificationsView> implements NotificationsView {

    @Override
    public void addTab(String title, String tag) {
        AddTabCommand command = new AddTabCommand(title, tag);
        // beforeApply runs before the view check so the command is queued even when no view is
        // attached; the early return below then leaves it stored for replay on the next attach.
        viewCommands.beforeApply(command);
        // With no view attached nothing is shown now and afterApply is skipped, so even a one-time
        // command stays queued until a view receives it.
        if (hasNotView()) {
            return;
        }
        // Each attached view gets the same arguments; addTab uses the add-to-end strategy, so
        // every tab added is kept and re-added in order on replay, not only the last.
        for (NotificationsView view : views) {
            view.addTab(title, tag);
        }
        // afterApply lets the strategy drop the command once delivered; add-to-end and
        // add-to-end-single commands stay queued for later views.
        viewCommands.afterApply(command);
    }

    @Override
    public void showNotifications(List list) {
        // The command holds the list by reference, so a replay passes the same list object with
        // whatever it holds at that time.
        ShowNotificationsCommand command = new ShowNotificationsCommand(list);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
            view.showNotifications(list);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateItem(int position) {
        // Item updates are one-shot: the position is delivered once and then dropped, so a later
        // attach does not redo it against a list that may have changed.
        UpdateItemCommand command = new UpdateItemCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
            view.updateItem(position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Show and hide progress are separate command kinds, each keeping only its latest copy at
        // the queue's end, so replay ends on whichever was called last: show then hide replays as
        // hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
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
        for (NotificationsView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the newest refreshing flag is kept, so setRefreshing(true) then
        // setRefreshing(false) replays just false.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // A message is delivered once; if no view is attached it waits in the queue and is shown
        // by the first view that attaches.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingDialog() {
        ShowLoadingDialogCommand command = new ShowLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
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
        for (NotificationsView view : views) {
            view.hideLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateTabCounter(int unreadCount, String tabTag) {
        // Counter updates keep every call in order because -1 is relative: for one tag, 5 then -1
        // must both replay to end at 4, which keeping only the last call would turn into a bare
        // -1.
        UpdateTabCounterCommand command = new UpdateTabCounterCommand(unreadCount, tabTag);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView view : views) {
            view.updateTabCounter(unreadCount, tabTag);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command class pairs a name with the strategy that governs it in the queue and holds the
     * call's arguments in final fields. It replays them through apply. The strategy given here is
     * what the queue obeys, so it has to agree with the one the interface declares.
     */
    public class AddTabCommand extends ViewCommand<NotificationsView> {
        public final String title;
        public final String tag;

        AddTabCommand(String title, String tag) {
            super("addTab", AddToEndStrategy.class);
            this.title = title;
            this.tag = tag;
        }

        @Override
        public void apply(NotificationsView view) {
            view.addTab(title, tag);
        }
    }

    public class ShowNotificationsCommand extends ViewCommand<NotificationsView> {
        public final List list;

        ShowNotificationsCommand(List list) {
            super("showNotifications", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(NotificationsView view) {
            view.showNotifications(list);
        }
    }

    public class UpdateItemCommand extends ViewCommand<NotificationsView> {
        public final int position;

        UpdateItemCommand(int position) {
            super("updateItem", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(NotificationsView view) {
            view.updateItem(position);
        }
    }

    public class ShowProgressCommand extends ViewCommand<NotificationsView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(NotificationsView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<NotificationsView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(NotificationsView view) {
            view.hideProgress();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<NotificationsView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(NotificationsView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowMessageCommand extends ViewCommand<NotificationsView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(NotificationsView view) {
            view.showMessage(message);
        }
    }

    public class ShowLoadingDialogCommand extends ViewCommand<NotificationsView> {
        ShowLoadingDialogCommand() {
            super("showLoadingDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(NotificationsView view) {
            view.showLoadingDialog();
        }
    }

    public class HideLoadingDialogCommand extends ViewCommand<NotificationsView> {
        HideLoadingDialogCommand() {
            super("hideLoadingDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(NotificationsView view) {
            view.hideLoadingDialog();
        }
    }

    /**
     * Keeps one call's count and tab tag; under add-to-end every instance stays queued, one per
     * call.
     */
    public class UpdateTabCounterCommand extends ViewCommand<NotificationsView> {
        public final int unreadCount;
        public final String tabTag;

        UpdateTabCounterCommand(int unreadCount, String tabTag) {
            super("updateTabCounter", AddToEndStrategy.class);
            this.unreadCount = unreadCount;
            this.tabTag = tabTag;
        }

        @Override
        public void apply(NotificationsView view) {
            view.updateTabCounter(unreadCount, tabTag);
        }
    }
}
