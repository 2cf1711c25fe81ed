/*
 * Shows the rooms screen's progress indicator when a request is subscribed to.
 */
package consumers;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Start of a request: 2 the rooms list shows its progress.
 */
public final class SubscribeConsumer implements Consumer<Object> {

    private final int index;
    private final TogetherPresenter presenter;

    public SubscribeConsumer(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object disposable) {
        // Runs at subscription, before any answer arrives, so progress appears as soon as the
        // request starts.
        presenter.getViewState().showProgress();
    }
}
