/*
 * Each TogetherView call becomes a command that is queued first and then, if views are attached,
 * run on each of them. Rooms, the refreshing flag and progress show/hide keep only their latest
 * call of each kind for replay. Without a view, a call only changes the queue, so one-time
 * commands wait for the next attach.
 */
package togetherview;

import com.zalrirex.adrama.model.together.Room;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records TogetherView commands and replays them on each attached view; messages, dialogs and the
 * player open once.
 */
public class TogetherViewState extends MvpViewState<TogetherView> implements TogetherView {

    @Override
    public void showRooms(List<Room> rooms) {
        // The command stores the list reference as passed, and a newer showRooms replaces it in
        // the queue.
        ShowRoomsCommand command = new ShowRoomsCommand(rooms);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
            view.showRooms(rooms);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A player opened while detached opens on the next attach, once.
     */
    @Override
    public void openPlayer(int roomId) {
        OpenPlayerCommand command = new OpenPlayerCommand(roomId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
            view.openPlayer(roomId);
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
        for (TogetherView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the newest setRefreshing is kept. Example: true then false leaves just false, so a
     * reattached view is not shown refreshing.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    /**
     * showProgress and hideProgress are separate kinds, so both can stay queued and replay in the
     * order of their latest calls.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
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
        for (TogetherView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike progress, the dialog is not kept as state. Once delivered it is not shown again to a
     * view that attaches later.
     */
    @Override
    public void showLoadingDialog() {
        ShowLoadingDialogCommand command = new ShowLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
            view.showLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    /**
     * If both dialog calls arrive while detached, both stay queued and replay as show then hide,
     * each once.
     */
    @Override
    public void hideLoadingDialog() {
        HideLoadingDialogCommand command = new HideLoadingDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TogetherView view : views) {
            view.hideLoadingDialog();
        }
        viewCommands.afterApply(command);
    }

    public class ShowRoomsCommand extends ViewCommand<TogetherView> {
        public final List<Room> rooms;

        ShowRoomsCommand(List<Room> rooms) {
            super("showRooms", AddToEndSingleStrategy.class);
            this.rooms = rooms;
        }

        @Override
        public void apply(TogetherView view) {
            view.showRooms(rooms);
        }
    }

    public class OpenPlayerCommand extends ViewCommand<TogetherView> {
        /**
         * The room id is fixed at call time, so a deferred open uses the id from the original
         * call.
         */
        public final int roomId;

        OpenPlayerCommand(int roomId) {
            super("openPlayer", OneExecutionStateStrategy.class);
            this.roomId = roomId;
        }

        @Override
        public void apply(TogetherView view) {
            view.openPlayer(roomId);
        }
    }

    public class ShowMessageCommand extends ViewCommand<TogetherView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TogetherView view) {
            view.showMessage(message);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<TogetherView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(TogetherView view) {
            view.setRefreshing(refreshing);
        }
    }

    /**
     * Progress commands use AddToEndSingleStrategy, while the loading-dialog commands below use
     * OneExecutionStateStrategy.
     */
    public class ShowProgressCommand extends ViewCommand<TogetherView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TogetherView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<TogetherView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TogetherView view) {
            view.hideProgress();
        }
    }

    public class ShowLoadingDialogCommand extends ViewCommand<TogetherView> {
        ShowLoadingDialogCommand() {
            super("showLoadingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TogetherView view) {
            view.showLoadingDialog();
        }
    }

    public class HideLoadingDialogCommand extends ViewCommand<TogetherView> {
        HideLoadingDialogCommand() {
            super("hideLoadingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TogetherView view) {
            view.hideLoadingDialog();
        }
    }
}
