/*
 * Shows a failed TogetherPresenter request's error message on the presenter's view, whatever index
 * it was built with.
 */
package failures;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A request's error: 3 a new room, its message shown.
 */
public final class FailureHandler implements Consumer<Throwable> {

    private final int index;
    private final TogetherPresenter presenter;

    public FailureHandler(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        // The throwable's own message is passed on as it is, so a null message reaches showMessage
        // as null.
        presenter.getViewState().showMessage(error.getMessage());
    }
}
