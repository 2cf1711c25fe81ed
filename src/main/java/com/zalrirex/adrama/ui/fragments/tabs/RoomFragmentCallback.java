/*
 * Handles RoomFragment's toolbar, refresh, activity result and room rows. Refresh and the activity
 * result both call resetAndReload on the presenter. The add item only starts the release picker
 * through createRoomLauncher, and that launcher's registered callback handles the picker's result.
 * Row taps and the filter dialog lead back into fragment methods.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AdapterItemDelegate;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;
import dialogs.RoomPasswordDialog;

/**
 * RoomFragment's callbacks: the toolbar's filter and "add a room" (pick its release first) items,
 * pull to refresh and the return from the player (the list from its first page again), and the room
 * rows, which open the room.
 */
final class RoomFragmentCallback implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterItemDelegate.Binder, ActivityResultCallback<ActivityResult> {

    private final RoomFragment fragment;

    RoomFragmentCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.filter_room) {
            // The current filters reach the dialog as a JSON string made by Gson.
            fragment.showFilterDialog(new Gson().toJson(fragment.presenter.filters));
            return true;
        }
        if (item.getItemId() == R.id.add_room) {
            // The picker's result goes to whatever callback createRoomLauncher was registered
            // with.
            fragment.createRoomLauncher.launch(new Intent(fragment.requireContext(), ReleaseListSearchActivity.class)
                    .putExtra("activity", "room"));
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.resetAndReload();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Reloads on any result code.
        fragment.presenter.resetAndReload();
    }

    @Override
    public void bind(View view, Object item) {
        Room room = (Room) item;
        ((TextView) view.findViewById(R.id.title)).setText(room.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(room.getEpisodeTitle() + ", " + room.getTranslationTitle());
        ((TextView) view.findViewById(R.id.watchers)).setText(view.getContext().getString(R.string.room_watchers,
                room.getUsername(), room.getWatchers()));
        // Only isPrivate() == 1 shows the lock; any other value hides it.
        view.findViewById(R.id.lock).setVisibility(room.isPrivate() == 1 ? View.VISIBLE : View.GONE);
        Picasso.get().load(room.getPoster()).into((ImageView) view.findViewById(R.id.poster));
        // The player opens only from the dialog's callback, with the room id and the password it
        // returns.
        view.setOnClickListener(v -> RoomPasswordDialog.open(v.getContext(), room, password -> fragment.openTogetherPlayer(room.getId(), password)));
    }
}
