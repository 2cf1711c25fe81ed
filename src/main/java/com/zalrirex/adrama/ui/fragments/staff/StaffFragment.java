/*
 * Shows a staff list made of StaffTitle heading rows and Person rows. The presenter fills it
 * through showItems and drives the spinner through setRefreshing. A tap on a person opens a
 * PersonScreen through the presenter's router. The toolbar arrow, the back press and closeScreen
 * all leave through router.exit. The fields are set in onCreateView, so the view methods need that
 * method to have run first.
 */
package com.zalrirex.adrama.ui.fragments.staff;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.model.staff.StaffTitle;
import com.zalrirex.adrama.presentation.staff.StaffPresenter;

import java.util.ArrayList;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import screens.PersonScreen;

import staffview.StaffView;

public class StaffFragment extends BaseFragment implements StaffView, BackPressListener {

    @InjectPresenter
    StaffPresenter presenter;

    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter adapter;
    public static final int initialFlag = 0;

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Актёры");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> presenter.router.exit());

        refreshLayout = view.findViewById(R.id.refresh);
        // Pull-to-refresh is disabled, so the user cannot start a refresh. setRefreshing can still
        // show or hide the spinner from code.
        refreshLayout.setEnabled(false);

        adapter = new ItemAdapter();
        // The adapter chooses a layout by item class: StaffTitle items use item_category, and
        // Person items use item_person_list.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_category, StaffTitle.class, new binders.ViewBinder(11)));
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_person_list, Person.class, (row, person) -> {
            // A new binder fills each person row when it is bound. The click listener then opens
            // that row's person.
            new binders.ViewBinder(12).bind(row, person);
            row.setOnClickListener(v -> openPerson(this, (Person) person));
        }));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new StaffScrollListener(this));

        return view;
    }

    @Override
    public final void showItems(ArrayList list) {
        // Replaces the whole list and redraws every row.
        adapter.setItems(list);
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
    public final boolean onBackPressed() {
        presenter.router.exit();
        // Returns true after exiting, so the back press counts as handled.
        return true;
    }

    public static void openPerson(StaffFragment fragment, Person person) {
        StaffPresenter presenter = fragment.presenter;
        // The presenter's name is passed to the person screen along with the tapped
        // person.
        PersonScreen screen = new PersonScreen(presenter.screenKey, person);
        // Navigation goes through the presenter's router, just as the exits on this screen do.
        presenter.router.navigateTo(screen);
    }

    public static void closeScreen(StaffFragment fragment) {
        // Leaves the screen in the same way as the toolbar arrow and the back press.
        fragment.presenter.router.exit();
    }
}
