package ec;

import com.zalrirex.adrama.presentation.home.HomePresenter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The home feed's load state: on subscribe it shows progress (the pull indicator when the feed is
 * refreshed), when the load ends it hides both.
 */
public final class HomeLoader implements Consumer<Disposable>, Action {

    private final HomePresenter presenter;
    private final boolean reset;

    public HomeLoader(HomePresenter presenter, boolean reset) {
        this.presenter = presenter;
        this.reset = reset;
    }

    @Override
    public void accept(Disposable disposable) {
        // Stays true until run() is called, so run must be wired to the end of the load.
        presenter.loading = true;
        if (reset) {
            presenter.getViewState().setRefreshing(true);
        } else {
            presenter.getViewState().showProgress();
        }
    }

    @Override
    public void run() {
        presenter.loading = false;
        // Both indicators are cleared whichever one accept showed, so run needs no reset check.
        presenter.getViewState().hideProgress();
        presenter.getViewState().setRefreshing(false);
    }
}
