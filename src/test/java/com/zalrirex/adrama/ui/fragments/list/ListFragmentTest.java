/*
 * Tests the list screen that opens from Home's sections, working inside MainActivity's HOME tab.
 * tab and top find the fragment shown in that tab's child container. loadedHome launches the app
 * and waits for Home's "Новинки" section, and lists counts the "list" requests the fake server has
 * recorded. The first test checks that a section list starts from Home's cached items plus one
 * server page, pages on scroll, restarts on pull-to-refresh and forwards a tapped row to its
 * release. The other two check that a poster section and a collection fill from the server.
 */
package com.zalrirex.adrama.ui.fragments.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Command;
import com.github.terrakok.cicerone.Forward;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ListFragmentTest extends AppTestBase {

    /**
     * Set by loadedHome; tab, top and list dereference it, so each test calls loadedHome first.
     */
    private MainActivity activity;

    private Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentByTag("HOME");
    }

    private Fragment top() {
        return tab().getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private HomeFragment loadedHome() {
        activity = launch().get();
        idleUntil(() -> top() instanceof HomeFragment && texts(((HomeFragment) top()).recyclerView).contains("Новинки"));
        return (HomeFragment) top();
    }

    /**
     * Depth-first search that tests a view before its children and returns the first TextView
     * whose whole text equals text. It returns null when none matches, which callers treat as not
     * shown yet.
     */
    private static android.widget.TextView find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return (android.widget.TextView) view;
        }
        // The instanceof check in the loop condition makes a leaf view skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private RecyclerView list() {
        return top().requireView().findViewById(R.id.recyclerView);
    }

    private long lists() {
        // Counts only requests recorded exactly as "list", ignoring every other endpoint.
        return server.requests.stream().filter("list"::equals).count();
    }

    @Test
    public void aSectionsListShowsHomesItemsThenPagesRefreshesAndOpensARelease() {
        HomeFragment home = loadedHome();
        // "Все" of the "Новинки" section.
        home.recyclerView.getChildAt(0).findViewById(R.id.more).performClick();
        // 8 = Home's four cached items + one server page of four.
        idleUntil(() -> top() instanceof ListFragment && ((ListFragment) top()).adapter.getItemCount() == 8);
        ListFragment list = (ListFragment) top();
        // Home's four cached items, then one page from the server to fill the screen.
        assertEquals(1, lists());
        assertEquals(List.of("Лунный сад", "2024, Драма"), texts(list().getChildAt(0)));

        // Scrolling 5000 pixels past the end triggers the next page, taking the count from 8 to
        // 12: one more page of four.
        list().scrollBy(0, 5000);
        idleUntil(() -> list.adapter.getItemCount() == 12);

        // mListener is SwipeRefreshLayout's private listener, read by reflection. Calling
        // onRefresh directly runs the refresh without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.refreshLayout, "mListener");
        pull.onRefresh();
        // The count falling back to 8 shows paging restarted from the first page, and at least
        // four list requests must have been made by then.
        idleUntil(() -> lists() >= 4 && list.adapter.getItemCount() == 8);

        List<Command> commands = new ArrayList<>();
        Cicerone<?> cicerone = ReflectionHelpers.getField(tab(), "cicerone");
        // Swaps the tab's Cicerone navigator for a lambda that only records commands, so a tapped
        // row yields an inspectable Forward instead of a real fragment transaction.
        cicerone.getNavigatorHolder().setNavigator(sent -> commands.addAll(Arrays.asList(sent)));
        list().getChildAt(1).performClick();
        idleUntil(() -> !commands.isEmpty());
        assertEquals("release_4", ((Forward) commands.get(0)).getScreen().getScreenKey());
    }

    @Test
    public void aPosterSectionsListComesWholeFromTheServer() {
        HomeFragment home = loadedHome();
        // "Все" of "Популярное", whose posters are no release rows.
        home.recyclerView.scrollToPosition(6);
        idleUntil(() -> find(home.recyclerView, "Популярное") != null);
        ((android.view.View) find(home.recyclerView, "Популярное").getParent()).findViewById(R.id.more).performClick();
        idleUntil(() -> top() instanceof ListFragment && ((ListFragment) top()).adapter.getItemCount() > 0);
        assertEquals(List.of("Лунный сад", "2024, Драма"), texts(list().getChildAt(0)));
    }

    @Test
    public void aCollectionsListComesFromTheServer() {
        HomeFragment home = loadedHome();
        // Child 5 of Home's recycler is expected to be the nested horizontal list of collections.
        RecyclerView row = (RecyclerView) home.recyclerView.getChildAt(5);
        idleUntil(() -> texts(row).contains("Корейские драмы"));
        row.getChildAt(0).performClick();
        idleUntil(() -> top() instanceof ListFragment && ((ListFragment) top()).adapter.getItemCount() == 4);
        assertTrue(server.requests.contains("list"));
        // texts flattens each row into its title followed by its year and genre line.
        assertEquals(List.of("Лунный сад", "2024, Драма", "Последнее письмо", "2021, Драма",
                "Ночь в Сеуле", "2018, Драма", "Утренняя звезда", "2016, Драма"), texts(list()));
    }
}
