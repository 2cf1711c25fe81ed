package releaseaction;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.CustomListShortResponse;
import com.zalrirex.adrama.presentation.base.BaseReleaseActionPresenter;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The release actions' results: 0 the favourite mark the server now holds (an open favourites tab
 * loads again), 1 and 2 the custom lists' load start and end, 3 the custom lists, 4 a watch-list
 * change that failed.
 */
public final class ReleaseActionCallback implements Consumer<Object>, Action {

    private final BaseReleaseActionPresenter<?> presenter;
    private final int index;

    public ReleaseActionCallback(BaseReleaseActionPresenter<?> presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Index 2 is the load end and reaches run(), not accept(), so the switch has no case for
        // it.
        switch (index) {
            case 0:
                // The mark comes from the server's answer, not from flipping what was shown. Quick
                // repeated taps therefore settle on what the server holds.
                int favorite = ((JsonObject) result).get("is_favorite").getAsInt();
                presenter.getViewState().setFavoriteState(favorite);
                // The release's kept info follows, so the release opened again shows the mark the server holds.
                if (presenter instanceof DetailsPresenter && ((DetailsPresenter) presenter).info != null) {
                    ((DetailsPresenter) presenter).info.setFavorite(favorite);
                }
                // Nothing may be registered under key 6; null means there is nothing to reload.
                Runnable favourites = App.instance.getComponent().settingsStoreProvider.get().listeners.get(6);
                if (favourites != null) {
                    favourites.run();
                }
                break;
            case 1:
                presenter.getViewState().showLoading();
                break;
            // Index 3 expects a CustomListShortResponse; any other value fails the cast.
            case 3:
                presenter.getViewState().showCustomLists(((CustomListShortResponse) result).getItems());
                break;
            // Index 4 ignores the value, so every failure shows the same error.
            case 4:
                presenter.getViewState().showAddToListError();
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
