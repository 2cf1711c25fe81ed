/*
 * Shows the watch-together room list, which the presenter drives through the RoomView methods:
 * list updates, progress, the filter and add-room dialogs, and the player launch. The adapter
 * renders RoomTotal rows and Room rows. Two public methods work directly on RoomPresenter state.
 * requestRoom subscribes a repository call into presenter.disposables, with a presenter callback
 * for each stage. applyFilters compares a selection with presenter.filters and clears and reloads
 * the list only when the two differ.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ItemCallback;

import common.CommonUtils;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.model.together.RoomTotal;
import com.zalrirex.adrama.presentation.room.RoomPresenter;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import moxy.presenter.InjectPresenter;

import roomview.RoomPresenterCallback;


public class RoomFragment extends base.BaseFragment implements roomview.RoomView, backpress.BackPressListener {

    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Refers to the dialog from the latest showLoadingDialog call; each call creates a new one, so
     * hideLoadingDialog dismisses only that latest dialog.
     */
    public Dialog loadingDialog;
    /**
     * Set in onCreateView; setFilterIcon relies on it.
     */
    public MenuItem filterItem;
    @InjectPresenter
    RoomPresenter presenter;
    /**
     * Copied into the add-room dialog's arguments by showAddRoomDialog and reset to false by
     * requestRoom.
     */
    public boolean isPrivate = false;

    /**
     * Both launchers are registered at construction, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> createRoomLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TabResultCallback(this, 1)
    );
    public final TabFragmentListener layoutListener = new TabFragmentListener(this, 1);

    public final ActivityResultLauncher<Intent> playerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new RoomFragmentCallback(this)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_watch_together);

        toolbar.setNavigationOnClickListener(new navigation.NavigationClickListener(7, this));

        toolbar.inflateMenu(R.menu.room_menu);
        toolbar.setOnMenuItemClickListener(new RoomFragmentCallback(this));

        Menu menu = toolbar.getMenu();
        filterItem = menu.findItem(R.id.filter_room);

        // The add-room action is shown only when the add_new_room flag is set, and it is never
        // hidden here.
        if (CommonUtils.getBoolean("add_new_room"))
            menu.findItem(R.id.add_room).setVisible(true);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new RoomFragmentCallback(this));

        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_total, RoomTotal.class, new ItemCallback(22)));
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_room, Room.class, new RoomFragmentCallback(this)));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TabScrollListener(this, 4));
        progressBar = view.findViewById(R.id.progressBar);

        return view;
    }

    @Override
    public final void clearRooms() {
        // Shows an empty list; applyFilters reaches it through the view state before a filtered
        // reload.
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showRooms(List rooms) {
        adapter.setItems(rooms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemsInserted(int position, List items) {
        adapter.setItems(items);
        // Everything from position to the end of items is announced as new: if the list grows from
        // 20 to 35 items with position 20, rows 20 to 34 (15 rows) are inserted.
        adapter.notifyItemRangeInserted(position, items.size() - position);
    }

    @Override
    public final void showFilterDialog(String filters) {
        Bundle arguments = new Bundle();
        arguments.putString("filters", filters);
        final dialogs.RoomFilterDialog dialog = new dialogs.RoomFilterDialog();
        dialog.setArguments(arguments);
        // Shown on the child fragment manager under the FILTER_ROOM tag, so the dialog belongs to
        // this fragment; the filters string travels in its arguments.
        dialog.show(getChildFragmentManager(), "FILTER_ROOM");
    }

    @Override
    public final void showAddRoomDialog(int id, String title, String poster) {
        // isPrivate is read once here, so the dialog gets the value it has at the moment the
        // dialog is created.
        final boolean isPrivateRoom = isPrivate;

        Bundle arguments = new Bundle();
        arguments.putInt("release_id", id);
        arguments.putString("release_name", title);
        arguments.putString("release_poster", poster);
        arguments.putBoolean("is_private_room", isPrivateRoom);
        final dialogs.AddRoomDialog dialog = new dialogs.AddRoomDialog();
        dialog.setArguments(arguments);
        dialog.show(getChildFragmentManager(), "ADD_ROOM");
    }

    @Override
    public final void setFilterIcon(boolean isFilterApplied) {
        if (isFilterApplied)
            filterItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter_applied));
        else filterItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter));
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showLoadingDialog() {
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoadingDialog() {
        // Guards against a hide arriving before any dialog has been shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public final void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onBackPressed() {
        presenter.router.exit();
        return true;
    }

    @Override
    public final void openTogetherPlayer(int roomId, int password) {
        Intent intent = new Intent(requireActivity(), TogetherPlayerActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("password", password);
        playerLauncher.launch(intent);
    }

    public final void requestRoom(int releaseId, boolean privateRoom) {
        // The stored private flag is cleared before the request; only the privateRoom argument
        // decides what the repository is asked for.
        isPrivate = false;
        RoomPresenter presenter = this.presenter;
        // request on a worker thread, deliver results on the main thread
        // Keeping the observer in the presenter's disposables lets the request be cancelled
        // together with the presenter.
        RoomPresenterCallback subscribeCallback = new RoomPresenterCallback(presenter, 3);
        RoomPresenterCallback finishCallback = new RoomPresenterCallback(presenter, 4);
        RoomPresenterCallback successCallback = new RoomPresenterCallback(presenter, 5);
        RoomPresenterCallback errorCallback = new RoomPresenterCallback(presenter, 6);
        // doOnSubscribe sits after observeOn, so it runs on the thread that subscribes. doFinally
        // runs on the main thread after success or error, or when the subscription is disposed.
        presenter.disposables.add(presenter.roomRepository.requestRoom(releaseId, privateRoom).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribeCallback).doFinally(finishCallback)
                .subscribe(successCallback, errorCallback));
    }

    public final void applyFilters(ArrayMap selected) {
        RoomPresenter presenter = this.presenter;
        // There are three cases. If filters were set and the selection is empty, everything is
        // cleared and reloaded with the plain icon. If the selection is non-empty and differs, it
        // replaces the filters. If both are empty, nothing happens.
        int size = presenter.filters.size();
        boolean changed = false;
        if (size > 0 && selected.size() == 0) {
            presenter.filters.clear();
            presenter.getViewState().clearRooms();
            presenter.getViewState().setFilterIcon(false);
            presenter.resetAndReload();
        } else if (selected.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
                // A change is any selected key whose stored value is non-null and different, any
                // key missing from filters, or any size mismatch. For example, {a=1} against {a=1,
                // b=2} differs by size, and {a=1} against {a=2} differs by value. Stored values
                // are cast to String.
                if (presenter.filters.get(entry.getKey()) != null
                        && !((String) presenter.filters.get(entry.getKey())).equals(entry.getValue())
                        || !presenter.filters.containsKey(entry.getKey()) || presenter.filters.size() != selected.size()) {
                    changed = true;
                }
            }
            if (changed) {
                // A copy of the selection becomes the presenter's filters, so later changes to the
                // passed map do not alter them.
                presenter.filters = new ArrayMap<>(selected);
                presenter.getViewState().clearRooms();
                presenter.resetAndReload();
                presenter.getViewState().setFilterIcon(true);
            }
        }
    }
}
