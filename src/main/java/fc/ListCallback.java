/*
 * Serves one ListPresenter page request both as an Rx consumer and as its completion action. The
 * index chooses what accept does: subscription start, the releases answer, or the error. The run
 * method clears the loading flag and the spinner when the request ends. The presenter's items,
 * count and nextOffset fields are shared state that this class advances page by page.
 */
package fc;

import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.presentation.list.ListPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

/**
 * ListPresenter's page request: 0 it starts, 1 it ends, 2 its releases, 3 its error.
 */
public final class ListCallback implements Consumer<Object>, Action {

    private final ListPresenter presenter;
    private final int index;

    public ListCallback(ListPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    /**
     * The completion action always stops the spinner, whatever index this instance holds.
     */
    @Override
    public void run() {
        presenter.loading = false;
        presenter.getViewState().setRefreshing(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (index) {
            case 0:
                // The loading flag is raised before the request runs, and run lowers it at the
                // end.
                presenter.loading = true;
                presenter.getViewState().setRefreshing(true);
                break;
            case 2:
                ReleaseResponse response = (ReleaseResponse) result;
                // An answer marked as unsuccessful shows its message and changes no list state.
                if (!response.getSuccess()) {
                    presenter.getViewState().showError(response.getMessage(), presenter.items.isEmpty());
                    break;
                }
                List<Release> releases = response.getItems();
                // The old count is kept so it can tell a first page from a later one and give the
                // insert position. For example, with count 20 and 10 new releases, items grow to
                // 30, count becomes 30, nextOffset becomes 31, and insertItems gets 20.
                int start = presenter.count;
                // "Nothing found" appears only when the very first page is empty. An empty later
                // page changes no count and makes no view call.
                if (start == 0 && releases.isEmpty()) {
                    presenter.getViewState().showNothingFound();
                    break;
                }
                presenter.items.addAll(releases);
                presenter.count = presenter.items.size();
                presenter.nextOffset = presenter.count + 1;
                // A first page shows the whole list, while later pages only insert the new tail.
                if (start == 0) {
                    presenter.getViewState().showItems(presenter.items);
                } else if (!releases.isEmpty()) {
                    presenter.getViewState().insertItems(start, presenter.items);
                }
                break;
            case 3:
                // A failed connection shows the app's own network error text.
                Throwable error = (Throwable) result;
                // The second argument tells the view whether any rows exist to keep under the
                // error.
                presenter.getViewState().showError(error instanceof IOException ? null : error.getMessage(), presenter.items.isEmpty());
                break;
            // Index 1 and any other index make accept do nothing.
            default:
                break;
        }
    }
}
