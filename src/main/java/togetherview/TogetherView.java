/*
 * Declares the rooms screen's commands: the room list, opening a room's player, messages, a
 * refreshing flag, a progress indicator and a loading dialog.
 */
package togetherview;

import com.zalrirex.adrama.model.together.Room;

import java.util.List;

import moxy.MvpView;

/**
 * The older rooms tab (TogetherFragment).
 */
public interface TogetherView extends MvpView {

    void showRooms(List<Room> rooms);

    void openPlayer(int roomId);

    void showMessage(String message);

    void setRefreshing(boolean refreshing);

    void showProgress();

    void hideProgress();

    void showLoadingDialog();

    void hideLoadingDialog();
}
