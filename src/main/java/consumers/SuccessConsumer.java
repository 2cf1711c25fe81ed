/*
 * Hands a rooms answer to the presenter's view by taking the rooms list from the response and
 * showing it.
 */
package consumers;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;
import com.zalrirex.adrama.model.together.RoomResponse;

/**
 * A request's answer: 2 the rooms, shown.
 */
public final class SuccessConsumer implements Consumer<RoomResponse> {

    private final int index;
    private final TogetherPresenter presenter;

    public SuccessConsumer(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(RoomResponse response) {
        // The view receives the response's item list directly, and the presenter keeps no copy of
        // it here.
        presenter.getViewState().showRooms(response.getItems());
    }
}
