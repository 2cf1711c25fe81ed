package hooks;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Start of a request: 3 a new room, behind the loading dialog.
 */
public final class StartHandler implements Consumer<Object> {

    private final int index;
    private final TogetherPresenter presenter;

    public StartHandler(int index, TogetherPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object disposable) {
        // Neither the index nor the disposable is read. Every start shows the loading dialog.
        presenter.getViewState().showLoadingDialog();
    }
}
