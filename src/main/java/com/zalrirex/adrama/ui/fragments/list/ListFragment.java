/*
 * Shows a list of releases on a refreshable grid and forwards user actions to the injected
 * ListPresenter, which drives the screen back through the ListView callbacks. onCreateView wires
 * the toolbar, pull-to-refresh, item clicks and a scroll listener to presenter methods. The
 * presenter then pushes results into showItems, insertItems, clearItems or the error and message
 * views. The adapter, error text and refresh layout are fields set in onCreateView, so these
 * callbacks work only after the view has been created.
 */
package com.zalrirex.adrama.ui.fragments.list;

import adapters.ItemAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.list.ListPresenter;
import com.zalrirex.adrama.ui.items.AutofitRecyclerView;

import delegates.ReleaseItemDelegate;

import java.util.ArrayList;
import java.util.List;

import fc.ListView;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

public class ListFragment extends BaseFragment implements ListView, BackPressListener {

    @InjectPresenter
    ListPresenter presenter;

    public TextView errorView;

    public ItemAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> {
            // Sends true under the "badge" result key before leaving, just as onBackPressed does,
            // so both ways off this screen report the same result.
            presenter.router.sendResult("badge", true);
            presenter.router.exit();
        });
        // The title comes from the "extra_title" argument; requireArguments throws if the fragment
        // was created without arguments.
        toolbar.setTitle(requireArguments().getString("extra_title"));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(() -> presenter.refresh());

        adapter = new ItemAdapter();
        adapter.addDelegate(new ReleaseItemDelegate(release -> presenter.openRelease(release)));

        AutofitRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ListScrollListener(this));

        errorView = view.findViewById(R.id.error);
        return view;
    }

    @Override
    public final void showNothingFound() {
        errorView.setText(getString(R.string.nothing_found));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showItems(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
    }

    @Override
    public final void insertItems(int startPosition, List items) {
        // items is the whole list, not just the new page. With 40 items and startPosition 20, the
        // inserted range is 20 items starting at position 20.
        adapter.setItems(items);
        adapter.notifyItemRangeInserted(startPosition, items.size() - startPosition);
    }

    @Override
    public final void showError(String message, boolean isEmpty) {
        // A null message falls back to the generic network error text. The error view is shown and
        // the list cleared only when isEmpty says there is nothing else to display.
        showMessage(message == null ? getString(R.string.network_error) : message);
        if (isEmpty) {
            errorView.setText(getString(R.string.data_error));
            errorView.setVisibility(View.VISIBLE);
            clearItems();
        }
    }

    @Override
    public final void clearItems() {
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public final boolean onBackPressed() {
        presenter.router.sendResult("badge", true);
        presenter.router.exit();
        // Returning true marks the back press as handled here.
        return true;
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
