/*
 * Checks the home tab's feed from the test server: its sections, pull-to-refresh, switching tabs
 * within a section, and the error shown when the server is down. loadedHome launches MainActivity
 * and polls until the "Новинки" section title is among the texts of the feed's RecyclerView, and
 * each test starts from that point.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HomeFragmentTest extends AppTestBase {

    /**
     * Goes from the fragment tagged "HOME" to its child in tab_container.
     */
    private HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private HomeFragment loadedHome() {
        MainActivity activity = launch().get();
        idleUntil(() -> home(activity) != null && texts(home(activity).recyclerView).contains("Новинки"));
        return home(activity);
    }

    @Test
    public void homeShowsTheServersFeed() {
        List<String> shown = texts(loadedHome().recyclerView);
        assertTrue(shown.contains("Новые серии"));
        assertTrue(shown.contains("Подборки"));
        // The newest release leads the "new" row; its tabs follow the section title.
        assertTrue(shown.indexOf("Лунный сад") > shown.indexOf("Новинки"));
        assertTrue(shown.contains("Драма"));
        assertTrue(shown.contains("Корейские драмы"));
    }

    @Test
    public void pullToRefreshLoadsTheFeedAgain() {
        HomeFragment home = loadedHome();
        // Renaming the first stored release changes the server's next response. Seeing the new
        // name therefore shows the feed was fetched again, and the refresh indicator is expected
        // to stop afterward.
        JsonObject release = server.data.getAsJsonArray("releases").get(0).getAsJsonObject();
        release.addProperty("name", "Лунный сад 2");

        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(home.refreshLayout, "mListener");
        pull.onRefresh();
        idleUntil(() -> texts(home.recyclerView).contains("Лунный сад 2"));
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void choosingATabSwapsTheRowForItsItems() {
        HomeFragment home = loadedHome();
        // Child 0 holds the section's tab strip and child 1 the row of its items. Before any
        // click, the row shows "Весёлая школа".
        LinearLayout tabs = home.recyclerView.getChildAt(0).findViewById(R.id.tabs);
        assertTrue(texts(home.recyclerView.getChildAt(1)).contains("Весёлая школа"));

        // Clicking the second tab replaces the row's items. The presenter then records tab index 1
        // under the key "1".
        tabs.getChildAt(1).performClick();
        idleUntil(() -> !texts(home.recyclerView.getChildAt(1)).contains("Весёлая школа"));
        List<String> row = texts(home.recyclerView.getChildAt(1));
        assertTrue(row.contains("Последнее письмо"));
        assertEquals(Integer.valueOf(1), home.presenter.selectedTabs.get("1"));
    }

    @Test
    public void withTheServerDownHomeShowsTheNetworkError() {
        // Stopping the server before launch makes the first load fail, so the error view should
        // appear with its network message.
        server.stop();
        MainActivity activity = launch().get();
        idleUntil(() -> home(activity) != null && home(activity).errorView.getVisibility() == View.VISIBLE);
        assertTrue(home(activity).errorView.getText().toString().startsWith("Не удалось загрузить данные"));
    }
}
