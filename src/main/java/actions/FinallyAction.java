package actions;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Action;

/**
 * End of a request: 4 the rooms list hides its progress and the refresh.
 */
public final class FinallyAction implements Action {

    private final int index;
    private final TogetherPresenter presenter;

    public FinallyAction(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Clears both the progress and the refresh indicator, whichever of them the request
        // showed.
        presenter.getViewState().hideProgress();
        presenter.getViewState().setRefreshing(false);
    }
}
