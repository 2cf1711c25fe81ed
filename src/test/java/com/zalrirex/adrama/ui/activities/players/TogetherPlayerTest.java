package com.zalrirex.adrama.ui.activities.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.n0_2;
import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TogetherPlayerTest extends AppTestBase {

    /** Starts the player for a room as the rooms tab does, signed in as the given user. */
    private TogetherPlayerActivity open(int roomId, int password, String login) {
        App.prefs.edit().putString("login", login).putString("token", "token-" + login).commit();
        App.settingsPrefs.edit().putString("ws", server.hub.url()).commit();
        Intent intent = new Intent(App.instance, TogetherPlayerActivity.class).putExtra("room_id", roomId).putExtra("password", password);
        TogetherPlayerActivity player = Robolectric.buildActivity(TogetherPlayerActivity.class, intent).setup().get();
        idleUntil(() -> !player.reconnectDialog.isShowing());
        return player;
    }

    @Test
    public void openingARoomFromTheRoomsTabJoinsItAndLoadsTheEpisodesLinks() {
        App.prefs.edit().putString("login", "leo").putString("token", "token-leo").commit();
        server.data.getAsJsonObject("params").addProperty("menu_together", "true");
        launch();
        idleUntil(() -> !n0_2.h0("ws").isEmpty());
        MainActivity main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watch_together, 0);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ROOM") != null
                && texts(main.getSupportFragmentManager().findFragmentByTag("ROOM").getView()).contains("Вечерний сеанс"));
        RecyclerView rooms = main.getSupportFragmentManager().findFragmentByTag("ROOM").getView().findViewById(R.id.recyclerView);
        rooms.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        ActivityController<TogetherPlayerActivity> controller = Robolectric.buildActivity(TogetherPlayerActivity.class, intent).create();
        TogetherPlayerActivity player = controller.get();
        assertTrue(player.reconnectDialog.isShowing());
        controller.start().resume().visible();
        idleUntil(() -> !player.reconnectDialog.isShowing());
        idleUntil(() -> player.streamMap != null);
        assertEquals(List.of("leo"), server.hub.members(1));
        assertEquals("Вечерний сеанс", player.title.getText().toString());
        assertEquals("1101", player.currentEpisode.getId());
        assertTrue(player.streamMap.containsKey("720p"));
        assertTrue(server.requests.contains("release/translations"));
        assertTrue(server.requests.contains("video/sources"));
    }
}
