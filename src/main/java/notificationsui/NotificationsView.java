package notificationsui;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The notifications in tabs by kind, each tab with its unread count.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface NotificationsView extends MvpView {

    /**
     * Every addTab is kept and replayed, so a reattached view gets all its tabs back. The default
     * strategy would replay only the last one.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void addTab(String title, String tag);

    /**
     * Each call replaces the previous list in the replay.
     */
    void showNotifications(List list);

    /**
     * The update is delivered once and is not replayed when a view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void updateItem(int position);

    void showProgress();

    void hideProgress();

    void setRefreshing(boolean refreshing);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    void showLoadingDialog();

    void hideLoadingDialog();

    /** Sets a tab's unread count; -1 takes one off. */
    @StateStrategyType(AddToEndStrategy.class)
    void updateTabCounter(int unreadCount, String tabTag);
}
