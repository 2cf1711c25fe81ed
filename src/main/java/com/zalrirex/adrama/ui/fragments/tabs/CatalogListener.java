package com.zalrirex.adrama.ui.fragments.tabs;

import android.util.ArrayMap;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import screens.ReleaseScreen;
import screens.SearchScreen;

/**
 * The catalog's toolbar menu (search, filter), its pull to refresh and its release taps.
 */
public final class CatalogListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, Consumer<Release> {

    private final CatalogFragment fragment;

    public CatalogListener(CatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CatalogPresenter presenter = fragment.presenter;
        if (item.getItemId() == R.id.menu_search) {
            presenter.router.navigateTo(new SearchScreen(presenter.source));
            return true;
        }
        if (item.getItemId() == R.id.menu_filter) {
            showFilter();
            return true;
        }
        return false;
    }

    /** The genres that the server lists, as a choice; the chosen ones must all fit a release. */
    private void showFilter() {
        ArrayMap filters = new ArrayMap<>(fragment.getFilters());
        String[] genres = App.filterPreferences.getString("genres", "").split(",");
        List<String> chosen = new ArrayList<>();
        if (filters.containsKey("genres")) {
            for (String genre : ((String) filters.get("genres")).split(",")) {
                chosen.add(genre);
            }
        }
        boolean[] checked = new boolean[genres.length];
        for (int i = 0; i < genres.length; i++) {
            checked[i] = chosen.contains(genres[i]);
        }
        new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogCustom)
                .setTitle(R.string.menu_filter)
                .setMultiChoiceItems(genres, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.filter_apply, (dialog, which) -> {
                    List<String> picked = new ArrayList<>();
                    for (int i = 0; i < genres.length; i++) {
                        if (checked[i]) {
                            picked.add(genres[i]);
                        }
                    }
                    if (picked.isEmpty()) {
                        filters.remove("genres");
                    } else {
                        filters.put("genres", String.join(",", picked));
                    }
                    fragment.setFilters(filters);
                })
                .setNeutralButton(R.string.filter_reset, (dialog, which) -> fragment.setFilters(new ArrayMap<>()))
                .show();
    }

    @Override
    public void onRefresh() {
        CatalogPresenter presenter = fragment.presenter;
        presenter.page = 0;
        presenter.offset = 0;
        presenter.items.clear();
        presenter.loadCatalog();
    }

    @Override
    public void accept(Release release) {
        CatalogPresenter presenter = fragment.presenter;
        presenter.router.navigateTo(new ReleaseScreen(presenter.source, release.getId()));
    }
}
