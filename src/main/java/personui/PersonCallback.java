/*
 * Turns PersonPresenter's load callbacks into presenter field updates and view calls, with the
 * constructor's index choosing the step. Paging state lives in the presenter's page, offset and
 * allLoaded fields, and the tab step chains into the first page load.
 */
package personui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.presentation.person.PersonPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * PersonPresenter's load steps: a filmography page (0 start, 1 end, 2 the page, 3 error) and the
 * person's tabs (4 start, 5 end, 6 the tabs, then the first page, 7 error). Each page is kept
 * under its number in pageCache; the list shown is the pages in order.
 */
public final class PersonCallback implements Consumer<Object>, Action {

    private final PersonPresenter presenter;
    private final int index;

    public PersonCallback(PersonPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (index) {
            case 0:
                // Only the page request marks the presenter as loading; the tab request (4) shows
                // progress without it.
                presenter.loading = true;
                presenter.getViewState().showProgress();
                break;
            case 4:
                presenter.getViewState().showProgress();
                break;
            case 2:
                List<Release> items = ((ReleaseResponse) result).getItems();
                // A null or empty page ends paging without storing anything or moving page and
                // offset.
                if (items == null || items.isEmpty()) {
                    presenter.allLoaded = true;
                } else {
                    presenter.pageCache.put(presenter.page, items);
                    presenter.page++;
                    presenter.offset += items.size();
                    // Paging ends once the items received reach the server total. For example,
                    // with a total of 45 in pages of 20, offsets go 20, then 40, then 45 after a
                    // 5-item page, which sets allLoaded.
                    presenter.allLoaded = presenter.offset >= ((ReleaseResponse) result).getTotalResults();
                }
                ArrayList<Release> shown = new ArrayList<>();
                // Rebuilds the full list from pages 0 to page - 1. Every number in that range
                // needs an entry in pageCache, or addAll gets null.
                for (int page = 0; page < presenter.page; page++) {
                    shown.addAll((List<Release>) presenter.pageCache.get(page));
                }
                presenter.getViewState().showItems(shown);
                break;
            case 6:
                for (JsonElement tab : ((JsonObject) result).getAsJsonArray("results")) {
                    presenter.getViewState().addTab(tab.getAsJsonObject().get("title").getAsString(),
                            tab.getAsJsonObject().get("tag").getAsString());
                }
                presenter.loadPersonItems();
                break;
            case 3:
            case 7:
                presenter.getViewState().showMessage(((Throwable) result).getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Only the page request's end (1) clears loading; every index hides progress and stops the
        // refresh indicator.
        if (index == 1) {
            presenter.loading = false;
        }
        presenter.getViewState().hideProgress();
        presenter.getViewState().setRefreshing(false);
    }
}
