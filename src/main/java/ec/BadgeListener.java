package ec;

import com.github.terrakok.cicerone.ResultListener;
import com.zalrirex.adrama.presentation.home.HomePresenter;

/**
 * A screen opened from Home reports a change ("badge"): the feed is loaded again.
 */
public final class BadgeListener implements ResultListener {

    private final HomePresenter presenter;

    public BadgeListener(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object data) {
        // The result data is ignored. Any result reloads the whole feed, and the reload is not
        // replayed.
        presenter.getViewState().reloadOnUiThread();
    }
}
