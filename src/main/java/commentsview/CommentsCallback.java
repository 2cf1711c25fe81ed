package commentsview;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The comments screen's request steps. Lists: 0/1/2 replies start, end, error; 3/4/5 comments
 * start, end, error. Changes shown with the loading dialog, as start, end, answer, error: 6-9 an
 * edit, 10-13 a deletion (a ban: 14, 15, 16, error 13), 17-20 a report. Posting: 21/22/23 a comment
 * (its answer has its own consumer) and 24-27 a comment with its title. 28/29 start and end of a
 * vote.
 */
public final class CommentsCallback implements Consumer<Object>, Action {

    private final CommentsPresenter presenter;
    private final int index;

    public CommentsCallback(CommentsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        // accept() gets subscribe events, server answers and errors alike. Every index not listed
        // falls to default, where value must be a Throwable or the cast throws.
        switch (index) {
            case 0:
            case 3:
                // loading is set before the spinner so paging waits for this request.
                presenter.loading = true;
                presenter.getViewState().setRefreshing(true);
                break;
            case 6:
            case 10:
            case 14:
            case 17:
            case 28:
                presenter.getViewState().showLoading();
                break;
            case 21:
            case 24:
                presenter.getViewState().setSendEnabled(false);
                break;
            case 8:
                // The local comment takes the server's text, and the rows are rebuilt without
                // reloading.
                if (succeeded(value)) {
                    presenter.selectedComment.setText(((JsonObject) value).getAsJsonObject("results").get("text").getAsString());
                    CommentsPageCallback.show(presenter);
                }
                break;
            case 12:
                if (succeeded(value)) {
                    presenter.selectedComment.setDeleted(1);
                    // The total always drops by one. In a reply list the page count drops too.
                    presenter.totalCount--;
                    if (!presenter.source.equals("comments") && !presenter.source.equals("review")) {
                        presenter.pageCount--;
                    }
                    CommentsPageCallback.show(presenter);
                }
                break;
            case 16:
            case 19:
                // A ban or report answer only shows its message; the result changes nothing else.
                succeeded(value);
                break;
            case 26:
                if (succeeded(value)) {
                    presenter.getViewState().resetInput();
                    // Reloading page 0 replaces the list, so the new comment appears with server
                    // order.
                    presenter.loadComments(0);
                }
                break;
            default:
                CommentsPresenter.showError(presenter, (Throwable) value);
                break;
        }
    }

    /** Shows the server's message; true when the change was made. */
    private boolean succeeded(Object value) {
        JsonObject answer = (JsonObject) value;
        // The answer must hold "message" and "success". Gson's get() returns null for a missing
        // key, so this would throw NullPointerException.
        presenter.getViewState().showToast(answer.get("message").getAsString());
        return answer.get("success").getAsBoolean();
    }

    @Override
    public void run() {
        // run() ends a request. Every index not listed here, such as 7, 11, 15, 18 or 29, closes
        // the loading dialog.
        switch (index) {
            case 1:
            case 4:
                presenter.loading = false;
                presenter.getViewState().setRefreshing(false);
                break;
            case 22:
            case 25:
                presenter.getViewState().setSendEnabled(true);
                break;
            default:
                presenter.getViewState().hideLoading();
                break;
        }
    }
}
