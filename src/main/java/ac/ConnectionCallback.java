/*
 * Reports one step of saving the related releases to the presenter's view, chosen by the index
 * fixed at construction. As a Consumer it shows loading for 0, a saved toast with the save button
 * hidden for 2, and the error message with a failure toast for 3; any other index does nothing. As
 * an Action it hides loading whatever the index.
 */
package ac;

import com.zalrirex.adrama.presentation.connection.ConnectionEditPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Saving the related releases: 0 start, 1 end, 2 saved (nothing left to save), 3 failed.
 */
public final class ConnectionCallback implements Consumer<Object>, Action {

    private final ConnectionEditPresenter presenter;
    private final int index;

    public ConnectionCallback(ConnectionEditPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        switch (index) {
            case 0:
                presenter.getViewState().showLoading();
                break;
            case 2:
                presenter.getViewState().showToast("Сохранено");
                presenter.getViewState().setSaveVisible(false);
                break;
            case 3:
                // Index 3 only works as an error consumer, because the result is cast to Throwable
                // and any other value throws ClassCastException.
                presenter.getViewState().showError(((Throwable) result).getMessage());
                presenter.getViewState().showToast("Не удалось сохранить");
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }
}
