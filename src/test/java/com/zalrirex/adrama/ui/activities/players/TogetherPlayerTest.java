/*
 * Robolectric tests for the watch-together player run against the inherited test server, whose hub
 * tracks the members of each room and whose data holds the rooms and their chat. open resets the
 * stored login, and start points the "ws" setting at the hub, builds the activity and waits until
 * the reconnect dialog hides. Every player started goes into a list that is released after each
 * test, so no socket outlives its test. The tests cover joining from the rooms tab, host-to-guest
 * sync, chat replies, leaving a room, and private rooms with passwords and guests without an
 * account.
 */
package com.zalrirex.adrama.ui.activities.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import common.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TogetherPlayerTest extends AppTestBase {

    /**
     * This list holds every player a test starts, including those built by hand, so closeSockets
     * reaches each of them.
     */
    private final List<TogetherPlayerActivity> players = new ArrayList<>();

    /** Players left open close their sockets, so none reconnects to a stopped hub. */
    @After
    public void closeSockets() {
        // Releasing each player closes its socket while the hub is still running.
        players.forEach(TogetherPlayerActivity::releaseResources);
    }

    /** Starts the player for a room as the rooms tab does, signed in as the given user (null: signed out). */
    private TogetherPlayerActivity open(int roomId, int password, String login) {
        // Clearing first stops a login from an earlier open in the same test from carrying over
        // into a signed-out player.
        App.prefs.edit().clear().commit();
        if (login != null) {
            // Each login gets its own token string.
            App.prefs.edit().putString("login", login).putString("token", "token-" + login).commit();
        }
        // A password of -1 opens a room without asking for one. The private room gets the parsed
        // number through enter instead.
        return start(new Intent(App.instance, TogetherPlayerActivity.class).putExtra("room_id", roomId).putExtra("password", password));
    }

    private TogetherPlayerActivity start(Intent intent) {
        // The hub address is stored before the activity is built, because the socket connects
        // during setup.
        App.settingsPrefs.edit().putString("ws", server.hub.url()).commit();
        TogetherPlayerActivity player = Robolectric.buildActivity(TogetherPlayerActivity.class, intent).setup().get();
        players.add(player);
        // The reconnect dialog is up until the socket connects, so its hiding marks a player that
        // has joined.
        idleUntil(() -> !player.reconnectDialog.isShowing());
        return player;
    }

    /** Starts the app signed in, lets it store the server's flags, and opens the rooms tab from the drawer. */
    private MainActivity openRooms(String login) {
        App.prefs.edit().putString("login", login).putString("token", "token-" + login).commit();
        // The server's params turn on the together menu, and launching once lets the app save
        // them, which the wait for "ws" confirms.
        server.data.getAsJsonObject("params").addProperty("menu_together", "true");
        launch();
        idleUntil(() -> !CommonUtils.getString("ws").isEmpty());
        // The second launch starts with the flags already saved, so the drawer offers the
        // watch-together item.
        MainActivity main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watch_together, 0);
        // The fragment alone is not enough: the wait lasts until the room list from the server
        // shows "Вечерний сеанс".
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ROOM") != null
                && texts(main.getSupportFragmentManager().findFragmentByTag("ROOM").getView()).contains("Вечерний сеанс"));
        return main;
    }

    private static RecyclerView roomList(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("ROOM").getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void openingARoomFromTheRoomsTabJoinsItAndLoadsTheEpisodesLinks() {
        MainActivity main = openRooms("leo");
        // The third row opens room 1, as the members check on room 1 below confirms.
        roomList(main).getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // Only create() runs here, so the test can see the reconnect dialog showing before any
        // connection is made.
        ActivityController<TogetherPlayerActivity> controller = Robolectric.buildActivity(TogetherPlayerActivity.class, intent).create();
        TogetherPlayerActivity player = controller.get();
        players.add(player);
        assertTrue(player.reconnectDialog.isShowing());
        controller.start().resume().visible();
        idleUntil(() -> !player.reconnectDialog.isShowing());
        // streamMap is filled only after the translations and sources requests, which the final
        // asserts confirm were made.
        idleUntil(() -> player.streamMap != null);
        assertEquals(List.of("leo"), server.hub.members(1));
        assertEquals("Вечерний сеанс", player.title.getText().toString());
        assertEquals("1101", player.currentEpisode.getId());
        assertTrue(player.streamMap.containsKey("720p"));
        assertTrue(server.requests.contains("release/translations"));
        assertTrue(server.requests.contains("video/sources"));
    }

    @Test
    public void theHostsEpisodeTranslationAndProgressReachTheGuest() {
        // The stored progress of 40 is what a guest sees before any host connects.
        server.data.getAsJsonArray("rooms").get(0).getAsJsonObject().addProperty("video_progress", 40);
        TogetherPlayerActivity guest = open(1, -1, "leo");
        assertEquals("Хост: 40%", guest.hostTimeView.getText().toString());
        TogetherPlayerActivity host = open(1, -1, "mira");
        // The second player opened is the host, and its live progress of 0 replaces the stored 40
        // on the guest.
        idleUntil(() -> guest.hostTimeView.getText().toString().equals("Хост: 0%"));
        assertEquals(View.VISIBLE, host.nextEpisodeButton.getVisibility());
        // Only the host can change episodes: the guest gets neither the next button nor the
        // episode list.
        assertEquals(View.GONE, guest.nextEpisodeButton.getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.episodes).getVisibility());

        host.nextEpisodeButton.performClick();
        JsonObject room = server.data.getAsJsonArray("rooms").get(0).getAsJsonObject();
        // The host's tap first updates the room on the server, then the guest follows to
        // translation 503.
        idleUntil(() -> "Субтитры".equals(room.get("translation_title").getAsString()) && guest.currentTranslation.getId() == 503);
        assertEquals("1102", guest.currentEpisode.getId());
        assertEquals("2 серия", room.get("episode_title").getAsString());
        // The guest's label has to match whatever progress the server stores for the room once the
        // new episode plays.
        idleUntil(() -> guest.hostTimeView.getText().toString().equals("Хост: " + room.get("video_progress").getAsInt() + "%"));
    }

    @Test
    public void aChatMessageReachesEveryPlayerAndAReplyShowsItsQuote() {
        TogetherPlayerActivity host = open(1, -1, "mira");
        TogetherPlayerActivity guest = open(1, -1, "leo");
        ((EditText) guest.findViewById(R.id.chatInput)).setText("Привет");
        guest.findViewById(R.id.send).performClick();
        // The hub sends the message to every member, the sender included, so both lists show it.
        idleUntil(() -> texts(host.chatRecycler).contains("Привет") && texts(guest.chatRecycler).contains("Привет"));

        // Tapping a message makes it the reply target, shown as "login: text".
        host.chatRecycler.getChildAt(0).performClick();
        assertEquals("leo: Привет", host.replyForView.getText().toString());
        ((EditText) host.findViewById(R.id.chatInput)).setText("И тебе");
        host.findViewById(R.id.send).performClick();
        idleUntil(() -> texts(guest.chatRecycler).contains("И тебе"));
        // The guest sees the reply together with its quoted message.
        assertTrue(texts(guest.chatRecycler).contains("leo: Привет"));
        // Sending clears the reply target and hides its bar.
        assertEquals(View.GONE, host.replyLayout.getVisibility());
        JsonArray chat = server.data.getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonArray("chat");
        // The second chat entry holds the quote as its reply field.
        assertEquals("leo: Привет", chat.get(1).getAsJsonObject().get("reply").getAsString());
    }

    @Test
    public void backLeavesTheRoomAndTheHostsEmptyRoomIsDeleted() {
        TogetherPlayerActivity host = open(1, -1, "mira");
        TogetherPlayerActivity guest = open(1, -1, "leo");
        guest.getOnBackPressedDispatcher().onBackPressed();
        // Back shows the disconnect dialog at once, before the player actually leaves.
        assertTrue(guest.disconnectDialog.isShowing());
        idleUntil(() -> server.hub.members(1).equals(List.of("mira")) && texts(host.chatRecycler).contains("leo выходит из комнаты"));
        // The player finishes only after a delay, so three seconds pass on the main looper before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(guest.isFinishing());
        // The room's watchers count drops to 1 when the guest leaves.
        assertEquals(1, server.data.getAsJsonArray("rooms").get(0).getAsJsonObject().get("watchers").getAsInt());

        host.getOnBackPressedDispatcher().onBackPressed();
        // The host leaving deletes the room, leaving only the private one.
        idleUntil(() -> server.data.getAsJsonArray("rooms").size() == 1);
        assertEquals("Для своих", server.data.getAsJsonArray("rooms").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Taps the private room's row, types the password and enters; the player the tab starts. */
    private static Intent enter(MainActivity main, String password) {
        // The second row is the private room, whose tap opens a password dialog.
        roomList(main).getChildAt(1).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText(password);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the dialog's handler start the player.
        idleFor(50);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The typed password reaches the player as an int extra.
        assertEquals(Integer.parseInt(password), intent.getIntExtra("password", -1));
        return intent;
    }

    @Test
    public void aPrivateRoomFromTheListAsksItsPasswordAndAGuestWithoutAccountCannotWrite() {
        MainActivity main = openRooms("mira");
        assertEquals("Для своих", texts(roomList(main).getChildAt(1)).get(0));
        // An empty password sends nothing.
        roomList(main).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // No password means no player is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        TogetherPlayerActivity wrong = start(enter(main, "1111"));
        // A wrong password gives this toast and the disconnect dialog, and the room gains no
        // member.
        assertEquals("Неверный пароль комнаты", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.disconnectDialog.isShowing());
        assertTrue(server.hub.members(2).isEmpty());

        TogetherPlayerActivity right = start(enter(main, "1234"));
        assertEquals(List.of("mira"), server.hub.members(2));
        // Joining with the right password does not make the user the host.
        assertFalse(right.isHost);
        assertEquals(View.VISIBLE, right.findViewById(R.id.add_message).getVisibility());

        TogetherPlayerActivity anonymous = open(1, -1, null);
        // A guest without an account cannot write to the chat, and the hub lists it as "Гость".
        assertEquals(View.GONE, anonymous.findViewById(R.id.add_message).getVisibility());
        assertEquals(List.of("Гость"), server.hub.members(1));
    }
}
