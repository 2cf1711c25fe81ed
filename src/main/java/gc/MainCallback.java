package gc;

import android.util.Log;

import com.zalrirex.adrama.presentation.main.MainPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * MainPresenter's start-up results: an even index is a response of its call, an odd one its error.
 */
public final class MainCallback implements Consumer<Object> {

    private final MainPresenter presenter;
    private final int index;

    public MainCallback(MainPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Indexes 2n and 2n+1 belong to call n. For example, index 5 logs start-up request 2 as
        // failed.
        if (index % 2 == 0) {
            presenter.handleResponse(result);
        } else {
            Log.e("MainPresenter", "start-up request " + index / 2 + " failed", (Throwable) result);
        }
    }
}
