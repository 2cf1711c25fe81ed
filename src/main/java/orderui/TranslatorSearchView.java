/*
 * Moxy view contract for translator search results: the list and the clear keep their latest call
 * for replay, while messages and errors fire once.
 */
package orderui;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface TranslatorSearchView extends MvpView {

    void showTranslators(List translators);

    @OneExecution
    void showMessage(String message);

    @OneExecution
    void showError(String message);

    void clearResults();
}
