/*
 * Declares the calls a presenter makes on the home screen. Methods default to
 * AddToEndSingleStrategy, so the latest call of each is replayed to a re-attached view.
 */
package ec;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface HomeView extends MvpView {

    void showItems(ArrayList items);

    void updateItem(int position, ArrayList items);

    void showProgress();

    void hideProgress();

    void showError(String error);

    void setRefreshing(boolean isRefreshing);

    void showNotifBadge(int count);

    void hideNotifBadge();

    /**
     * Delivered once, unlike the other methods, so it is not repeated on re-attach.
     */
    @OneExecution
    void reloadOnUiThread();
}
