/*
 * Calls the rooms tab takes from its presenter: the room list and its paging, filters, dialogs,
 * spinners, messages and opening the shared player.
 */
package roomview;

import java.util.List;

import moxy.MvpView;

/**
 * The rooms tab.
 */
public interface RoomView extends MvpView {

    void clearRooms();

    void showRooms(List rooms);

    /**
     * position is where the new rows begin; the caller shown passes the whole list, not just the
     * new rows.
     */
    void onItemsInserted(int position, List items);

    void showFilterDialog(String filters);

    void showAddRoomDialog(int id, String title, String poster);

    void setFilterIcon(boolean isFilterApplied);

    void showProgress();

    void hideProgress();

    void showLoadingDialog();

    void hideLoadingDialog();

    void setRefreshing(boolean isRefreshing);

    void showToast(String message);

    void openTogetherPlayer(int roomId, int password);
}
