package ratings;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The answer to a vote on the selected comment: its rating as it now stands, or why the vote was
 * not taken.
 */
public final class RateCommentFunction implements Consumer<JsonObject> {

    private final CommentsPresenter presenter;
    private final boolean like;

    /**
     * index is taken but not kept; only like chooses the toast's wording.
     */
    public RateCommentFunction(int index, CommentsPresenter presenter, boolean like) {
        this.presenter = presenter;
        this.like = like;
    }

    @Override
    public void accept(JsonObject answer) {
        // A refused vote shows the server's message and stops, so "results" is read only after
        // success.
        if (!answer.get("success").getAsBoolean()) {
            presenter.getViewState().showToast(answer.get("message").getAsString());
            return;
        }
        // The rating is the comment's total after this vote, as the server counts it.
        int rating = answer.getAsJsonObject("results").get("rating").getAsInt();
        presenter.getViewState().showToast((like ? "Плюс учтён" : "Минус учтён") + ", рейтинг комментария: " + rating);
    }
}
