/*
 * Recovery screen view: by default each command keeps its latest call for replay, while alerts and
 * toasts run only once.
 */
package recoveryview;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface RecoveryView extends MvpView {

    void showProgress();

    void showForm();

    @OneExecution
    void showAlert(String message);

    @OneExecution
    void showToast(String message);
}
