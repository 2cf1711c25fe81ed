/*
 * Routes each step of the user page's requests to the presenter's view state, choosing the step by
 * index modulo 4.
 */
package userview;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.user.UserPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The user page's requests, four steps each (start, end, answer, error): 0-3 the user, 4-7 the
 * block toggle, 8-11 the profile. Each answer carries whether the user is blocked.
 */
public final class UserCallback implements Consumer<Object>, Action {

    private final UserPresenter presenter;
    private final int index;

    public UserCallback(UserPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        // For example, index 6 gives 2, the block toggle's answer; step 1 (end) falls to default
        // here, because run handles it.
        switch (index % 4) {
            case 0:
                presenter.getViewState().showLoading();
                break;
            case 2:
                JsonObject answer = (JsonObject) value;
                // A failed answer shows the server's message and skips the loaded flag and the
                // blocked state.
                if (!answer.get("success").getAsBoolean()) {
                    presenter.getViewState().showToast(answer.get("message").getAsString());
                    break;
                }
                // The loaded flag is set only after a successful answer.
                presenter.loaded = true;
                presenter.getViewState().setBlockedState(answer.getAsJsonObject("results").get("blocked").getAsBoolean());
                break;
            case 3:
                presenter.getViewState().showToast(((Throwable) value).getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * This is the Action side, and it hides the loading indicator whatever the index is.
     */
    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }
}
