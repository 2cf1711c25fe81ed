/*
 * Order list screen: the list, inserts, progress and refresh state are kept as each kind's last
 * value for replay, while a toast is delivered once.
 */
package orderui;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrdersView extends MvpView {

    void setRefreshing(boolean isRefreshing);

    void showOrders(List orders);

    void onItemsPrepended(List items);

    void onItemsInserted(int position, List items);

    void showProgress();

    void hideProgress();

    @OneExecution
    void showToast(String message);
}
