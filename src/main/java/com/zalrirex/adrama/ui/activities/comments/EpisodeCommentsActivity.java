/*
 * Shows episode comments in a list and acts as the Moxy view for the injected
 * EpisodeCommentsPresenter. onCreate builds the toolbar and an ItemAdapter with one delegate for
 * EpisodeComments rows. The presenter then drives the screen through showComments,
 * notifyCommentChanged, showMessage and the loading calls. The adapter and dialog fields are
 * shared by those calls, so the list methods depend on onCreate having already run.
 */
package com.zalrirex.adrama.ui.activities.comments;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.EpisodeComments;
import com.zalrirex.adrama.presentation.comments.EpisodeCommentsPresenter;

import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import r6.ClickListener;

import callbacks.ItemClickListener;

import commentsview.EpisodeCommentsView;

public class EpisodeCommentsActivity extends MvpAppCompatActivity implements EpisodeCommentsView {

    public static final int REQUEST_CODE = 0;

    @InjectPresenter
    EpisodeCommentsPresenter presenter;
    public Dialog loadingDialog;
    public ItemAdapter adapter;
    /**
     * Registered while the activity is being constructed, because androidx requires registration
     * before the activity reaches STARTED.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this));

    @Override
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void hideLoading() {
        // Only the dialog from the latest showLoading call is kept, so this dismisses that one;
        // before any showLoading it does nothing.
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void showLoading() {
        Dialog dialog = new Dialog(this);
        this.loadingDialog = dialog;
        dialog.setContentView(R.layout.dialog_loading);
        this.loadingDialog.show();
    }

    @Override
    public final void notifyCommentChanged(int position) {
        // Rebinds a single row; position indexes the list last passed to showComments.
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public final void showComments(List comments) {
        this.adapter.setItems(comments);
        // After the items are swapped, the whole list is redrawn.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_episodes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Обсуждение серий");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new ClickListener(18, this));
        ItemAdapter itemAdapter = new ItemAdapter();
        this.adapter = itemAdapter;
        itemAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_episode_comments, EpisodeComments.class, new ItemClickListener(16, this)));
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(this.adapter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }
}
