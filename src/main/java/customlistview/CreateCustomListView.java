package customlistview;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The form that creates a custom list.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CreateCustomListView extends MvpView {

    /**
     * Replayed to a reattached view, with only the latest list kept.
     */
    void showItems(List list);

    /** The picked image, as the picker gave it. */
    void showImage(String image);

    /**
     * One-shot: not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);
}
