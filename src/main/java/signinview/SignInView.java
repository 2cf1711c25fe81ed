/*
 * Moxy view for sign-in: the form and progress states are replayed latest-only to a reattached
 * view, while success, alerts, toasts and the user-not-found and account-deleted notices are
 * delivered once.
 */
package signinview;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SignInView extends MvpView {

    @OneExecution
    void finishWithSuccess();

    void showForm();

    void showProgress();

    @OneExecution
    void showAlert(String message);

    @OneExecution
    void showToast(String message);

    @OneExecution
    void showUserNotFound(String authType);

    @OneExecution
    void showAccountDeleted(String deletedAt, String userUid);
}
