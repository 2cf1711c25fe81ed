/*
 * The user page's view contract; by default the latest call of each command is kept for replay,
 * while showToast runs once and is not replayed.
 */
package userview;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface UserView extends MvpView {

    void hideLoading();

    void showLoading();

    @OneExecution
    void showToast(String message);

    void setBlockedState(boolean blocked);
}
