/*
 * Shared RxJava callback for SignInPresenter's two sign-in flows. index % 4 picks the step, so 0
 * and 4 show progress, 2 and 6 pass the answer to handleAuthResponse, and 3 and 7 show the error
 * as a toast. run() shows the form again.
 */
package signinview;

import com.zalrirex.adrama.presentation.auth.signin.SignInPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The sign-in requests' steps: 0-3 the social sign-in, 4-7 the password sign-in, each as
 * start (progress), end (form), answer and error.
 */
public final class SignInCallback implements Consumer<Object>, Action {

    private final SignInPresenter presenter;
    private final int index;

    public SignInCallback(SignInPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        // Indices 1 and 5 fall to default and do nothing in accept.
        switch (index % 4) {
            case 0:
                presenter.getViewState().showProgress();
                break;
            case 2:
                presenter.handleAuthResponse(value);
                break;
            case 3:
                presenter.getViewState().showToast(((Throwable) value).getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        presenter.getViewState().showForm();
    }
}
