/*
 * Tests the watch-together rooms tab against the test server's "rooms" array: paging, the private
 * filter, refresh, and creating a room. openRooms turns on the "menu_together" parameter and then
 * follows the same two-launch pattern as the orders tab, waiting for "add_new_room" to be stored.
 * Dialogs are looked up as DialogFragments by tag in the rooms fragment's child manager. Creating
 * a room goes through the release search screen, then the ADD_ROOM dialog, and finally the player
 * that MainActivity starts.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RoomFragmentTest extends AppTestBase {

    /**
     * Set by openRooms; rooms() reads it.
     */
    private MainActivity main;

    /** Starts the app with the drawer's rooms item allowed, lets it store the server's flags, and opens the tab. */
    private RoomFragment openRooms() {
        // Setting "menu_together" to "true" in the server's params allows the drawer's rooms item.
        server.data.getAsJsonObject("params").addProperty("menu_together", "true");
        launch();
        idleUntil(() -> CommonUtils.getBoolean("add_new_room"));
        main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watch_together, 0);
        idleUntil(() -> rooms() != null && rooms().adapter.getItemCount() > 0);
        return rooms();
    }

    /**
     * Returns null while no fragment has the "ROOM" tag, so it can be polled before the tab is
     * attached.
     */
    private RoomFragment rooms() {
        return main.getSupportFragmentManager().findFragmentByTag("ROOM") == null ? null
                : (RoomFragment) main.getSupportFragmentManager().findFragmentByTag("ROOM")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private AlertDialog dialog(RoomFragment rooms, String tag) {
        // The short idle gives the dialog's fragment transaction time to run, so a DialogFragment
        // exists under the tag. If none does, the cast-and-call fails.
        idleFor(100);
        return (AlertDialog) ((DialogFragment) rooms.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void roomsTabPagesFiltersAndRefreshes() {
        JsonArray stored = server.data.getAsJsonArray("rooms");
        // Adds ten copies of the first room with ids 3 to 12. Each is a deep copy, so every added
        // room is a separate object. With the two rooms already stored, this makes twelve in
        // total.
        for (int id = 3; id <= 12; id++) {
            JsonObject room = stored.get(0).deepCopy().getAsJsonObject();
            room.addProperty("id", id);
            room.addProperty("name", "Комната " + id);
            stored.add(room);
        }
        RoomFragment rooms = openRooms();
        RecyclerView list = rooms.getView().findViewById(R.id.recyclerView);
        assertEquals(11, rooms.adapter.getItemCount());
        // The first row reads the total, "Комнат: 12", and the room with the highest id follows
        // it.
        assertEquals("Комнат: 12", texts(list).get(0));
        assertEquals("Комната 12", texts(list).get(1));

        // Scrolling far down loads the next page, bringing the adapter from 11 to 13 items.
        list.scrollBy(0, 100_000);
        idleUntil(() -> rooms.adapter.getItemCount() == 13);

        rooms.getView().<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.filter_room, 0);
        AlertDialog filter = dialog(rooms, "FILTER_ROOM");
        ((RadioGroup) filter.findViewById(R.id.private_group)).check(R.id.private_only);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rooms.adapter.getItemCount() == 2);
        list.scrollToPosition(0);
        idleFor(100);
        assertTrue(texts(list).contains("Для своих"));
        assertEquals("1", rooms.presenter.filters.get("private"));

        // Index 1 still holds the second original room, because the copies were appended after it.
        // A copy of that room counts under the private filter, so the refresh raises the count
        // from two to three.
        JsonObject another = stored.get(1).deepCopy().getAsJsonObject();
        another.addProperty("id", 13);
        stored.add(another);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(rooms.refreshLayout, "mListener");
        pull.onRefresh();
        idleUntil(() -> rooms.adapter.getItemCount() == 3);
    }

    @Test
    public void aNewPrivateRoomIsStoredAndOpensThePlayerWithItsPassword() {
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
        RoomFragment rooms = openRooms();
        rooms.getView().<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.add_room, 0);
        Intent pick = shadowOf(main).getNextStartedActivity();
        ReleaseListSearchActivity releases = Robolectric.buildActivity(ReleaseListSearchActivity.class, pick).setup().get();
        ((EditText) releases.findViewById(R.id.edit_query)).setText("Лунный");
        RecyclerView found = releases.findViewById(R.id.recyclerView);
        idleUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // Once the picked release is handed back to MainActivity, the rooms tab opens its ADD_ROOM
        // dialog.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(releases).getResultIntent());

        AlertDialog add = dialog(rooms, "ADD_ROOM");
        ((CheckBox) add.findViewById(R.id.is_private)).setChecked(true);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server held two rooms, so the new one is stored at index 2. Its name comes from the
        // picked release and its username from the signed-in login.
        idleUntil(() -> server.data.getAsJsonArray("rooms").size() == 3);
        JsonObject room = server.data.getAsJsonArray("rooms").get(2).getAsJsonObject();
        assertEquals("Лунный сад", room.get("name").getAsString());
        assertEquals("mira", room.get("username").getAsString());

        Intent player = null;
        // The player starts only after the server replies, so this polls up to 50 times, idling 50
        // ms before each check. Each call to getNextStartedActivity consumes the intent it
        // returns.
        for (int i = 0; i < 50 && player == null; i++) {
            idleFor(50);
            player = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity", player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("room_id", 0));
        // The player gets the new room's id (3) and the same password that the server stored for
        // the room.
        assertEquals(room.get("password").getAsInt(), player.getIntExtra("password", -1));
    }

    @Test
    public void aRoomNeedsAnAccount() {
        RoomFragment rooms = openRooms();
        // handleIntent with release extras opens the ADD_ROOM dialog directly, without the search
        // screen.
        rooms.presenter.handleIntent(new Intent().putExtra("release_id", 1).putExtra("release_title", "Лунный сад"));
        dialog(rooms, "ADD_ROOM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Требуется авторизация".equals(ShadowToast.getTextOfLatestToast()));
        // Without an account, the request is refused with a toast and the server keeps its two
        // rooms.
        assertEquals(2, server.data.getAsJsonArray("rooms").size());
    }
}
