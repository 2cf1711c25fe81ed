/*
 * Routes one RxJava result or completion to SearchSimilarPresenter. The class serves both as a
 * Consumer of a result or error and as an Action, and the index given to the constructor fixes
 * which branch accept takes. accept reads and writes the presenter's items, view state and router
 * directly; run only hides loading.
 */
package similar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.presentation.similar.SearchSimilarPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.HttpException;

/**
 * SearchSimilarPresenter's requests: 0 the found releases, 1 the search's failure; adding the
 * similar release: 2 it starts, 3 it ends, 4 done (its message, then back), 5 refused or failed.
 */
public final class PresenterCallback implements Consumer<Object>, Action {

    private final SearchSimilarPresenter presenter;
    /**
     * The index is fixed per instance. Index 3, or any value without a case, makes accept do
     * nothing.
     */
    private final int index;

    public PresenterCallback(SearchSimilarPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    /**
     * run ignores index, so every instance used as an action hides loading.
     */
    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (index) {
            case 0:
                // Clearing first makes the list hold only this response's items instead of
                // appending to the previous search.
                presenter.items.clear();
                presenter.items.addAll(((ReleaseResponse) result).getItems());
                presenter.getViewState().showReleases(presenter.items);
                break;
            case 2:
                presenter.getViewState().showLoading();
                break;
            case 4:
                // The answer must carry "message" and "success". Gson's get returns null for a
                // missing key, so a missing key throws NullPointerException here.
                JsonObject answer = (JsonObject) result;
                presenter.getViewState().showMessage(answer.get("message").getAsString());
                if (answer.get("success").getAsBoolean()) {
                    // The screen is left only when success is true. On false the message is shown
                    // and the user stays.
                    presenter.router.exit();
                }
                break;
            case 1:
            case 5:
                // Both failures share one path: serverError swaps an HTTP refusal for the server's
                // message before showError.
                SearchSimilarPresenter.showError(presenter, serverError((Throwable) result));
                break;
            default:
                break;
        }
    }

    /** A refusal carries the server's own message in its body. */
    private static Throwable serverError(Throwable error) {
        // Example: an HttpException whose body is {"message":"x"} becomes new Exception("x"). A
        // null or non-JSON body, or one without "message", throws inside the try, and the original
        // error is returned.
        if (error instanceof HttpException) {
            try {
                String body = ((HttpException) error).response().errorBody().string();
                return new Exception(JsonParser.parseString(body).getAsJsonObject().get("message").getAsString());
            } catch (Exception unreadable) {
                return error;
            }
        }
        return error;
    }
}
