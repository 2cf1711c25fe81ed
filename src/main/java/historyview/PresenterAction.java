/*
 * Handles the history removal request as both an Rx consumer and its completion action. Index 4
 * shows the loading dialog on subscription, run hides it, and any other index in accept treats the
 * value as a Throwable.
 */
package historyview;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import sc.WatchListCallback;

/**
 * Taking an entry out of the history: 4 it starts (loading dialog), 5 it ends, 6 its error.
 */
public final class PresenterAction implements Consumer<Object>, Action {

    private final HistoryPresenter presenter;
    private final int index;

    public PresenterAction(HistoryPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }

    @Override
    public void accept(Object value) {
        if (index == 4) {
            presenter.getViewState().showLoading();
        } else {
            // WatchListCallback.message can return null. When it does, the app's network error
            // string is shown in its place.
            String message = WatchListCallback.message((Throwable) value);
            presenter.getViewState().showMessage(message == null ? App.instance.getString(R.string.network_error) : message);
        }
    }
}
