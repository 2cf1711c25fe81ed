/*
 * Maps profile request callbacks to loading and toast calls by the index set at construction.
 */
package profileview;

import com.zalrirex.adrama.presentation.profile.ProfilePresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The profile requests' steps: 0 and 3 start (loading), 1 and 4 end, 2 the link request's error.
 */
public final class ProfileConsumer implements Consumer<Object>, Action {

    private final ProfilePresenter presenter;
    private final int index;

    public ProfileConsumer(ProfilePresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        // Only index 2 carries a Throwable; any other index, ends 1 and 4 included, shows loading
        // when used as a Consumer.
        if (index == 2) {
            presenter.getViewState().showToast(((Throwable) value).getMessage());
        } else {
            presenter.getViewState().showLoading();
        }
    }

    /**
     * Hides loading for any index.
     */
    @Override
    public void run() {
        presenter.getViewState().hideLoading();
    }
}
