/*
 * Takes one release's entry out of HistoryPresenter's list once the server answers, and tells the
 * view which row went. Only releaseId and the presenter are used.
 */
package functions;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.history.History;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 3: the server took the release's entry out of the history; the list drops it too.
 */
public final class HistoryFunction implements Consumer<JsonObject> {

    private final int releaseId;
    private final int index;
    private final HistoryPresenter presenter;

    public HistoryFunction(int releaseId, int index, HistoryPresenter presenter) {
        this.releaseId = releaseId;
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(JsonObject answer) {
        // The search is linear from the top, and only the first entry with a matching release id
        // is removed. If no entry matches, neither the list nor the view changes.
        for (int i = 0; i < presenter.items.size(); i++) {
            if (((History) presenter.items.get(i)).getReleaseID() == releaseId) {
                presenter.items.remove(i);
                // The view receives the position and the list after the removal has been made.
                presenter.getViewState().removeItems(i, presenter.items);
                return;
            }
        }
    }
}
