package callbacks;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.presentation.base.BaseReleaseActionPresenter;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A result that carries a number: 3 the watch list the server took; the release's cached info
 * keeps it, so the screen shows it when it is opened again; the open bookmark tabs load again.
 */
public final class IntCallback implements Consumer<Object> {

    private final int listId;
    private final int index;
    private final BaseReleaseActionPresenter<?> presenter;

    public IntCallback(int listId, int index, BaseReleaseActionPresenter<?> presenter) {
        this.listId = listId;
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        // Before the release's info is loaded, info is null and nothing is cached. The reloads
        // below still run.
        if (index == 3 && presenter instanceof DetailsPresenter && ((DetailsPresenter) presenter).info != null) {
            ((DetailsPresenter) presenter).info.setWatchList(listId);
        }
        if (index == 3) {
            // Every registered listener runs, on every open bookmark tab, whatever screen made the
            // change.
            for (Runnable reload : App.instance.getComponent().settingsStoreProvider.get().listeners.values()) {
                reload.run();
            }
        }
    }
}
