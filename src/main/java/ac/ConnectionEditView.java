/*
 * Declares the commands the related-release editor's presenter sends to its screen. By default
 * each command keeps only its latest call, which is replayed to a view that attaches later. The
 * commands marked one-shot are not replayed.
 */
package ac;

import com.zalrirex.adrama.model.Release;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The related-release editor: the releases in their order, and whether there are edits to save.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ConnectionEditView extends MvpView {

    void showItems(List<Release> items);

    @OneExecution
    void showToast(String message);

    @OneExecution
    void removeItemAt(int position, List<Release> items);

    @OneExecution
    void onItemMoved(int fromPosition, int toPosition);

    void setSaveVisible(boolean visible);

    @OneExecution
    void showError(String error);

    void showLoading();

    void hideLoading();
}
