/*
 * Tests the notifications screen reached from Home. Before each test the announcement and update
 * keys are dropped from the server data and mira's login and token are stored. openNotifications
 * launches the app, waits for Home's badge, taps the toolbar action and waits for six loaded items
 * with no refresh running. tabTitles, row and viewed read tab titles, visible rows and a
 * notification's viewed flag on the server. The tests check unread counts in the tab titles, a
 * refresh that brings a new item, a release notification that is marked read and forwarded, a
 * reply that opens its comments, and mark-all clearing the counts.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Command;
import com.github.terrakok.cicerone.Forward;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;
import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class NotificationsFragmentTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void signedInAsMira() {
        server.data.remove("announcement");
        server.data.remove("update");
        // commit writes the preferences synchronously, so they are in place before launch in each
        // test.
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
    }

    private Fragment tab() {
        return main.getSupportFragmentManager().findFragmentByTag("HOME");
    }

    private Fragment top() {
        return tab().getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /** Starts the app, taps Home's notification badge and waits for the first tab's six notifications and its empty last page. */
    private NotificationsFragment openNotifications() {
        main = launch().get();
        // Badge text 4 is the same unread total the first tab later shows as "Все • 4".
        idleUntil(() -> top() instanceof HomeFragment && ((HomeFragment) top()).notifBadge.getText().toString().equals("4"));
        Toolbar toolbar = top().requireView().findViewById(R.id.toolbar);
        // The menu item has an action view, so the tap goes to the container inside it;
        // performIdentifierAction on the item is not used here.
        toolbar.getMenu().findItem(R.id.menu_notif).getActionView().findViewById(R.id.container).performClick();
        idleUntil(() -> top() instanceof NotificationsFragment && ((NotificationsFragment) top()).adapter.getItemCount() == 6
                && ((NotificationsFragment) top()).presenter.allLoaded && !((NotificationsFragment) top()).presenter.refreshing);
        return (NotificationsFragment) top();
    }

    /** The shown row whose title is title. */
    private android.view.View row(String title) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view fails with an AssertionError.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (texts(list().getChildAt(i)).contains(title)) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> tabTitles(NotificationsFragment notifications) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < notifications.tabLayout.getTabCount(); i++) {
            // Titles are read from each tab's custom view, not from Tab.getText.
            titles.add(((TextView) notifications.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private RecyclerView list() {
        return top().requireView().findViewById(R.id.recyclerView);
    }

    private int viewed(int id) {
        // Linear scan of the server's notifications by id; it returns the raw viewed number and
        // fails the test when the id is absent.
        for (JsonElement notification : server.data.getAsJsonArray("notifications")) {
            if (notification.getAsJsonObject().get("id").getAsInt() == id) {
                return notification.getAsJsonObject().get("viewed").getAsInt();
            }
        }
        throw new AssertionError("no notification " + id);
    }

    @Test
    public void tabsCountTheUnreadPageRefreshAndAReleaseTapMarksItReadAndOpensTheRelease() {
        // Three a page: the first came with the tabs, the screen has room for the next.
        NotificationsFragment notifications = openNotifications();
        assertEquals(List.of("Все • 4", "Релизы • 3", "Ответы • 1"), tabTitles(notifications));
        // A row flattens to the unread marker, its title, the release title and the date; the
        // marker's absence after mark-all is checked in the next test.
        assertEquals(List.of("•", "Вышла 10 серия", "Весёлая школа", "2026-12-11"), texts(row("Вышла 10 серия")));
        assertTrue(server.requests.contains("notifications/page"));

        // Notification id 8, unread and for release 12, is appended only to server data, so it can
        // appear only after a refresh.
        JsonObject update = new JsonObject();
        update.addProperty("id", 8);
        update.addProperty("user_id", 1);
        update.addProperty("viewed", 0);
        update.addProperty("release_id", 12);
        update.addProperty("title", "Фильм вышел");
        update.addProperty("date", "2026-12-13");
        server.data.getAsJsonArray("notifications").add(update);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(notifications.refreshLayout, "mListener");
        pull.onRefresh();
        // Index 1 of the flattened texts is the top row's title, right after its "•" marker at
        // index 0, so the new item must land first.
        idleUntil(() -> !notifications.presenter.refreshing && texts(list()).indexOf("Фильм вышел") == 1);

        List<Command> commands = new ArrayList<>();
        Cicerone<?> cicerone = ReflectionHelpers.getField(tab(), "cicerone");
        cicerone.getNavigatorHolder().setNavigator(sent -> commands.addAll(Arrays.asList(sent)));
        row("Вышла 10 серия").performClick();
        // The tap must both set viewed on notification 2 in server data and send a navigation
        // command; both are awaited together because neither is immediate.
        idleUntil(() -> viewed(2) == 1 && !commands.isEmpty());
        assertEquals("release_4", ((Forward) commands.get(0)).getScreen().getScreenKey());
        // Only the first tab's title is checked after the tap.
        assertEquals("Все • 3", tabTitles(notifications).get(0));
    }

    @Test
    public void aReplyOpensItsCommentsAndMarkAllClearsTheCounts() {
        NotificationsFragment notifications = openNotifications();
        row("leo ответил на ваш комментарий").performClick();
        // A reply row starts CommentsActivity through an intent rather than through the tab's
        // router, so it is read from the activity shadow.
        Intent replies = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("replies", replies.getStringExtra("view"));
        assertEquals("Лунный сад", replies.getStringExtra("release_title"));
        assertEquals(1, replies.getIntExtra("release_id", 0));
        assertEquals(1101, replies.getIntExtra("episode_id", 0));
        assertEquals(7, replies.getIntExtra("comment_parent_id", 0));
        // The viewed mark for the reply reaches the server after the intent has been started, so
        // it is waited for.
        idleUntil(() -> viewed(4) == 1);

        TabLayout.Tab releases = notifications.tabLayout.getTabAt(1);
        // Mark-all is issued while the Релизы tab is selected, yet the awaited titles below drop
        // the count on all three tabs.
        releases.select();
        ((Toolbar) notifications.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.mark_all, 0);
        idleUntil(() -> tabTitles(notifications).equals(List.of("Все", "Релизы", "Ответы")));
        // Passes when the viewed values of notifications 1, 2 and 6 add up to 3.
        assertEquals(0, viewed(1) + viewed(2) + viewed(6) - 3);
        // Another user's notification stays unread.
        assertEquals(0, viewed(7));
        assertTrue(texts(list()).stream().noneMatch("•"::equals));

        // A new reply, then "mark all" on the releases once more: the tabs without a count get one.
        JsonObject reply = server.data.getAsJsonArray("notifications").get(0).deepCopy().getAsJsonObject();
        reply.addProperty("id", 9);
        reply.addProperty("viewed", 0);
        server.data.getAsJsonArray("notifications").add(reply);
        ((Toolbar) notifications.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.mark_all, 0);
        // The new reply counts under Все and Ответы, while Релизы, the selected tab, stays without
        // a count.
        idleUntil(() -> tabTitles(notifications).equals(List.of("Все • 1", "Релизы", "Ответы • 1")));
    }
}
