/*
 * Turns the answers of a room page request into rows on a RoomPresenter: accept adds a page or
 * shows an error, and run ends the request. It changes the presenter's shared rooms, page, offset
 * and total, and moves the page only after a good answer.
 */
package roomview;

import com.zalrirex.adrama.model.together.RoomResponse;
import com.zalrirex.adrama.model.together.RoomTotal;
import com.zalrirex.adrama.presentation.room.RoomPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The room page request's steps: 0 end, 1 a page (the first starts with the total row), 2 error.
 */
public final class RoomConsumer implements Consumer<Object>, Action {

    private final RoomPresenter presenter;
    private final int index;

    public RoomConsumer(RoomPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        // Step 2 gets a Throwable; the other steps that reach accept get a RoomResponse.
        if (index == 2) {
            presenter.getViewState().showToast(((Throwable) value).getMessage());
            return;
        }
        RoomResponse response = (RoomResponse) value;
        if (!response.getSuccess()) {
            presenter.getViewState().showToast(response.getMessage());
            return;
        }
        // Taken before adding, so it is where the new rows start: with 21 rows and 20 more, the
        // view inserts from 21.
        int position = presenter.rooms.size();
        if (presenter.page == 0) {
            presenter.rooms.add(new RoomTotal(response.getInfo()));
        }
        presenter.rooms.addAll(response.getItems());
        presenter.offset += response.getItems().size();
        presenter.total = response.getTotal();
        // Page 0 draws the whole list and later pages only insert; page rises either way.
        if (presenter.page++ == 0) {
            presenter.getViewState().showRooms(presenter.rooms);
        } else {
            presenter.getViewState().onItemsInserted(position, presenter.rooms);
        }
    }

    @Override
    public void run() {
        presenter.loading = false;
        presenter.getViewState().hideProgress();
        presenter.getViewState().setRefreshing(false);
    }
}
