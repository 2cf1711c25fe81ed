/*
 * Drives the catalog tab through the running app and a test server, covering its paging, its
 * pull-to-refresh and its filter dialog. openCatalog launches MainActivity, opens the catalog from
 * the drawer and stores the activity that catalog() reads, so it must run before any other helper.
 * The static helpers find views in a dialog by walking its whole view tree in order, which lets a
 * test reach spinners and check boxes by the text shown beside them. Each test checks its result
 * through the adapter's item count, the texts shown, the presenter's filter map and the count of
 * catalog requests the server has recorded.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CatalogFragmentTest extends AppTestBase {

    /**
     * Set only by openCatalog; catalog() and everything built on it read it, so they need
     * openCatalog to have run first.
     */
    private MainActivity activity;

    /** Opens the catalog from the drawer and waits for its first page. */
    private CatalogFragment openCatalog() {
        activity = launch().get();
        // Opening the catalog waits until App.filterPreferences holds a non-empty "genres" string,
        // so the app's startup has stored that value before the catalog tab is created.
        idleUntil(() -> !App.filterPreferences.getString("genres", "").isEmpty());
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_catalog, 0);
        // catalog() is re-read on each poll because the child fragment is missing until the
        // drawer's transaction commits. An item count above zero means the first page has arrived.
        idleUntil(() -> catalog() != null && catalog().adapter.getItemCount() > 0);
        return catalog();
    }

    /**
     * Goes from the activity's fragment tagged "CATALOG" to the child fragment in tab_container.
     * Only the child is allowed to be absent: if no fragment has that tag, the chained call fails.
     */
    private CatalogFragment catalog() {
        return (CatalogFragment) activity.getSupportFragmentManager().findFragmentByTag("CATALOG")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private RecyclerView list(CatalogFragment catalog) {
        return catalog.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Each request the test server records is a name string, so this counts how many times the
     * catalog endpoint was called.
     */
    private long catalogRequests() {
        return server.requests.stream().filter("catalog"::equals).count();
    }

    /** The filter dialog that the toolbar's filter item opens. */
    private static AlertDialog filterDialog(CatalogFragment catalog) {
        ((Toolbar) catalog.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // Casting the latest shown dialog assumes the filter item's dialog is the one most
        // recently opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a pre-order list, with each parent ahead of its children and siblings kept in layout
     * order. For example, a layout holding [TextView "Год с", Spinner] yields [layout, TextView,
     * Spinner], and spinner() relies on that adjacency.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>(List.of(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /**
     * Matches the whole label exactly and returns the first match. A missing label fails the test
     * with the name it was looking for.
     */
    private static CheckBox box(AlertDialog dialog, String text) {
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof CheckBox && ((CheckBox) view).getText().toString().equals(text)) {
                return (CheckBox) view;
            }
        }
        throw new AssertionError("no box " + text);
    }

    /** The spinner under the key's title. */
    private static Spinner spinner(AlertDialog dialog, String title) {
        List<View> views = views(dialog.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            // Compares the exact class so that CheckBox, itself a TextView subclass, never matches
            // a title. The view that directly follows the title in pre-order is taken as its
            // spinner.
            if (views.get(i).getClass() == TextView.class && ((TextView) views.get(i)).getText().toString().equals(title)) {
                return (Spinner) views.get(i + 1);
            }
        }
        throw new AssertionError("no choice " + title);
    }

    /**
     * Compares adapter items with equals against a String, so the choices must be held as strings.
     * The first equal item is selected.
     */
    private static void pick(AlertDialog dialog, String title, String choice) {
        Spinner spinner = spinner(dialog, title);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(choice)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + choice + " in " + title);
    }

    @Test
    public void catalogPagesRefreshesAndFilters() {
        CatalogFragment catalog = openCatalog();
        // The first page holds eight releases.
        assertEquals(8, catalog.adapter.getItemCount());
        assertEquals("Лунный сад", texts(list(catalog)).get(0));

        // Scrolling well past the end loads the next page. The total of 12 shows that the second
        // page added four, and the request count shows that only one more catalog call was made.
        list(catalog).scrollBy(0, 5000);
        idleUntil(() -> catalog.adapter.getItemCount() == 12);
        assertEquals(2, catalogRequests());

        // SwipeRefreshLayout has no getter for its listener, so the private field is read and
        // called directly in place of a pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(catalog.swipeRefresh, "mListener");
        pull.onRefresh();
        idleUntil(() -> catalogRequests() == 3 && !catalog.swipeRefresh.isRefreshing());
        // A refresh starts again from the first page and drops the second page that was loaded
        // earlier.
        assertEquals(8, catalog.adapter.getItemCount());

        AlertDialog dialog = filterDialog(catalog);
        box(dialog, "Драма").setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> catalog.adapter.getItemCount() == 4);
        assertTrue(texts(list(catalog)).containsAll(List.of("Лунный сад", "Последнее письмо", "Ночь в Сеуле", "Утренняя звезда")));
        // Once a filter is applied, the toolbar item's icon is built from ic_filter_applied. The
        // reset in the next test switches it back.
        assertEquals(R.drawable.ic_filter_applied, shadowOf(catalog.filterItem.getIcon()).getCreatedFromResId());

        // No release is both a drama and a comedy.
        dialog = filterDialog(catalog);
        // The reopened dialog still has "Драма" checked, so this adds a second genre to the first
        // one.
        box(dialog, "Комедия").setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> catalog.errorView.getVisibility() == View.VISIBLE);
        assertEquals("Ничего не найдено", catalog.errorView.getText().toString());
        assertEquals(0, catalog.adapter.getItemCount());
    }

    @Test
    public void theFilterSendsEachChosenKeyShowsTheChoicesAgainAndResetShowsAll() {
        // The token is stored before launch, so the app starts with it.
        App.prefs.edit().putString("token", "token-mira").commit();
        CatalogFragment catalog = openCatalog();
        AlertDialog dialog = filterDialog(catalog);
        pick(dialog, "Год с", "2021");
        pick(dialog, "Категория", "Дорама");
        pick(dialog, "Сортировка", "По названию");
        box(dialog, "Корея").setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> catalog.adapter.getItemCount() == 3);
        // Each row gives two texts, the title and then its "year, genre" line, so three rows
        // produce six strings in list order.
        assertEquals(List.of("Лунный сад", "2024, Драма", "Последнее письмо", "2021, Драма", "Тихий свидетель", "2022, Триллер"), texts(list(catalog)));

        // Opened again, the dialog shows what is chosen; the user's "Смотрю" list is left out as well.
        dialog = filterDialog(catalog);
        assertEquals("2021", spinner(dialog, "Год с").getSelectedItem());
        assertTrue(box(dialog, "Корея").isChecked());
        // Checking "Смотрю" puts "exclude_wl" = "1" into the presenter's filters, and the result
        // shrinks from three releases to two.
        box(dialog, "Смотрю").setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> catalog.adapter.getItemCount() == 2);
        assertEquals("1", catalog.presenter.filters.get("exclude_wl"));

        // The neutral button clears every filter, bringing back the full first page of eight and
        // the plain filter icon.
        filterDialog(catalog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleUntil(() -> catalog.adapter.getItemCount() == 8);
        assertEquals(R.drawable.ic_filter, shadowOf(catalog.filterItem.getIcon()).getCreatedFromResId());
    }
}
