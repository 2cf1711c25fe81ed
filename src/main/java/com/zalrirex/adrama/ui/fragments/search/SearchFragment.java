/*
 * Runs a search screen. Typed text reaches the presenter through the text watcher, the keyboard's
 * search action, pull-to-refresh and the retry row, and each of these calls presenter.search with
 * the current query. The presenter answers through the view methods, which show a list of Category
 * rows, a placeholder, toasts or the refresh spinner. Every view method uses fields that are first
 * assigned in onViewCreated, so that method has to run before the presenter calls back. Closing
 * and back navigation go through the presenter's router.
 */
package com.zalrirex.adrama.ui.fragments.search;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.presentation.search.SearchPresenter;
import com.zalrirex.adrama.ui.items.AutofitRecyclerView;

import delegates.RetryDelegate;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import screens.ReleaseScreen;
import searchview.SearchView;

public class SearchFragment extends BaseFragment implements SearchView, BackPressListener {

    @InjectPresenter
    SearchPresenter presenter;

    public EditText queryInput;
    public ImageView clearButton;

    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter adapter;
    public TextView errorView;

    public static final int initialFlag = 0;
    /**
     * Kept in a field so that the editor action can remove this same instance from the query
     * field.
     */
    public final QueryWatcher queryWatcher = new QueryWatcher(this);

    @Override
    public final void showNothingFound() {
        errorView.setText(getString(R.string.nothing_found));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void clearItems() {
        // Swaps in a new empty list and notifies the whole adapter, so every old row is dropped.
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setRefreshing(boolean value){
        refreshLayout.setRefreshing(value);
    }

    @Override
    public final void showItems(List list) {
        // Any placeholder from an earlier empty or failed result is hidden before the new rows are
        // shown.
        if (errorView.getVisibility() == View.VISIBLE) errorView.setVisibility(View.GONE);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showError(String error, boolean isEmpty) {
        // A null error falls back to the network_error string, so the toast always has text.
        showMessage(error == null ? getString(R.string.network_error) : error);
        // Only when isEmpty is true is the data_error placeholder shown and the list emptied.
        // Otherwise the toast appears and the current rows stay.
        if (isEmpty) {
            errorView.setText(getString(R.string.data_error));
            errorView.setVisibility(View.VISIBLE);
            clearItems();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.search_close).setOnClickListener(v -> presenter.router.exit());

        queryInput = view.findViewById(R.id.edit_query);
        queryInput.addTextChangedListener(queryWatcher);
        // Returning true marks the search action as handled. Any other action returns false, so
        // the system's default handling still applies.
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The watcher is taken off before the search runs, so later edits of the field no
                // longer reach it.
                queryInput.removeTextChangedListener(queryWatcher);
                presenter.search(queryInput.getText().toString(), true, true);
                return true;
            }
            return false;
        });
        queryInput.requestFocus();

        // Checking getActivity first means requireActivity cannot throw here when the fragment is
        // detached.
        if (getActivity() != null)
            ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(queryInput, 0);

        clearButton = view.findViewById(R.id.imageClear);
        // Setting empty text counts as an edit, so the watcher still sees it while it is attached.
        clearButton.setOnClickListener(v -> queryInput.setText(""));

        refreshLayout = view.findViewById(R.id.refresh);
        // Refresh repeats the search with the current text, with the third argument false rather
        // than true as in the search action.
        refreshLayout.setOnRefreshListener(() -> presenter.search(queryInput.getText().toString(), true, false));

        adapter = new ItemAdapter();
        // Each Category row shows its title and hides the "more" view. Integer.parseInt throws on
        // an id that is not numeric, and requireArguments throws if the fragment has no arguments.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_category, Category.class, (row, item) -> {
            ((TextView) row.findViewById(R.id.title)).setText(((Category) item).getTitle());
            row.findViewById(R.id.more).setVisibility(View.GONE);
            // A found release opens in the tab, as the catalog's rows do.
            row.setOnClickListener(v -> presenter.router.navigateTo(new ReleaseScreen(requireArguments().getString("extra_name"), Integer.parseInt(((Category) item).getId()))));
        }));
        adapter.addDelegate(new RetryDelegate(text -> presenter.search(queryInput.getText().toString(), true, false)));
        AutofitRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SearchScrollListener(this));

        errorView = view.findViewById(R.id.error);
    }

    @Override
    public final boolean onBackPressed() {
        // Sends the "badge" result as true before leaving, so it is sent before the router exits.
        presenter.router.sendResult("badge", true);
        presenter.router.exit();
        // Returns true, as the other screens do: this screen has already gone back.
        return true;
    }
}
