/*
 * Shows the catalog as a paged, pull-to-refresh list and implements CatalogView so the presenter
 * can push items, errors, refresh state and filter state into it. Toolbar menu clicks, refresh
 * gestures and item clicks all go to CatalogListener instances wrapping this fragment, and a
 * PagingScrollListener on the list drives paging. Filters are kept by the presenter: setFilters
 * compares a new filter map with the current one and, when they differ, empties the list, resets
 * page and offset to 0 and reloads the catalog. The view fields are only assigned in onCreateView,
 * so the view methods depend on it having run.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;
import com.zalrirex.adrama.ui.items.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import moxy.presenter.InjectPresenter;

import adapters.ItemAdapter;
import backpress.BackPressListener;
import base.BaseFragment;
import catalogview.CatalogView;
import delegates.ItemClickWrapper;
import navigation.NavigationClickListener;

public class CatalogFragment extends BaseFragment implements CatalogView, BackPressListener {
    public static final int INITIAL_VALUE = 0;

    @InjectPresenter
    CatalogPresenter presenter;

    public SwipeRefreshLayout swipeRefresh;
    public TextView errorView;
    public ItemAdapter adapter;
    public MenuItem filterItem;

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled, so the host decides what happens.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_catalog, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_catalog);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(3, this));

        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setOnMenuItemClickListener(new CatalogListener(this));
        // The filter item is kept so updateFilterIcon can swap its icon later; this relies on
        // menu_search containing menu_filter.
        filterItem = toolbar.getMenu().findItem(R.id.menu_filter);

        swipeRefresh = view.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(new CatalogListener(this));

        errorView = view.findViewById(R.id.error);

        adapter = new ItemAdapter();
        adapter.addDelegate(new ItemClickWrapper(new CatalogListener(this)));

        AutofitRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener(this, 0));

        return view;
    }

    /* View */

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // A successful list hides any earlier error or nothing-found text.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void insertItems(int startPosition, List items) {
        // The adapter takes the whole updated list; the rows from the start position on are new.
        adapter.setItems(items);
        // The count inserted is the new size minus the start: with 20 old rows and 40 in total, 20
        // rows are reported as inserted at position 20.
        adapter.notifyItemRangeInserted(startPosition, items.size() - startPosition);
    }

    @Override
    public void clearItems() {
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error, boolean isEmpty) {
        // The toast is always shown, with the network_error text when no message is given; only
        // when isEmpty is true is the list also cleared and the data_error text shown in its
        // place.
        String message = (error == null) ? getString(R.string.network_error) : error;
        showMessage(message);

        if (isEmpty) {
            errorView.setText(getString(R.string.data_error));
            errorView.setVisibility(View.VISIBLE);
            clearItems();
        }
    }

    @Override
    public void showNothingFound() {
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
        errorView.setText(getString(R.string.nothing_found));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void updateFilterIcon(boolean filtered) {
        if (filtered)
            filterItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter_applied));
        else
            filterItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter));
    }

    /**
     * The presenter's own map is returned rather than a copy, so changes made by the caller reach
     * the presenter; the result is null while no presenter is injected.
     */
    public ArrayMap getFilters() {
        if (presenter != null) {
            return presenter.filters;
        }
        return null;
    }

    public void setFilters(ArrayMap filters) {
        CatalogPresenter presenter = this.presenter;
        // The current size is read before anything changes, since the first branch clears the
        // presenter's map.
        int size = presenter.filters.size();
        ArrayList items = presenter.items;
        // Clearing applies only when filters were active and the new map is empty; when both are
        // empty, nothing happens.
        if (size > 0 && filters.size() == 0) {
            presenter.filters.clear();
            presenter.getViewState().clearItems();
            presenter.getViewState().updateFilterIcon(false);
            presenter.page = 0;
            presenter.offset = 0;
            items.clear();
            presenter.loadCatalog();
        } else if (filters.size() > 0) {
            // Any changed, added or removed key counts as a change
            boolean changed = false;
            // For example, current {genre=a, year=b} against new {genre=a} differs by size, and
            // current {genre=a} against new {genre=c} differs by value; stored values are cast to
            // String, so they must be strings.
            for (Map.Entry entry : (Set<Map.Entry>) filters.entrySet()) {
                if (presenter.filters.get(entry.getKey()) != null
                        && !((String) presenter.filters.get(entry.getKey())).equals(entry.getValue())
                        || !presenter.filters.containsKey(entry.getKey()) || presenter.filters.size() != filters.size()) {
                    changed = true;
                }
            }
            if (changed) {
                // The presenter gets its own copy, so later edits to the caller's map do not
                // change the active filters.
                presenter.filters = new ArrayMap<>(filters);
                presenter.getViewState().clearItems();
                presenter.page = 0;
                presenter.offset = 0;
                items.clear();
                presenter.loadCatalog();
                // The icon is marked as filtered only after a change is found, so re-applying the
                // same filters leaves the list and icon as they are.
                presenter.getViewState().updateFilterIcon(true);
            }
        }
    }
}
