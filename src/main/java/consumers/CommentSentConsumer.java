package consumers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentChild;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import commentsview.CommentsPageCallback;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/**
 * The answer to a posted comment: the new comment goes into the list as it was written (a reply
 * under its thread), the totals grow and the input is cleared; a refusal is shown.
 */
public final class CommentSentConsumer implements Consumer<JsonObject> {

    private final CommentsPresenter presenter;
    private final String text;
    private final boolean spoiler;

    public CommentSentConsumer(CommentsPresenter presenter, String text, boolean spoiler) {
        this.presenter = presenter;
        this.text = text;
        this.spoiler = spoiler;
    }

    @Override
    public void accept(JsonObject answer) {
        // A refusal shows the server's message and leaves the list, totals and input as they were.
        if (!answer.get("success").getAsBoolean()) {
            presenter.getViewState().showToast(answer.get("message").getAsString());
            return;
        }
        Comment comment = new Gson().fromJson(answer.get("results"), Comment.class);
        // Text and spoiler flag are taken from what was sent, not from the answer.
        comment.setText(text);
        comment.setSpoiler(spoiler ? 1 : 0);
        presenter.totalCount++;
        if (!presenter.source.equals("comments") && !presenter.source.equals("review")) {
            // A replies screen hands the replies written on it back to the list it came from.
            presenter.pageCount++;
            presenter.items.add(new CommentChild(comment));
        } else if (comment.getParentID() > 0) {
            // No break: every loaded item with that id gets the reply; with none loaded, the reply
            // is not added though the total still grew.
            for (Comment parent : presenter.items) {
                if (parent.getId() == comment.getParentID()) {
                    if (parent.getChild() == null) {
                        parent.setChild(new ArrayList<>());
                    }
                    parent.getChild().add(new CommentChild(comment));
                    parent.incChildCount();
                }
            }
        } else if (App.settings.getInt("sortcomments", 1) == 1) {
            // Sort 1, the default, is newest first, so the comment goes on top.
            presenter.items.add(0, comment);
        } else if (presenter.endReached) {
            // Oldest first: the comment goes at the end only once the last page is loaded.
            presenter.items.add(comment);
        }
        presenter.replyTo = null;
        presenter.getViewState().resetInput();
        CommentsPageCallback.show(presenter);
    }
}
