/*
 * Declares the main screen's two dialogs, an HTML message and an app update. The latest call of
 * each is kept for replay.
 */
package gc;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface MainView extends MvpView {

    void showHtmlDialog(String title, String message, String token);

    void showUpdateDialog(String changelog, String url, boolean isForceUpdateNeeded);
}
