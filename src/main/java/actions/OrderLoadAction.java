package actions;

import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.model.order.OrderResponse;
import com.zalrirex.adrama.presentation.order.OrderPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of list requests: 10 a page of orders for its filter. A page of a filter no longer
 * shown is dropped; otherwise it is added to that filter's list, which is shown.
 */
public final class OrderLoadAction implements Consumer<OrderResponse> {

    private final OrderPresenter presenter;
    private final int index;
    private final String filter;

    public OrderLoadAction(OrderPresenter presenter, int index, String filter) {
        this.presenter = presenter;
        this.index = index;
        this.filter = filter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(OrderResponse response) {
        // A late page for a filter the user has switched away from is dropped, so it does not mix
        // into the list now shown.
        if (!filter.equals(presenter.filter)) {
            return;
        }
        List<Order> orders = (List<Order>) presenter.orders.get(filter);
        if (orders == null) {
            orders = new ArrayList<>();
            presenter.orders.put(filter, orders);
        }
        orders.addAll(response.getItems());
        // The next request starts after everything loaded so far. For example, two pages of 20
        // give an offset of 40.
        presenter.offset = orders.size();
        // For example, with a total of 45, pages of 20, 20 and 5 set this to true. Pages that stay
        // below the total keep it false.
        presenter.allLoaded = orders.size() >= response.getTotal();
        presenter.getViewState().showOrders(orders);
    }
}
