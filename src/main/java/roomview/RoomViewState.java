/*
 * Stands in for RoomView: each call wraps its arguments in a command, hands it to Moxy's command
 * queue, then calls every attached view. List, filter icon, progress and refreshing commands use
 * AddToEndSingleStrategy, so a newly attached view gets only the latest call of each name.
 * Dialogs, toasts and the player use OneExecutionStateStrategy and leave the queue once applied.
 * With no view attached a call returns after queuing, and the command runs when a view attaches.
 */
package roomview;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records RoomView commands and replays them on each attached view; dialogs, toasts and the player
 * open once.
 */
public class RoomViewState extends MvpViewState<RoomView> implements RoomView {

    @Override
    public void clearRooms() {
        ClearRoomsCommand command = new ClearRoomsCommand();
        // beforeApply runs first so the command is queued even with no view; afterApply then lets
        // the strategy drop it if it runs only once.
        viewCommands.beforeApply(command);
        // With no view attached nothing is drawn now; the queued command is replayed on attach.
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.clearRooms();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRooms(List rooms) {
        // The list is held by reference, so a replay draws the list as it is then, not as it was
        // at the call.
        ShowRoomsCommand command = new ShowRoomsCommand(rooms);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.showRooms(rooms);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onItemsInserted(int position, List items) {
        // A newer insert replaces the queued one of the same name, so a replay keeps only the last
        // position with the full list.
        OnItemsInsertedCommand command = new OnItemsInsertedCommand(position, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.onItemsInserted(position, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showFilterDialog(String filters) {
        // The dialog shows once: after it is applied it leaves the queue, so a view attaching
        // again does not reopen it.
        ShowFilterDialogCommand command = new ShowFilterDialogCommand(filters);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.showFilterDialog(filters);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAddRoomDialog(int id, String title, String poster) {
        ShowAddRoomDialogCommand command = new ShowAddRoomDialogCommand(id, title, poster);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.showAddRoomDialog(id, title, poster);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setFilterIcon(boolean isFilterApplied) {
        // Only the latest icon state is kept for replay.
        SetFilterIconCommand command = new SetFilterIconCommand(isFilterApplied);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.setFilterIcon(isFilterApplied);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Show and hide progress have different names, so both can stay queued; their order in the
        // queue decides what a replay shows last.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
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
        for (RoomView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingDialog() {
        // Showing and hiding the loading dialog both run once, so a view attached after they ran
        // sees neither.
        ShowLoadingDialogCommand command = new ShowLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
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
        for (RoomView view : views) {
            view.hideLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Only the newest refreshing value is replayed.
        SetRefreshingCommand command = new SetRefreshingCommand(isRefreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.setRefreshing(isRefreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        // A toast raised with no view waits in the queue and shows once on the next attach.
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openTogetherPlayer(int roomId, int password) {
        // The player opens once per call; RoomPresenterCallback passes -1 as password for an open
        // room.
        OpenTogetherPlayerCommand command = new OpenTogetherPlayerCommand(roomId, password);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (RoomView view : views) {
            view.openTogetherPlayer(roomId, password);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command class below keeps one call's arguments and applies them to a view during
     * replay; the first super argument is the name strategies match on, the second the strategy.
     */
    public class ClearRoomsCommand extends ViewCommand<RoomView> {
        ClearRoomsCommand() {
            super("clearRooms", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RoomView view) {
            view.clearRooms();
        }
    }

    public class ShowRoomsCommand extends ViewCommand<RoomView> {
        public final List rooms;

        ShowRoomsCommand(List rooms) {
            super("showRooms", AddToEndSingleStrategy.class);
            this.rooms = rooms;
        }

        @Override
        public void apply(RoomView view) {
            view.showRooms(rooms);
        }
    }

    public class OnItemsInsertedCommand extends ViewCommand<RoomView> {
        /**
         * Index of the first new row in the list.
         */
        public final int position;
        public final List items;

        OnItemsInsertedCommand(int position, List items) {
            super("onItemsInserted", AddToEndSingleStrategy.class);
            this.position = position;
            this.items = items;
        }

        @Override
        public void apply(RoomView view) {
            view.onItemsInserted(position, items);
        }
    }

    public class ShowFilterDialogCommand extends ViewCommand<RoomView> {
        public final String filters;

        ShowFilterDialogCommand(String filters) {
            // Run once: removed from the queue after it is applied.
            super("showFilterDialog", OneExecutionStateStrategy.class);
            this.filters = filters;
        }

        @Override
        public void apply(RoomView view) {
            view.showFilterDialog(filters);
        }
    }

    public class ShowAddRoomDialogCommand extends ViewCommand<RoomView> {
        /**
         * id, title and poster reach the view unchanged.
         */
        public final int id;
        public final String title;
        public final String poster;

        ShowAddRoomDialogCommand(int id, String title, String poster) {
            // One execution: a view attached after it ran does not show the dialog again.
            super("showAddRoomDialog", OneExecutionStateStrategy.class);
            this.id = id;
            this.title = title;
            this.poster = poster;
        }

        @Override
        public void apply(RoomView view) {
            view.showAddRoomDialog(id, title, poster);
        }
    }

    public class SetFilterIconCommand extends ViewCommand<RoomView> {
        public final boolean isFilterApplied;

        SetFilterIconCommand(boolean isFilterApplied) {
            super("setFilterIcon", AddToEndSingleStrategy.class);
            this.isFilterApplied = isFilterApplied;
        }

        @Override
        public void apply(RoomView view) {
            view.setFilterIcon(isFilterApplied);
        }
    }

    public class ShowProgressCommand extends ViewCommand<RoomView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RoomView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<RoomView> {
        HideProgressCommand() {
            // Has its own name, so it does not remove a queued ShowProgressCommand; the later of
            // the two wins on replay by queue order.
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RoomView view) {
            view.hideProgress();
        }
    }

    public class ShowLoadingDialogCommand extends ViewCommand<RoomView> {
        ShowLoadingDialogCommand() {
            super("showLoadingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RoomView view) {
            view.showLoadingDialog();
        }
    }

    public class HideLoadingDialogCommand extends ViewCommand<RoomView> {
        HideLoadingDialogCommand() {
            // Runs once like the show command; if both are queued with no view, a new view shows
            // and then hides the dialog in call order.
            super("hideLoadingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RoomView view) {
            view.hideLoadingDialog();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<RoomView> {
        public final boolean isRefreshing;

        SetRefreshingCommand(boolean isRefreshing) {
            // Replaced by each newer call, so a view attached later only gets the last value.
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void apply(RoomView view) {
            view.setRefreshing(isRefreshing);
        }
    }

    public class ShowToastCommand extends ViewCommand<RoomView> {
        public final String message;

        ShowToastCommand(String message) {
            // Once applied it leaves the queue, so a view attaching again does not repeat the
            // message.
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RoomView view) {
            view.showToast(message);
        }
    }

    public class OpenTogetherPlayerCommand extends ViewCommand<RoomView> {
        public final int roomId;
        public final int password;

        OpenTogetherPlayerCommand(int roomId, int password) {
            // Run once, so coming back to this tab does not reopen the player.
            super("openTogetherPlayer", OneExecutionStateStrategy.class);
            this.roomId = roomId;
            this.password = password;
        }

        @Override
        public void apply(RoomView view) {
            view.openTogetherPlayer(roomId, password);
        }
    }
}
