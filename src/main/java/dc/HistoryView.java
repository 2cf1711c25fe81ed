/*
 * Declares the commands a presenter sends to the history list screen: setting, inserting and
 * removing items, messages, and the refresh, progress and loading indicators.
 */
package dc;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The viewing history, page by page; an entry can be taken out of it.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface HistoryView extends MvpView {

    /**
     * Messages are delivered once and not replayed, while every other command keeps only its
     * latest call.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    void setItems(List items);

    void insertItems(int startPosition, List items);

    void removeItems(int startPosition, List items);

    void setRefreshing(boolean refreshing);

    void showProgress();

    void hideProgress();

    void showLoading();

    void hideLoading();
}
