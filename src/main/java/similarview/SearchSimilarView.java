package similarview;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The screen that picks a release to link as similar to the current one.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface SearchSimilarView extends MvpView {

    /**
     * Shown once, never replayed; every other command keeps its latest call.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showError(String error);

    /**
     * Raw List: the elements' type is not checked here.
     */
    void showReleases(List releases);
}
