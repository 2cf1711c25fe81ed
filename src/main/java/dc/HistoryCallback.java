/*
 * Serves as the history presenter's Runnable, Action and Consumer, and index chooses the role. run
 * either restarts loading from page 0 or, when a request ends, clears the loading flag and the
 * refresh and progress indicators. accept turns an error into a message, a refused answer into its
 * message, and a page into list contents. Page 0 replaces the list, and later pages append to it.
 */
package dc;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.history.History;
import com.zalrirex.adrama.model.history.HistoryResponse;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import sc.WatchListCallback;

/**
 * HistoryPresenter's callbacks: 0 the history changed elsewhere (load it again), 1 a page request
 * ended, 2 its page, 3 its error.
 */
public final class HistoryCallback implements Runnable, Action, Consumer<Object> {

    public final HistoryPresenter presenter;
    private final int index;

    public HistoryCallback(HistoryPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            // page is reset before load, so the answer takes the page 0 branch and replaces the
            // list.
            presenter.page = 0;
            presenter.load(true);
            return;
        }
        // Reached for every index except 0, so it ends the request whether it succeeded or failed.
        presenter.loading = false;
        presenter.getViewState().setRefreshing(false);
        presenter.getViewState().hideProgress();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        if (index == 3) {
            String message = WatchListCallback.message((Throwable) result);
            // Falls back to the generic network error when the throwable gives no message.
            presenter.getViewState().showMessage(message == null ? App.instance.getString(R.string.network_error) : message);
            return;
        }
        HistoryResponse response = (HistoryResponse) result;
        if (!response.getSuccess()) {
            presenter.getViewState().showMessage(response.getMessage());
            return;
        }
        List<History> entries = response.getItems();
        if (presenter.page == 0) {
            presenter.items.clear();
            presenter.items.addAll(entries);
            presenter.getViewState().setItems(presenter.items);
        } else if (entries.isEmpty()) {
            // Past the end: the next scroll asks for the same page again.
            presenter.page--;
        } else {
            // The old size is the position of the first new row. For example, 20 kept items plus
            // 20 new ones insert from position 20.
            int start = presenter.items.size();
            presenter.items.addAll(entries);
            presenter.getViewState().insertItems(start, presenter.items);
        }
    }
}
