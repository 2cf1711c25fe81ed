package callbacks;

import com.zalrirex.adrama.presentation.room.RoomPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Start of a room page request (3): loading until it ends; the first page shows the progress, a
 * reset (withProgress) too.
 */
public final class RoomPageFunction implements Consumer<Object> {

    private final int index;
    private final RoomPresenter presenter;
    private final boolean withProgress;

    public RoomPageFunction(int index, RoomPresenter presenter, boolean withProgress) {
        this.index = index;
        this.presenter = presenter;
        this.withProgress = withProgress;
    }

    /**
     * Sets loading before the request runs; the argument itself is never read.
     */
    @Override
    public void accept(Object disposable) {
        presenter.loading = true;
        // Later pages load without the progress view unless withProgress asks for it.
        if (presenter.page == 0 || withProgress) {
            presenter.getViewState().showProgress();
        }
    }
}
