/*
 * Receives a room request's answer. On success the presenter's view opens the player for the
 * returned room_id; otherwise it shows the server's message. "success" must always be present, and
 * "room_id" or "message" as well, depending on the branch taken.
 */
package results;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;
import com.google.gson.JsonObject;

/**
 * A request's answer: 3 a new room, whose player opens, or the server's message.
 */
public final class ResultHandler implements Consumer<JsonObject> {

    private final int index;
    private final TogetherPresenter presenter;

    public ResultHandler(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(JsonObject answer) {
        if (answer.get("success").getAsBoolean()) {
            presenter.getViewState().openPlayer(answer.get("room_id").getAsInt());
        } else {
            presenter.getViewState().showMessage(answer.get("message").getAsString());
        }
    }
}
