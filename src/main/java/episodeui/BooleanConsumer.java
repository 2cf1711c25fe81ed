package episodeui;

import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The load state of the seasons (0 start, 1 end) and of a season's episodes (2 start, 3 end): a
 * pull to refresh shows its indicator, any other load the loading dialog.
 */
public final class BooleanConsumer implements Consumer<Object>, Action {

    private final EpisodesPresenter presenter;
    private final boolean refresh;
    private final int index;

    public BooleanConsumer(EpisodesPresenter presenter, boolean refresh, int index) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.index = index;
    }

    /**
     * Receives the subscription's Disposable, which is not used. Only refresh picks the indicator.
     */
    @Override
    public void accept(Object disposable) {
        if (refresh) {
            presenter.getViewState().setRefreshing(true);
        } else {
            presenter.getViewState().showPlayerLoading();
        }
    }

    @Override
    public void run() {
        presenter.getViewState().setRefreshing(false);
        presenter.getViewState().hideLoading();
    }
}
