package ka;

import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A page request starts: 2 the history; a reset shows the pull-to-refresh spinner, a next page
 * the progress bar.
 */
public final class PageLoader implements Consumer<Disposable> {

    private final int index;
    private final HistoryPresenter presenter;
    private final boolean reset;

    public PageLoader(int index, HistoryPresenter presenter, boolean reset) {
        this.index = index;
        this.presenter = presenter;
        this.reset = reset;
    }

    @Override
    public void accept(Disposable disposable) {
        // The flag is set on subscribe, before the request runs. The index is not read.
        presenter.loading = true;
        if (reset) {
            presenter.getViewState().setRefreshing(true);
        } else {
            presenter.getViewState().showProgress();
        }
    }
}
