package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.ArrayMap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CatalogFragmentTest extends AppTestBase {

    private MainActivity activity;

    /** Opens the catalog from the drawer and waits for its first page. */
    private CatalogFragment openCatalog() {
        activity = launch().get();
        idleUntil(() -> !App.filterPreferences.getString("genres", "").isEmpty());
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_catalog, 0);
        idleUntil(() -> catalog() != null && catalog().adapter.getItemCount() > 0);
        return catalog();
    }

    private CatalogFragment catalog() {
        return (CatalogFragment) activity.getSupportFragmentManager().findFragmentByTag("CATALOG")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private RecyclerView list(CatalogFragment catalog) {
        return catalog.requireView().findViewById(R.id.recyclerView);
    }

    private long catalogRequests() {
        return server.requests.stream().filter("catalog"::equals).count();
    }

    /** Picks the genres in the filter dialog and applies them. */
    private void filterBy(CatalogFragment catalog, int... genres) {
        ((Toolbar) catalog.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int genre : genres) {
            dialog.getListView().performItemClick(null, genre, genre);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void catalogPagesRefreshesAndFilters() {
        CatalogFragment catalog = openCatalog();
        assertEquals(8, catalog.adapter.getItemCount());
        assertEquals("Лунный сад", texts(list(catalog)).get(0));

        list(catalog).scrollBy(0, 5000);
        idleUntil(() -> catalog.adapter.getItemCount() == 12);
        assertEquals(2, catalogRequests());

        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(catalog.swipeRefresh, "mListener");
        pull.onRefresh();
        idleUntil(() -> catalogRequests() == 3 && !catalog.swipeRefresh.isRefreshing());
        assertEquals(8, catalog.adapter.getItemCount());

        // The genres as the server lists them: Драма, Комедия, Мелодрама, Триллер.
        filterBy(catalog, 0);
        idleUntil(() -> catalog.adapter.getItemCount() == 4);
        assertTrue(texts(list(catalog)).containsAll(List.of("Лунный сад", "Последнее письмо", "Ночь в Сеуле", "Утренняя звезда")));
        assertEquals(R.drawable.ic_filter_applied, shadowOf(catalog.filterItem.getIcon()).getCreatedFromResId());

        // No release is both a drama and a comedy.
        filterBy(catalog, 1);
        idleUntil(() -> catalog.errorView.getVisibility() == View.VISIBLE);
        assertEquals("Ничего не найдено", catalog.errorView.getText().toString());
        assertEquals(0, catalog.adapter.getItemCount());
    }

    @Test
    public void filtersSetElsewhereNarrowTheCatalogAndClearingThemShowsItAll() {
        App.prefs.edit().putString("token", "token-mira").commit();
        CatalogFragment catalog = openCatalog();
        ArrayMap<String, String> filters = new ArrayMap<>();
        filters.put("from_year", "2019");
        filters.put("to_year", "2020");
        // The user keeps "Ночной поезд" (2020) in watch list 2.
        filters.put("exclude_wl", "2");
        catalog.setFilters(filters);
        idleUntil(() -> catalog.adapter.getItemCount() == 2);
        assertEquals(List.of("Ночные огни", "2020, Комедия", "Ночная смена", "2019, Мелодрама"), texts(list(catalog)));

        catalog.setFilters(new ArrayMap<>());
        idleUntil(() -> catalog.adapter.getItemCount() == 8);
        assertEquals(R.drawable.ic_filter, shadowOf(catalog.filterItem.getIcon()).getCreatedFromResId());
    }
}
