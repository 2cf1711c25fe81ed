/*
 * Fragment for the create-list screen, acting as the Moxy view for CreateCustomListPresenter. It
 * builds a toolbar with back and save actions and a RecyclerView whose adapter draws the
 * CreateCustomList form row. User actions are sent through CustomListFragmentCallback with codes 0
 * (row), 1 (image result) and 2 (menu). The presenter calls back into showItems, showImage and
 * showMessage.
 */
package com.zalrirex.adrama.ui.fragments.customlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.CreateCustomList;
import com.zalrirex.adrama.presentation.createcustomlist.CreateCustomListPresenter;

import listeners.FragmentClickListener;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.widget.Toast;

import backpress.BackPressListener;

import customlistview.CreateCustomListView;

import base.BaseFragment;

import java.util.List;

import moxy.presenter.InjectPresenter;

public class CreateCustomListFragment extends BaseFragment implements CreateCustomListView, BackPressListener {

    @InjectPresenter
    CreateCustomListPresenter presenter;

    public ImageView imageView;

    public ItemAdapter adapter;

    /**
     * Registered at field initialization, because AndroidX requires launchers to be registered
     * before the fragment is created.
     */
    public final ActivityResultLauncher<String> imagePickLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
            new CustomListFragmentCallback(this, 1));

    public static final int zero = 0;

    /**
     * Static helper that closes the screen through the presenter's router.
     */
    public static void closeScreen(CreateCustomListFragment fragment) {
        fragment.presenter.router.exit();
    }

    /**
     * Returning true marks the back press as handled after the router leaves this screen.
     */
    @Override
    public final boolean onBackPressed() {
        presenter.router.exit();
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_refresh, container,
                false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Создание списка");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new FragmentClickListener(28, this));
        toolbar.inflateMenu(R.menu.save_custom_list_menu);
        toolbar.setOnMenuItemClickListener(new CustomListFragmentCallback(this, 2));

        adapter = new ItemAdapter();
        // Binds CreateCustomList items to the form layout; callback code 0 handles the bound row.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_create_custom_list, CreateCustomList.class,
                new CustomListFragmentCallback(this, 0)));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // With no animator, the full rebind in showItems happens without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Lets child views such as the form fields take focus before the RecyclerView itself.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        return view;
    }

    @Override
    public final void showItems(List list) {
        adapter.setItems(list);
        // Rebinds every row, since the adapter is given no finer change information.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showImage(String image) {
        // imageView stays null until some code assigns it; until then, calls do nothing and the
        // picked image is not drawn.
        if (imageView != null) {
            Glide.with(imageView).load(image).centerCrop().into(imageView);
        }
    }

    @Override
    public final void showMessage(String message) {
        // requireContext throws if the fragment is no longer attached when a message arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

}
