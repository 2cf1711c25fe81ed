package staffview;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * All of a release's cast or crew, in titled sections.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface StaffView extends MvpView {

    /**
     * Raw ArrayList: the section and item types are not checked here.
     */
    void showItems(ArrayList list);

    @OneExecution
    void showMessage(String message);

    /**
     * Each call replaces the last, so replay restores only the latest refreshing value.
     */
    void setRefreshing(boolean refreshing);
}
