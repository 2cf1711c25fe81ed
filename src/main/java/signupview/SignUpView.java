/*
 * Declares the sign-up screen's commands. The loading and loading-dialog commands keep only their
 * latest call for replay, while toasts, the error, rules and nickname dialogs, and finishing run
 * once.
 */
package signupview;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SignUpView extends MvpView {

    @OneExecution
    void showToast(String message);

    void hideLoading();

    void showLoading();

    void showLoadingDialog();

    void hideLoadingDialog();

    @OneExecution
    void showErrorDialog(String message);

    @OneExecution
    void showRulesDialog(String htmlRules);

    @OneExecution
    void finishWithSuccess();

    @OneExecution
    void showInvalidNicknameDialog();
}
