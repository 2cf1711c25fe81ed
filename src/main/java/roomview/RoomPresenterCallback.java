/*
 * Drives the dialogs of a request that makes a new room: step 3 shows the loading dialog, run
 * hides it, step 5 reads the JSON answer and step 6 shows the error text.
 */
package roomview;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.room.RoomPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The new room request's steps: 3 start, 4 end, 5 the answer (the player opens the room with its
 * password, -1 for an open room), 6 error.
 */
public final class RoomPresenterCallback implements Consumer<Object>, Action {

    private final RoomPresenter presenter;
    private final int index;

    public RoomPresenterCallback(RoomPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        if (index == 3) {
            presenter.getViewState().showLoadingDialog();
        } else if (index == 5) {
            JsonObject answer = (JsonObject) value;
            if (!answer.get("success").getAsBoolean()) {
                presenter.getViewState().showToast(answer.get("message").getAsString());
                return;
            }
            // A room without a password field is passed on as -1, while room_id has no such
            // fallback.
            int password = answer.has("password") ? answer.get("password").getAsInt() : -1;
            presenter.getViewState().openTogetherPlayer(answer.get("room_id").getAsInt(), password);
        } else {
            presenter.getViewState().showToast(((Throwable) value).getMessage());
        }
    }

    @Override
    public void run() {
        presenter.getViewState().hideLoadingDialog();
    }
}
