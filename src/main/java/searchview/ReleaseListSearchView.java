/*
 * Moxy view contract for the release search: commands default to AddToEndSingleStrategy, so a
 * reattached view gets the latest results or clear, while errors and toasts use
 * OneExecutionStateStrategy and are shown once.
 */
package searchview;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The release search that adds releases to a list.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ReleaseListSearchView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String errorMessage);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(String message);

    void clearResults();

    void showResults(List items);
}
