/*
 * Routes one kind of HomePresenter result per instance, chosen by its index. Feed items are
 * appended to the presenter's list, an error becomes a message, and a count object drives the
 * notification badge.
 */
package ec;

import adapters.ListItem;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.home.HomePresenter;

import java.io.IOException;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * HomePresenter's results: 0 the feed, 1 its error, 2 the unread notification count.
 */
public final class HomeCallback implements Consumer<Object> {

    private final HomePresenter presenter;
    private final int index;

    public HomeCallback(HomePresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (index) {
            case 0:
                // Appended rather than replaced, so the presenter's list grows with each result
                // and the view is given the whole list.
                presenter.items.addAll((List<ListItem>) result);
                presenter.getViewState().showItems(presenter.items);
                break;
            case 1:
                // A failed connection shows the app's own network error text.
                Throwable error = (Throwable) result;
                presenter.getViewState().showError(error instanceof IOException ? null : error.getMessage());
                break;
            case 2:
                // Reads the "count" field, which must be present: {"count":3} shows a badge of 3,
                // and {"count":0} hides it.
                int count = ((JsonObject) result).get("count").getAsInt();
                // Zero or a negative count hides the badge.
                if (count > 0) {
                    presenter.getViewState().showNotifBadge(count);
                } else {
                    presenter.getViewState().hideNotifBadge();
                }
                break;
            // Any other index ignores the result.
            default:
                break;
        }
    }
}
