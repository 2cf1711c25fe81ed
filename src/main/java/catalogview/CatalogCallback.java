/*
 * Handles each stage of a catalog page request and writes straight into CatalogPresenter's loading
 * flag, items list, offset and page; index picks the stage. Start sets loading and turns the
 * refresh spinner on, and run clears both once the request ends. A page either appends its
 * releases and moves the page on, or reports a failed answer or an empty first page.
 */
package catalogview;

import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

/**
 * CatalogPresenter's page request: 0 it starts, 1 it ends, 2 its page, 3 its error.
 */
public final class CatalogCallback implements Consumer<Object>, Action {

    private final CatalogPresenter presenter;
    private final int index;

    public CatalogCallback(CatalogPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        // 1: the request has ended either way.
        presenter.loading = false;
        presenter.getViewState().setRefreshing(false);
    }

    @Override
    public void accept(Object result) {
        switch (index) {
            case 0:
                presenter.loading = true;
                presenter.getViewState().setRefreshing(true);
                break;
            case 2:
                ReleaseResponse response = (ReleaseResponse) result;
                if (!response.getSuccess()) {
                    // isEmpty tells the view whether any items are loaded yet.
                    presenter.getViewState().showError(response.getMessage(), presenter.items.isEmpty());
                    break;
                }
                List<Release> releases = response.getItems();
                if (presenter.page == 0 && releases.isEmpty()) {
                    presenter.getViewState().showNothingFound();
                    break;
                }
                // With 20 items held, a page of 20 gives start 20, items 40 and offset 40, and
                // insertItems(20, ...) reports the new rows from position 20.
                int start = presenter.offset;
                presenter.items.addAll(releases);
                presenter.offset = presenter.items.size();
                if (presenter.page == 0) {
                    // Page 0 shows the whole list; later pages only insert, and an empty later
                    // page sends nothing to the view.
                    presenter.getViewState().showItems(presenter.items);
                } else if (!releases.isEmpty()) {
                    presenter.getViewState().insertItems(start, presenter.items);
                }
                // An empty page past the end keeps the page, so the next scroll asks for it again.
                if (!releases.isEmpty()) {
                    presenter.page++;
                }
                break;
            case 3:
                // A failed connection shows the app's own network error text.
                Throwable error = (Throwable) result;
                // An IOException maps to a null message, and any other error passes its own text.
                presenter.getViewState().showError(error instanceof IOException ? null : error.getMessage(), presenter.items.isEmpty());
                break;
            default:
                break;
        }
    }
}
