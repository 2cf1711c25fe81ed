/*
 * Hands the request's error straight to CommentsPresenter's static showError, together with this
 * callback's presenter.
 */
package commentsview;

import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A vote on a comment failed: the error is shown.
 */
public final class CommentsErrorCallback implements Consumer<Throwable> {

    private final CommentsPresenter presenter;

    public CommentsErrorCallback(CommentsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // Nothing is changed here; all of the handling is in showError.
        CommentsPresenter.showError(presenter, throwable);
    }
}
