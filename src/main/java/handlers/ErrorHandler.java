/*
 * Shows a failed TogetherPresenter request's error message on the presenter's view, whatever index
 * it was built with.
 */
package handlers;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A request's error: 4 the rooms tab shows its message.
 */
public final class ErrorHandler implements Consumer<Throwable> {

    private final int index;
    private final TogetherPresenter presenter;

    public ErrorHandler(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        // The throwable's message is shown as it is, and a null message stays null.
        presenter.getViewState().showMessage(error.getMessage());
    }
}
