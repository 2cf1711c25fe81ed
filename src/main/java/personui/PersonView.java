/*
 * Moxy view contract of the person screen; most calls keep only their latest invocation for
 * replay.
 */
package personui;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A person's screen: the filmography tabs and the current tab's films.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface PersonView extends MvpView {

    /**
     * Every addTab call is kept and replayed in order, so a reattached view gets all tabs, not
     * just the last.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void addTab(String title, String tag);

    void showItems(List list);

    void showProgress();

    void hideProgress();

    void setRefreshing(boolean refreshing);

    @OneExecution
    void showMessage(String message);
}
