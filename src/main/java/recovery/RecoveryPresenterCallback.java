/*
 * Callback for the password recovery request, with one instance per step chosen by index. As a
 * Consumer it shows progress (0), the server's message as an alert (2) or the error's message as a
 * toast (3). As an Action it brings back the form.
 */
package recovery;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.zalrirex.adrama.presentation.auth.recovery.RecoveryPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The recovery request's steps: 0 start (progress), 1 end (form), 2 the server's answer shown as
 * its message, 3 the error.
 */
public final class RecoveryPresenterCallback implements Consumer<Object>, Action {

    private final RecoveryPresenter presenter;
    private final int index;

    public RecoveryPresenterCallback(RecoveryPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        switch (index) {
            case 0:
                presenter.getViewState().showProgress();
                break;
            case 2:
                // A Gson round trip turns the answer into a JsonObject whatever type it arrived
                // as; a "message" field must be present.
                JsonObject answer = JsonParser.parseString(new Gson().toJson(value)).getAsJsonObject();
                presenter.getViewState().showAlert(answer.get("message").getAsString());
                break;
            case 3:
                // Index 3 expects a Throwable, and its message, which may be null, goes to the
                // toast unchanged.
                presenter.getViewState().showToast(((Throwable) value).getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // run does not look at index, so any instance used as an Action shows the form.
        presenter.getViewState().showForm();
    }
}
