/*
 * Buffers OrdersView calls: each becomes a command that its strategy places in the stored queue,
 * is applied to every attached view, and may then be dropped. Views that attach later replay the
 * remaining queue. They get the latest list, progress and refresh state, the last prepend and the
 * last insert, and any toast not yet shown.
 */
package orderui;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records OrdersView commands and replays them on each attached view.
 */
public class OrdersViewState extends MvpViewState<OrdersView> implements OrdersView {

    @Override
    public void setRefreshing(boolean isRefreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(isRefreshing);
        // Queued before the view check so the refresh state survives a detached period; with no
        // view, the early return skips afterApply and the stored command is replayed on attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
            view.setRefreshing(isRefreshing);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showOrders(List orders) {
        // The list goes into the command by reference, so replay passes the same list object with
        // whatever it then holds.
        ShowOrdersCommand command = new ShowOrdersCommand(orders);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
            view.showOrders(orders);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onItemsPrepended(List items) {
        // Prepends are add-to-end-single, so only the latest is kept: two prepends while detached
        // replay as just the second batch.
        OnItemsPrependedCommand command = new OnItemsPrependedCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
            view.onItemsPrepended(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onItemsInserted(int position, List items) {
        // Likewise only the last insert survives, with its position and items kept together; an
        // earlier insert made while detached is not replayed.
        OnItemsInsertedCommand command = new OnItemsInsertedCommand(position, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
            view.onItemsInserted(position, items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Show and hide progress are different kinds, so both can sit in the queue, ordered by
        // last call; showProgress then hideProgress replays as hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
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
        for (OrdersView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        // A toast is one-shot: it is stored until one delivery reaches the attached views, then
        // removed, so the next attach does not show it again.
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrdersView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    public class SetRefreshingCommand extends ViewCommand<OrdersView> {
        public final boolean isRefreshing;

        SetRefreshingCommand(boolean isRefreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void apply(OrdersView view) {
            view.setRefreshing(isRefreshing);
        }
    }

    public class ShowOrdersCommand extends ViewCommand<OrdersView> {
        public final List orders;

        ShowOrdersCommand(List orders) {
            super("showOrders", AddToEndSingleStrategy.class);
            this.orders = orders;
        }

        @Override
        public void apply(OrdersView view) {
            view.showOrders(orders);
        }
    }

    public class OnItemsPrependedCommand extends ViewCommand<OrdersView> {
        public final List items;

        OnItemsPrependedCommand(List items) {
            super("onItemsPrepended", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(OrdersView view) {
            view.onItemsPrepended(items);
        }
    }

    /**
     * Holds the insert position with its items, so a replay passes the same index it was first
     * given.
     */
    public class OnItemsInsertedCommand extends ViewCommand<OrdersView> {
        public final int position;
        public final List items;

        OnItemsInsertedCommand(int position, List items) {
            super("onItemsInserted", AddToEndSingleStrategy.class);
            this.position = position;
            this.items = items;
        }

        @Override
        public void apply(OrdersView view) {
            view.onItemsInserted(position, items);
        }
    }

    public class ShowProgressCommand extends ViewCommand<OrdersView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrdersView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<OrdersView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrdersView view) {
            view.hideProgress();
        }
    }

    /**
     * Pairs the message with the one-execution strategy, which removes the command after its first
     * apply.
     */
    public class ShowToastCommand extends ViewCommand<OrdersView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OrdersView view) {
            view.showToast(message);
        }
    }
}
