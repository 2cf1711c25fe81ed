/*
 * Moxy view contract of the profile screen; unannotated calls keep their latest invocation for
 * replay.
 */
package profileview;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ProfileView extends MvpView {

    void loadAvatar(String path);

    @OneExecution
    void finishAsDeleted();

    @OneExecution
    void showInvalidNicknameDialog();

    void updateUsername();

    /**
     * One-shot, because ProfileStringConsumer calls these to set a box back after a failed filter
     * change.
     */
    @OneExecution
    void updateHideBlCheckBox();

    @OneExecution
    void updateHideAdultCheckBox();

    void showLoading();

    void hideLoading();

    @OneExecution
    void showToast(String message);

    void updateLinkButtons();

    @OneExecution
    void finishWithResultOk();
}
