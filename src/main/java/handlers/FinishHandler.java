package handlers;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Action;

/**
 * End of a request: 2 a new room, the loading dialog goes.
 */
public final class FinishHandler implements Action {

    private final int index;
    private final TogetherPresenter presenter;

    public FinishHandler(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The index is not read. Every end of a request hides the loading dialog.
        presenter.getViewState().hideLoadingDialog();
    }
}
