/*
 * Buffers OrderAddView calls: each call becomes a command, its strategy updates the stored queue,
 * every attached view receives the call, and the strategy may then drop it. A view that attaches
 * later replays what is left, so it gets the latest loading and submit-enabled state and any
 * one-shot result not yet delivered.
 */
package orderui;

import com.zalrirex.adrama.model.order.Order;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records OrderAddView commands and replays them on each attached view.
 */
public class OrderAddViewState extends MvpViewState<OrderAddView> implements OrderAddView {

    @Override
    public void onOrderAdded(Order order) {
        OnOrderAddedCommand command = new OnOrderAddedCommand(order);
        // Queued before the view check so an order added while no screen is attached is kept and
        // handed to the next one; afterApply then removes it, so it is delivered only once.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrderAddView view : views) {
            view.onOrderAdded(order);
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
        for (OrderAddView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Hide and show loading are separate kinds, each keeping its latest copy at the queue's
        // end, so replay finishes on the one called last: showLoading then hideLoading replays as
        // hidden.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrderAddView view : views) {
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
        for (OrderAddView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Only the newest enabled flag survives, so false then true replays just true.
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OrderAddView view : views) {
            view.setSubmitEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the added order by reference for a one-time delivery; under the one-execution strategy
     * it leaves the queue once applied.
     */
    public class OnOrderAddedCommand extends ViewCommand<OrderAddView> {
        public final Order order;

        OnOrderAddedCommand(Order order) {
            super("onOrderAdded", OneExecutionStateStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(OrderAddView view) {
            view.onOrderAdded(order);
        }
    }

    public class ShowMessageCommand extends ViewCommand<OrderAddView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OrderAddView view) {
            view.showMessage(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<OrderAddView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderAddView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<OrderAddView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderAddView view) {
            view.showLoading();
        }
    }

    /**
     * Keeps one flag per call; the add-to-end-single strategy lets each new instance replace the
     * previous one.
     */
    public class SetSubmitEnabledCommand extends ViewCommand<OrderAddView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            super("setSubmitEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(OrderAddView view) {
            view.setSubmitEnabled(enabled);
        }
    }
}
