/*
 * Builds the order tab's views and passes the presenter's list updates into one ItemAdapter of
 * Order rows. onCreate picks the status colour resource before any view exists. onCreateView wires
 * the toolbar, the refresh gesture and the list to callbacks, then adds the status tabs, each
 * tagged with the filter string given to addStatusTab. The presenter answers through the
 * OrdersView methods, which replace the adapter's whole list and then redraw all rows or announce
 * one inserted row.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.CommonUtils;
import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderPresenter;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.List;

import moxy.presenter.InjectPresenter;

/**
 * Tab screen listing orders, with status tabs and optional add actions that depend on CommonUtils flags.
 */
public class OrderFragment extends base.BaseFragment implements orderui.OrdersView, backpress.BackPressListener {

    /**
     * Injected by Moxy through OrderFragment$$PresentersBinder.
     */
    @InjectPresenter
    OrderPresenter presenter;

    public TabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter adapter;
    public ProgressBar progressBar;

    /**
     * Filled from R.array.order_status in onCreateView, so it is null until the view exists.
     */
    public String[] statusNames;
    /**
     * Holds a colour resource id, not a resolved colour; it is the night variant when the host
     * reports night mode.
     */
    public int statusColor;

    public final ActivityResultLauncher<Intent> addOrderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TabResultCallback(this, 0)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        statusColor = ((MainActivity) requireActivity()).isNightMode()
                ? R.color.night_orderStatusQueue
                : R.color.orderStatusQueue;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_order);

        toolbar.setNavigationOnClickListener(new navigation.NavigationClickListener(6, this));

        // Without the add_new_order flag, no menu is inflated and no menu listener is set;
        // add_video and add_release are only ever made visible here, never hidden.
        if (CommonUtils.getBoolean("add_new_order")) {
            toolbar.inflateMenu(R.menu.order_menu);
            Menu menu = toolbar.getMenu();
            if (CommonUtils.getBoolean("add_video"))
                menu.findItem(R.id.add_video).setVisible(true);
            if (CommonUtils.getBoolean("add_release"))
                menu.findItem(R.id.add_release).setVisible(true);

            toolbar.setOnMenuItemClickListener(new OrderFragmentCallback(this));
        }

        statusNames = getResources().getStringArray(R.array.order_status);

        tabLayout = view.findViewById(R.id.tabs);
        // The listener is attached before any tab exists, so the first addStatusTab call, which
        // selects its tab, already reports a selection to it.
        tabLayout.addOnTabSelectedListener(new OrderTabListener(this));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OrderFragmentCallback(this));

        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_order, Order.class, new OrderFragmentCallback(this)));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TabScrollListener(this, 3));
        progressBar = view.findViewById(R.id.progressBar);

        addStatusTab("Все", "all");
        addStatusTab("Мои", "my");

        if (CommonUtils.getBoolean("orders_all_video"))
            addStatusTab("Все видео", "avideo");
        if (CommonUtils.getBoolean("orders_my_video"))
            addStatusTab("Мои видео", "mvideo");

        return view;
    }

    public final void addStatusTab(String title, String filter) {
        // Inflated with a null parent, so the layout's root layout attributes are dropped and
        // TabLayout sizes the custom view itself.
        View customView = getLayoutInflater().inflate(R.layout.item_tab, null);
        TextView titleView = customView.findViewById(R.id.title);
        titleView.setText(title);
        androidx.core.view.ViewCompat.setBackground(customView, null);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(filter);
        tab.setCustomView(customView);
        // Only the first tab added is selected; with both video flags set, the order is all, my,
        // avideo, mvideo.
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
    }

    @Override
    public final void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public final void showOrders(List orders) {
        adapter.setItems(orders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemsPrepended(List items) {
        adapter.setItems(items);
        // The new list must have exactly one extra item, at index 0, since only that insertion is
        // announced.
        adapter.notifyItemInserted(0);
    }

    @Override
    public final void onItemsInserted(int position, List items) {
        adapter.setItems(items);
        // items must already hold the single new row at position.
        adapter.notifyItemInserted(position);
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onBackPressed() {
        presenter.router.exit();
        return true;
    }
}
