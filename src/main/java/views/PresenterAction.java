/*
 * Handles the details presenter's request outcomes, picking between a success toast and an error
 * by the index given at construction.
 */
package views;

import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Results of the details screen's requests: 19 the complaint was taken, 20 a request failed.
 */
public final class PresenterAction implements Consumer<Object> {

    private final DetailsPresenter presenter;
    private final int index;

    public PresenterAction(DetailsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Any index other than 19 treats the result as a Throwable, so it must be built only for
        // the error path, e.g. 20.
        if (index == 19) {
            presenter.getViewState().showToast("Жалоба отправлена");
        } else {
            presenter.showError((Throwable) result);
        }
    }
}
