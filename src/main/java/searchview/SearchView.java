package searchview;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The search screen: the found rows, with a retry row after a failed page.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface SearchView extends MvpView {

    void showNothingFound();

    void clearItems();

    /**
     * Messages run once and are not replayed; every other call keeps its latest state.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    void setRefreshing(boolean refreshing);

    void showItems(List items);

    void showError(String error, boolean isEmpty);
}
