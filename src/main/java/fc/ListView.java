/*
 * Declares the commands for a paged release list screen. By default, the latest call of each
 * method is kept for replay, but showMessage runs once and is not kept.
 */
package fc;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The releases of a home section or collection, page by page.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ListView extends MvpView {

    void showNothingFound();

    void showItems(List items);

    void insertItems(int startPosition, List items);

    /**
     * The isEmpty flag passes on whether the presenter's list holds no items.
     */
    void showError(String error, boolean isEmpty);

    void clearItems();

    void setRefreshing(boolean refreshing);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);
}
