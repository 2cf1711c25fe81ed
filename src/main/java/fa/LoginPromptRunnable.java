package fa;

import com.zalrirex.adrama.presentation.details.DetailsPresenter;

/**
 * Delayed steps of the details screen: 17 asks a signed-out user to sign in (an erotic title).
 */
public final class LoginPromptRunnable implements Runnable {

    private final int index;
    private final DetailsPresenter presenter;

    public LoginPromptRunnable(int index, DetailsPresenter presenter) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Only index 17 has a step. Any other index runs and does nothing.
        if (index == 17) {
            presenter.getViewState().showLoginRequired();
        }
    }
}
