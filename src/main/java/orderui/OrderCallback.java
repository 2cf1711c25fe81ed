/*
 * Serves the order list request as both its start or error consumer and its completion action,
 * sharing the presenter's loading flag and offset.
 */
package orderui;

import com.zalrirex.adrama.presentation.order.OrderPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The order list request's steps: 0 start (progress, unless pulled to refresh), 1 end, 2 error.
 */
public final class OrderCallback implements Consumer<Object>, Action {

    private final OrderPresenter presenter;
    private final int index;

    public OrderCallback(OrderPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        // Index 0 is the start: progress shows only at offset 0, so a page at offset 20 loads
        // without it; any other index treats value as a Throwable.
        if (index == 0) {
            presenter.loading = true;
            if (presenter.offset == 0) {
                presenter.getViewState().showProgress();
            }
        } else {
            presenter.getViewState().showToast(((Throwable) value).getMessage());
        }
    }

    @Override
    public void run() {
        // Runs whatever the index, clearing loading and both indicators.
        presenter.loading = false;
        presenter.getViewState().hideProgress();
        presenter.getViewState().setRefreshing(false);
    }
}
