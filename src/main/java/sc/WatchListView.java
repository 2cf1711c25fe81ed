package sc;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The releases of one watch list (or the favourites), page by page.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface WatchListView extends MvpView {

    void showItems(List items);

    /**
     * With the interface's strategy only the latest call of each method is kept, so a reattached
     * view gets just the last insert.
     */
    void insertItems(int startPosition, List items);

    void showNothingFound();

    /** A null error is a failed connection. */
    void showError(String error, boolean isEmpty);

    void setRefreshing(boolean refreshing);
}
