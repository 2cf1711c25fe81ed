/*
 * Tests the orders tab and the forms it opens, against the test server's "orders" array while
 * signed in as "mira". openOrders launches the app twice: the first run waits until CommonUtils
 * holds "add_new_order", and the second gives the MainActivity that the tests use. Forms that the
 * tab or another form starts are built with Robolectric from the intent recorded as started, and
 * their results are handed back with receiveResult. The assertions read the adapter count, the
 * presenter's filter, and the orders the server has stored.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;
import com.zalrirex.adrama.ui.activities.order.OrderAddActivity;
import com.zalrirex.adrama.ui.activities.order.OrderAddVideoActivity;
import com.zalrirex.adrama.ui.activities.order.TranslatorSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OrderFragmentTest extends AppTestBase {

    /**
     * Set by openOrders; orders() reads it.
     */
    private MainActivity main;

    @Before
    public void signedInAsMira() {
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
    }

    /** Starts the app, lets it store the server's flags, and opens the orders tab from the drawer. */
    private OrderFragment openOrders() {
        // The first launch only waits for the server's flags to be stored. The second launch
        // starts with "add_new_order" already true.
        launch();
        idleUntil(() -> CommonUtils.getBoolean("add_new_order"));
        main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_order, 0);
        idleUntil(() -> orders() != null && orders().adapter.getItemCount() > 0);
        return orders();
    }

    /**
     * Returns null while no fragment has the "ORDER" tag, so it can be polled inside idleUntil
     * before the drawer's transaction commits.
     */
    private OrderFragment orders() {
        return main.getSupportFragmentManager().findFragmentByTag("ORDER") == null ? null
                : (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("ORDER")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    @Test
    public void ordersTabPagesAndFiltersTheServersOrders() {
        OrderFragment orders = openOrders();
        assertEquals(10, orders.adapter.getItemCount());
        assertEquals("Лето в Сеуле", texts(orders.getView().findViewById(R.id.recyclerView)).get(0));

        // A look at the user's whole list leaves the next page of this one to be asked for.
        TabLayout tabs = orders.tabLayout;
        // Switching to the second tab and back reloads the first page of ten. Scrolling far down
        // then asks for the next page, which brings the total to twelve.
        tabs.getTabAt(1).select();
        idleUntil(() -> orders.adapter.getItemCount() == 4);
        tabs.getTabAt(0).select();
        idleUntil(() -> orders.adapter.getItemCount() == 10);
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        list.scrollBy(0, 100_000);
        idleUntil(() -> orders.adapter.getItemCount() == 12);

        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idleUntil(() -> orders.adapter.getItemCount() == 4);
        // The second of the three tabs sets the presenter's filter to "my".
        assertEquals("my", orders.presenter.filter);

        // deepCopy makes the added order a separate object from the stored one. As a copy of the
        // first order, it appears under the "my" filter after the refresh, raising the count from
        // four to five.
        JsonObject another = server.data.getAsJsonArray("orders").get(0).deepCopy().getAsJsonObject();
        another.addProperty("id", 13);
        server.data.getAsJsonArray("orders").add(another);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(orders.refreshLayout, "mListener");
        pull.onRefresh();
        idleUntil(() -> orders.adapter.getItemCount() == 5);
    }

    @Test
    public void aNewOrderIsCheckedStoredAndShownFirst() {
        OrderFragment orders = openOrders();
        orders.getView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.add_release, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The form is built from the intent the menu item started, so it gets whatever extras
        // MainActivity passed.
        OrderAddActivity form = Robolectric.buildActivity(OrderAddActivity.class, intent).setup().get();

        // An empty name and then an empty link are each rejected as soon as they are clicked, and
        // their toasts are read right away.
        form.findViewById(R.id.add).performClick();
        assertEquals("Введите название на русском", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("Весенний ветер");
        form.findViewById(R.id.add).performClick();
        assertEquals("Введите ссылку на MyDramaList.com", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.link)).setText("https://example.org/drama");
        form.findViewById(R.id.add).performClick();
        // The message about the link's form only appears after idling, unlike the two checks
        // before it.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Ссылка должна"));

        ((EditText) form.findViewById(R.id.link)).setText("https://mydramalist.com/7777");
        form.findViewById(R.id.add).performClick();
        // Only a MyDramaList link lets the form finish. The server already held twelve orders, so
        // the new one is stored at index 12.
        idleUntil(form::isFinishing);
        JsonArray stored = server.data.getAsJsonArray("orders");
        assertEquals("Весенний ветер", stored.get(12).getAsJsonObject().get("name").getAsString());

        // The result goes back through the same intent that started the form, so it is matched to
        // MainActivity's request. The new order then raises the list from ten to eleven.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idleUntil(() -> orders.adapter.getItemCount() == 11);
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        // The short idle lets the RecyclerView lay out again after scrolling, so that texts()
        // reads the top row.
        idleFor(100);
        assertEquals("Весенний ветер", texts(list).get(0));
    }

    /** Opens a screen the given one started for a result, and hands its result back. */
    private <T extends Activity> T picker(Activity from, Class<T> type) {
        // Reads the intent that "from" started most recently and checks that it targets "type".
        // The screen is then built from that intent, and each caller hands the result back itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aTranslationVideoIsSentAndTheEpisodeStepsOn() {
        OrderFragment orders = openOrders();
        orders.getView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.add_video, 0);
        // The add_video menu item should start OrderAddVideoActivity from MainActivity.
        OrderAddVideoActivity form = picker(main, OrderAddVideoActivity.class);

        form.findViewById(R.id.release).performClick();
        ReleaseListSearchActivity releases = picker(form, ReleaseListSearchActivity.class);
        ((EditText) releases.findViewById(R.id.edit_query)).setText("Лунный");
        RecyclerView found = releases.findViewById(R.id.recyclerView);
        idleUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // The search screen's own start intent is passed as the request, so the form matches the
        // result to the release pick it started.
        shadowOf(form).receiveResult(releases.getIntent(), Activity.RESULT_OK, shadowOf(releases).getResultIntent());
        assertEquals("Лунный сад", form.releaseTitleView.getText().toString());

        form.findViewById(R.id.translator).performClick();
        TranslatorSearchActivity translators = picker(form, TranslatorSearchActivity.class);
        ((EditText) translators.findViewById(R.id.edit_query)).setText("Лун");
        RecyclerView matches = translators.findViewById(R.id.recyclerView);
        // The query "Лун" returns two translators, and the second one is picked.
        idleUntil(() -> matches.getChildCount() == 2);
        matches.getChildAt(1).performClick();
        shadowOf(form).receiveResult(translators.getIntent(), Activity.RESULT_OK, shadowOf(translators).getResultIntent());

        ((EditText) form.findViewById(R.id.episode)).setText("7");
        ((CheckBox) form.findViewById(R.id.next)).setChecked(true);
        ((EditText) form.findViewById(R.id.url)).setText("https://vk.com/video-1_7");
        form.findViewById(R.id.add).performClick();
        // With "next" checked, a successful send advances the episode field from 7 to 8 and clears
        // the URL field.
        idleUntil(() -> "8".equals(form.episodeInput.getText().toString()));
        JsonObject stored = server.data.getAsJsonArray("orders").get(12).getAsJsonObject();
        // The stored name combines the release, the episode and the chosen translator in the form
        // "title, N серия (translator)".
        assertEquals("Лунный сад, 7 серия (Лунная дорожка)", stored.get("name").getAsString());
        assertEquals("", form.urlInput.getText().toString());
    }
}
