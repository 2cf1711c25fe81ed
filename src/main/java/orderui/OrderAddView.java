/*
 * Screen for adding an order: the added order and messages reach it once, while loading and the
 * submit button's state are kept as their latest values.
 */
package orderui;

import com.zalrirex.adrama.model.order.Order;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderAddView extends MvpView {

    @OneExecution
    void onOrderAdded(Order order);

    @OneExecution
    void showMessage(String message);

    void hideLoading();

    void showLoading();

    void setSubmitEnabled(boolean enabled);
}
