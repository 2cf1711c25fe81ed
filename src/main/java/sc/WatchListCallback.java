/*
 * Applies each step of a watch-list page request to a WatchListPresenter: step 0 sets loading and
 * shows the spinner, run clears both, step 2 adds a page of releases, and step 3 shows an error.
 * It keeps the presenter's items, loadedCount and page in step, and message turns a failed call
 * into the text the view shows.
 */
package sc;

import com.google.gson.JsonParser;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.presentation.watchlist.WatchListPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

/**
 * WatchListPresenter's page request: 0 it starts, 1 it ends, 2 its releases, 3 its error.
 */
public final class WatchListCallback implements Consumer<Object>, Action {

    private final WatchListPresenter presenter;
    private final int index;

    public WatchListCallback(WatchListPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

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
                presenter.loading = true;
                presenter.getViewState().setRefreshing(true);
                break;
            case 2:
                ReleaseResponse response = (ReleaseResponse) result;
                if (!response.getSuccess()) {
                    // isEmpty tells the view whether anything is loaded yet; the page is kept, so
                    // a retry asks for the same page again.
                    presenter.getViewState().showError(response.getMessage(), presenter.items.isEmpty());
                    break;
                }
                List<Release> releases = response.getItems();
                // Only an empty first page means nothing found; an empty later page is the end of
                // the list.
                if (presenter.page == 0 && releases.isEmpty()) {
                    presenter.getViewState().showNothingFound();
                    break;
                }
                // With 20 loaded and 20 more, start is 20 and loadedCount becomes 40, and the view
                // inserts from 20.
                int start = presenter.loadedCount;
                presenter.items.addAll(releases);
                presenter.loadedCount = presenter.items.size();
                if (presenter.page == 0) {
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
                // Handled like a refused answer, but the text comes from message.
                presenter.getViewState().showError(message((Throwable) result), presenter.items.isEmpty());
                break;
            default:
                break;
        }
    }

    /** A refusal's own message from its body; null for a failed connection. */
    public static String message(Throwable error) {
        // A failed connection gives null, which the view takes as no connection.
        if (error instanceof IOException) {
            return null;
        }
        if (error instanceof HttpException) {
            try {
                // Reads the JSON body's message; a missing body, non-JSON text or an absent field
                // falls back to the exception's own message.
                return JsonParser.parseString(((HttpException) error).response().errorBody().string())
                        .getAsJsonObject().get("message").getAsString();
            } catch (Exception unreadable) {
                return error.getMessage();
            }
        }
        return error.getMessage();
    }
}
