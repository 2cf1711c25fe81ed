/*
 * Handles each step of the episode-comments request for its presenter, chosen by index. The start
 * shows loading, a good answer stores and shows the episodes, and a failed answer or an error
 * shows a message. Used as an Action, every index hides loading.
 */
package commentsview;

import com.zalrirex.adrama.model.comments.EpisodeCommentsResponse;
import com.zalrirex.adrama.presentation.comments.EpisodeCommentsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The episode list's request steps: 0 start, 1 end, 2 the answer, 3 the error.
 */
public final class EpisodeCommentsCallback implements Consumer<Object>, Action {

    private final EpisodeCommentsPresenter presenter;
    private final int index;

    public EpisodeCommentsCallback(EpisodeCommentsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        switch (index) {
            case 0:
                presenter.getViewState().showLoading();
                break;
            case 2:
                EpisodeCommentsResponse response = (EpisodeCommentsResponse) value;
                if (response.getSuccess()) {
                    // Stored on the presenter before showing, so the presenter keeps the last good
                    // list.
                    presenter.comments = response.getEpisodes();
                    presenter.getViewState().showComments(presenter.comments);
                } else {
                    presenter.getViewState().showMessage(response.getMessage());
                }
                break;
            case 3:
                // Shows the throwable's own message, which can be null.
                presenter.getViewState().showMessage(((Throwable) value).getMessage());
                break;
            // Any other index, 1 included, does nothing here.
            default:
                break;
        }
    }

    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }
}
