package catalogview;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The catalog tab: a page-wise list of releases, its errors and the state of the filter icon.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CatalogView extends MvpView {

    /**
     * With AddToEndSingleStrategy each method keeps only its latest call, which is replayed to a
     * view that attaches later.
     */
    void showItems(List items);

    void insertItems(int startPosition, List items);

    void clearItems();

    void showError(String error, boolean isEmpty);

    void showNothingFound();

    /**
     * Delivered once and not replayed when a view attaches again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    void setRefreshing(boolean refreshing);

    void updateFilterIcon(boolean filtered);
}
