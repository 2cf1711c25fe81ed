/*
 * Routes the order form's request callbacks to view-state calls, with the index given at
 * construction picking the step. One object serves as either an RxJava Consumer or an Action.
 */
package orderviews;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderAddPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The order form's request steps: 4 start (loading, no second submit), 5 end, 6 the answer: the
 * added order, or the server's message, 7 the error.
 */
public final class PresenterCallback implements Consumer<Object>, Action {

    private final OrderAddPresenter presenter;
    private final int index;

    public PresenterCallback(OrderAddPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    /**
     * Index 5 and any other unlisted value do nothing here; the end step works through run.
     */
    @Override
    public void accept(Object value) {
        switch (index) {
            case 4:
                presenter.getViewState().showLoading();
                presenter.getViewState().setSubmitEnabled(false);
                break;
            case 6:
                // The answer must hold a boolean "success". A true one must also hold "results"
                // shaped as an Order; a false one must hold a "message" string.
                JsonObject answer = (JsonObject) value;
                if (answer.get("success").getAsBoolean()) {
                    presenter.getViewState().onOrderAdded(new Gson().fromJson(answer.get("results"), Order.class));
                } else {
                    presenter.getViewState().showMessage(answer.get("message").getAsString());
                }
                break;
            case 7:
                presenter.getViewState().showMessage(((Throwable) value).getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same for every index and undoes step 4: loading is hidden and submit is enabled
     * again.
     */
    @Override
    public void run() {
        presenter.getViewState().hideLoading();
        presenter.getViewState().setSubmitEnabled(true);
    }
}
