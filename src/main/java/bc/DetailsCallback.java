package bc;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.ReleaseFullResponse;
import com.zalrirex.adrama.model.ReleaseInfoResult;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * DetailsPresenter's load steps: the full load (2 start, 3 end, 4 the release with its info, 5
 * error), a reviews page (10 start, 11 end, 12 error) and the info of a known release (14 start,
 * 15 end, 16 the info, 17 error).
 */
public final class DetailsCallback implements Consumer<Object>, Action {

    private final DetailsPresenter presenter;
    private final int index;

    public DetailsCallback(DetailsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Indices 3, 11 and 15 do nothing here. They end through run().
        switch (index) {
            case 2:
            case 14:
                presenter.getViewState().showProgress();
                break;
            case 10:
                presenter.getViewState().showLoading();
                break;
            case 4:
                ReleaseFullResponse response = (ReleaseFullResponse) result;
                presenter.release = response.getItem();
                // As for a release passed in: the warning comes first, the release is shown after.
                if (presenter.release.getRestrict() == 18 && !App.preferences.getBoolean("adult", false)) {
                    presenter.getViewState().showAdultWarning();
                }
                presenter.getViewState().showRelease(presenter.release);
                // Info may be missing from the response. In that case the similar releases are not
                // shown.
                if (response.getInfo() != null) {
                    presenter.showResult(response.getInfo());
                    presenter.getViewState().showSimilar(presenter.similar);
                }
                break;
            case 16:
                presenter.showResult((ReleaseInfoResult) result);
                presenter.getViewState().showSimilar(presenter.similar);
                break;
            case 5:
            case 12:
            case 17:
                // For error indices the result must be a Throwable.
                presenter.showError((Throwable) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Index 11 ends a reviews page, which uses the loading indicator. Every other index ends
        // with the main progress.
        if (index == 11) {
            presenter.getViewState().hideLoading();
        } else {
            presenter.getViewState().hideProgress();
        }
    }
}
