/*
 * Serves as the RxJava Consumer and Action for SearchPresenter's page loads, chosen by index: 0
 * turns refreshing on, 2 merges a CategoryResponse into presenter.items, and 3 turns an error into
 * a retry row. run() turns refreshing off whatever the index. It reads and writes the presenter's
 * items, page, offset and endReached directly.
 */
package searchview;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.CategoryResponse;
import com.zalrirex.adrama.presentation.search.SearchPresenter;

import delegates.RetryDelegate;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

/**
 * SearchPresenter's page request: 0 it starts, 1 it ends, 2 its rows, 3 its error, which ends the
 * list with a retry row.
 */
public final class SearchCallback implements Consumer<Object>, Action {

    private final SearchPresenter presenter;
    private final int index;

    public SearchCallback(SearchPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        presenter.getViewState().setRefreshing(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // items is the presenter's own list, so each change here is also the presenter's state.
        List items = presenter.items;
        switch (index) {
            case 0:
                presenter.getViewState().setRefreshing(true);
                break;
            case 2:
                CategoryResponse response = (CategoryResponse) result;
                if (!response.getSuccess()) {
                    presenter.getViewState().showError(response.getMessage(), items.isEmpty());
                    break;
                }
                // Page 0 starts a fresh list, while later pages append.
                if (presenter.page == 0) {
                    items.clear();
                }
                // A retry row from an earlier failure is dropped before new rows are added.
                items.removeIf(item -> item instanceof RetryDelegate.Retry);
                List rows = response.getCategories();
                // An empty page marks the end; the empty state appears only when nothing was
                // loaded at all.
                if (rows.isEmpty()) {
                    presenter.endReached = true;
                    if (items.isEmpty()) {
                        presenter.getViewState().clearItems();
                        presenter.getViewState().showNothingFound();
                    }
                    break;
                }
                items.addAll(rows);
                // offset becomes the row count, so two pages of 10 rows give 20.
                presenter.offset = items.size();
                presenter.getViewState().showItems(items);
                break;
            case 3:
                Throwable error = (Throwable) result;
                // For an IOException the message is dropped, so the retry row shows the
                // network_error string and showError gets null.
                String message = error instanceof IOException ? null : error.getMessage();
                items.removeIf(item -> item instanceof RetryDelegate.Retry);
                items.add(new RetryDelegate.Retry(message == null ? App.instance.getString(R.string.network_error) : message));
                presenter.getViewState().showItems(items);
                presenter.getViewState().showError(message, false);
                break;
            default:
                break;
        }
    }
}
