/*
 * Shows an editable list of Release items in a RecyclerView, where rows can be dragged to reorder
 * them, new ones picked through a search screen, and the list saved through the Moxy-injected
 * presenter. The presenter drives the screen through the ConnectionEditView methods, and drag
 * events go back to it through ReorderCallback. The save menu item's visibility doubles as the
 * unsaved-changes flag: any removal or move shows it, and onBackPressed asks before leaving while
 * it is visible.
 */
package com.zalrirex.adrama.ui.activities;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import ac.ConnectionEditView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import binders.ViewBinder;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.connection.ConnectionEditPresenter;

import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import nb.ReorderCallback;

public class ConnectionEditActivity extends MvpAppCompatActivity implements ConnectionEditView {

    public static final int INITIAL_VALUE = 0;

    @InjectPresenter
    ConnectionEditPresenter presenter;

    public ItemAdapter adapter;
    public MenuItem saveMenuItem;
    public Dialog loadingDialog;

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as AndroidX requires; ReleaseSearchResultCallback receives the search
     * screen's result.
     */
    public final ActivityResultLauncher releaseSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ReleaseSearchResultCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Связанное");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolbar.inflateMenu(R.menu.connection_menu);
        // Returning true marks every menu click as handled, including ids matched by neither
        // branch.
        toolbar.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.save_connection) {
                presenter.saveConnections();
            } else if (itemId == R.id.add_connection) {
                Intent intent = new Intent(this, ReleaseListSearchActivity.class);
                intent.putExtra("activity", "connection_edit");

                releaseSearchLauncher.launch(intent);
            }

            return true;
        });

        // The lookup must follow inflateMenu, or findItem would return null; the item starts
        // hidden because nothing has been edited yet.
        saveMenuItem = toolbar.getMenu().findItem(R.id.save_connection);
        saveMenuItem.setVisible(false);

        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_connection,
                Release.class,
                new ViewBinder(10))
        );

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // presenter is already set here because MvpAppCompatActivity injects it during
        // super.onCreate.
        new ItemTouchHelper(new ReorderCallback(presenter)).attachToRecyclerView(recyclerView);
    }

    /**
     * Lets the static helper skip this class's onBackPressed override, which would show the
     * unsaved-changes dialog again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    public static void exitWithoutSaving(ConnectionEditActivity connectionEditActivity) {
        connectionEditActivity.superOnBackPressed();
    }

    @Override
    public final void showItems(List<Release> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void removeItemAt(int position, List<Release> items) {
        // The shorter list is set before notifyItemRemoved, so the adapter's count already
        // excludes the row, and position refers to the old list.
        adapter.setItems(items);
        adapter.notifyItemRemoved(position);
        setSaveVisible(true);
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        // No list is passed, so this relies on the adapter's items already being in the new order.
        adapter.notifyItemMoved(fromPosition, toPosition);
        setSaveVisible(true);
    }

    @Override
    public final void setSaveVisible(boolean visible) {
        saveMenuItem.setVisible(visible);
        // RESULT_OK is set on every call, including when visible is false, so the caller gets OK
        // once anything has touched save visibility.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public final void showError(String error) {

    }

    @Override
    public final void showLoading() {
        // Each call builds a new Dialog and replaces the field, so hideLoading dismisses only the
        // most recent one.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        // Covers hideLoading being called before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        // A visible save item means there are unsaved edits.
        if (saveMenuItem.isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle("Внимание");

            builder.setMessage("Вы не сохранили изменения.\nЖелаете сохранить ваши правки?");
            builder.setCancelable(true);

            // Saving is on the negative button and only calls saveConnections, so the screen stays
            // open; cancelling the dialog also stays.
            builder.setNegativeButton("Сохранить", (dialog, which) -> presenter.saveConnections());
            // Leaves through superOnBackPressed, skipping this check and discarding the edits.
            builder.setPositiveButton("Не сохранять", (dialog, which) -> exitWithoutSaving(this));
            builder.show();
        } else {
            super.onBackPressed();
        }
    }
}
