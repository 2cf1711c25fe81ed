/*
 * Tests the history tab while signed in as "mira", using the history array in the test server's
 * data. openHistory launches MainActivity, opens the history from the drawer and waits for an
 * exact row count with no load in progress. tab() and history() then reach the fragment through
 * the stored activity. The tests change entries() directly, because what the server returns next
 * comes from that live array.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Command;
import com.github.terrakok.cicerone.Forward;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HistoryFragmentTest extends AppTestBase {

    /**
     * Set by openHistory; tab(), history() and list() all read it.
     */
    private MainActivity main;

    @Before
    public void signedInAsMira() {
        // Before each test, the announcement and update entries are removed from the server data,
        // and the login and token are stored so the app launches signed in.
        server.data.remove("announcement");
        server.data.remove("update");
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
    }

    /** Starts the app, opens the history from the drawer and waits for its rows. */
    private HistoryFragment openHistory(int rows) {
        main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        // The instanceof check also fails while the child is null. Waiting for presenter.loading
        // to be false ensures no page is still in flight, so the row count is final.
        idleUntil(() -> tab() != null && tab().getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof HistoryFragment
                && history().adapter.getItemCount() == rows && !history().presenter.loading);
        return history();
    }

    private Fragment tab() {
        return main.getSupportFragmentManager().findFragmentByTag("HISTORY");
    }

    private HistoryFragment history() {
        return (HistoryFragment) tab().getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private RecyclerView list() {
        return history().requireView().findViewById(R.id.recyclerView);
    }

    /**
     * This is the server's live array rather than a copy, so adding or removing entries changes
     * the next response.
     */
    private JsonArray entries() {
        return server.data.getAsJsonArray("history");
    }

    @Test
    public void historyPagesRefreshesAndATapOpensTheRelease() {
        // Four entries a page: the screen has room for more, so the second page follows.
        HistoryFragment history = openHistory(5);
        // The first row shows the title, then the episode and voice-over line, then the time it
        // was last watched.
        assertEquals(List.of("Весёлая школа", "10 серия, Озвучка Студии", "2026-12-12 21:40"), texts(list().getChildAt(0)).subList(0, 3));
        // The count is at least two rather than exactly two, because more pages may be requested
        // while the list fills the screen.
        assertTrue(server.requests.stream().filter("history"::equals).count() >= 2);

        JsonObject watched = new JsonObject();
        watched.addProperty("user_id", 1);
        watched.addProperty("release_id", 12);
        watched.addProperty("episode_title", "Фильм");
        watched.addProperty("updated_at", "2026-12-13 09:00");
        // The new entry for release 12 carries a later updated_at than the current top row. After
        // the refresh the test expects release 12, "Утренняя звезда", to come first.
        entries().add(watched);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(history.swipeRefresh, "mListener");
        pull.onRefresh();
        idleUntil(() -> texts(list()).get(0).equals("Утренняя звезда"));

        List<Command> commands = new ArrayList<>();
        Cicerone<?> cicerone = ReflectionHelpers.getField(tab(), "cicerone");
        // Swapping in a navigator that only collects commands means the tap is recorded rather
        // than carried out.
        cicerone.getNavigatorHolder().setNavigator(sent -> commands.addAll(Arrays.asList(sent)));
        list().getChildAt(1).performClick();
        idleUntil(() -> !commands.isEmpty());
        // Tapping the second row should forward to the screen keyed "release_4".
        assertEquals("release_4", ((Forward) commands.get(0)).getScreen().getScreenKey());
    }

    @Test
    public void removingAnEntryTakesItOutOfTheServersHistory() {
        HistoryFragment history = openHistory(5);
        list().getChildAt(0).findViewById(R.id.remove).performClick();
        idleUntil(() -> history.adapter.getItemCount() == 4);
        assertEquals("Лунный сад", texts(list().getChildAt(0)).get(0));
        // After the removal, the server's array is expected to hold five entries.
        assertEquals(5, entries().size());

        // Already gone on the server (taken out elsewhere): its message shows, the row stays.
        entries().remove(0);
        list().getChildAt(0).findViewById(R.id.remove).performClick();
        idleUntil(() -> "Этого релиза нет в истории".equals(ShadowToast.getTextOfLatestToast()));
        // When the removal fails, the adapter keeps its four rows.
        assertEquals(4, history.adapter.getItemCount());
    }
}
