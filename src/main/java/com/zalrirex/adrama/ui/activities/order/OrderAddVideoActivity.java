/*
 * Collects a new translation link for a chosen release and translator, acting as a Moxy view of
 * OrderAddPresenter. onCreate finds the form views, attaches ActionClickListener instances to the
 * toolbar, release, translator, clear and add controls, and restores the form from a saved Bundle.
 * Picker screens return their choice through onActivityResult, which fills releaseId,
 * translatorId, isMovie and the title views. onSaveInstanceState writes those values under the
 * same keys that onCreate reads back. After a successful add the form stays open and is reset for
 * the next link.
 */
package com.zalrirex.adrama.ui.activities.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.order.Order;
import com.zalrirex.adrama.presentation.order.OrderAddPresenter;

import orderui.OrderAddView;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;


public class OrderAddVideoActivity extends MvpAppCompatActivity implements OrderAddView {

    public static final int REQUEST_CODE = 0;

    @InjectPresenter
    OrderAddPresenter presenter;

    public TextView releaseTitleView;
    public TextView translatorTitleView;
    public ImageView releaseClearButton;
    public ImageView translatorClearButton;
    public Button addButton;
    public LinearLayout episodesLayout;
    public EditText episodeInput;
    public CheckBox spashlCheckBox;
    public CheckBox nextEpisodeCheckBox;
    public EditText urlInput;
    public EditText noteInput;
    public EditText commentInput;
    public Dialog loadingDialog;

    /**
     * Both ids start at -1, which is also the fallback whenever a result or a saved Bundle lacks
     * the key.
     */
    public int releaseId = -1;
    public int translatorId = -1;

    /**
     * Decides whether the episode fields are shown; a missing "cat_movie" value is read as true,
     * which hides them.
     */
    public boolean isMovie = true;

    @Override
    public final void onOrderAdded(Order order) {
        // Only the link is cleared, so release, translator, note and comment stay filled for
        // adding the next episode.
        this.urlInput.setText("");
        if (this.nextEpisodeCheckBox.isChecked()) {
            String episodeNumber = this.episodeInput.getText().toString();
            // With "next episode" checked and a number entered, "7" becomes "8". Empty text is
            // left alone, and text that is not a whole number makes parseInt throw.
            if (!episodeNumber.isEmpty()) {
                this.episodeInput.setText(String.valueOf(Integer.parseInt(episodeNumber) + 1));
            }
        }
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void hideLoading() {
        Dialog dialog = this.loadingDialog;
        // Dismisses only the dialog from the latest showLoading, and does nothing if none was
        // shown.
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
    public final void setSubmitEnabled(boolean enabled) {
        this.addButton.setEnabled(enabled);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without an Intent leaves the form as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 1 carries a release choice: its id, its title and whether it is a
            // movie.
            case 1:
                // Episode fields show only for non-movie releases.
                this.isMovie = data.getBooleanExtra("cat_movie", true);
                // Example: cat_movie false shows the episode block, and true hides it.
                if (this.isMovie) {
                    this.episodesLayout.setVisibility(View.GONE);
                } else {
                    this.episodesLayout.setVisibility(View.VISIBLE);
                }
                this.releaseId = data.getIntExtra("release_id", -1);
                this.releaseTitleView.setText(data.getStringExtra("release_title"));
                // The release clear button is shown only once a release has been picked.
                this.releaseClearButton.setVisibility(View.VISIBLE);
                break;
            // Request code 2 carries a translator choice; other codes are ignored.
            case 2:
                this.translatorId = data.getIntExtra("translator_id", -1);
                this.translatorTitleView.setText(data.getStringExtra("translator_title"));
                this.translatorClearButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Each ActionClickListener gets this activity and a distinct number from 0 to 5, one per
        // control.
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
        toolbar.setTitle("Добавление перевода");
        TextView releaseTitle = findViewById(R.id.title_release);
        releaseTitle.setText(HtmlCompat.fromHtml("Дорама<font color='red'>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        TextView translatorTitle = findViewById(R.id.title_translator);
        translatorTitle.setText(HtmlCompat.fromHtml("Перевод<font color='red'>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        TextView urlTitle = findViewById(R.id.title_url);
        urlTitle.setText(HtmlCompat.fromHtml("Ссылка на серию/фильм с источников ВКонтакте, Одноклассники, YouTube<font color='red'>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        TextView fieldText = findViewById(R.id.field);
        fieldText.setText(HtmlCompat.fromHtml("<font color='red'>*</font> - поля обязательные к заполнению.", HtmlCompat.FROM_HTML_MODE_LEGACY));
        this.releaseTitleView = findViewById(R.id.release);
        this.releaseTitleView.setOnClickListener(new ActionClickListener(this, 1));
        this.releaseClearButton = findViewById(R.id.release_clear);
        this.releaseClearButton.setOnClickListener(new ActionClickListener(this, 2));
        this.episodesLayout = findViewById(R.id.eps);
        this.episodeInput = findViewById(R.id.episode);
        this.spashlCheckBox = findViewById(R.id.spashl);
        this.nextEpisodeCheckBox = findViewById(R.id.next);
        this.urlInput = findViewById(R.id.url);
        this.noteInput = findViewById(R.id.note);
        this.commentInput = findViewById(R.id.comment);
        this.translatorTitleView = findViewById(R.id.translator);
        this.translatorTitleView.setOnClickListener(new ActionClickListener(this, 3));
        this.addButton = findViewById(R.id.add);
        this.addButton.setOnClickListener(new ActionClickListener(this, 4));
        this.translatorClearButton = findViewById(R.id.translator_clear);
        this.translatorClearButton.setOnClickListener(new ActionClickListener(this, 5));
        // A null Bundle means a fresh start, so the layout's own defaults stay in place; otherwise
        // every field is put back from the keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            this.isMovie = savedInstanceState.getBoolean("cat_movie", true);
            // The episode block's visibility is rebuilt from isMovie, because view visibility is
            // not among the saved keys.
            if (this.isMovie) {
                this.episodesLayout.setVisibility(View.GONE);
            } else {
                this.episodesLayout.setVisibility(View.VISIBLE);
            }
            this.releaseId = savedInstanceState.getInt("release_id", -1);
            this.releaseTitleView.setText(savedInstanceState.getString("release_title", ""));
            this.translatorId = savedInstanceState.getInt("translator_id", -1);
            this.translatorTitleView.setText(savedInstanceState.getString("translator_title", ""));
            this.episodeInput.setText(savedInstanceState.getString("episode_number", ""));
            this.spashlCheckBox.setChecked(savedInstanceState.getBoolean("spashl", false));
            this.nextEpisodeCheckBox.setChecked(savedInstanceState.getBoolean("next_episode", false));
            this.urlInput.setText(savedInstanceState.getString("url", ""));
            this.noteInput.setText(savedInstanceState.getString("note", ""));
            this.commentInput.setText(savedInstanceState.getString("comment", ""));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Every key here must match the one onCreate reads; renaming only one side loses that
        // field after rotation or process recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("cat_movie", this.isMovie);
        outState.putInt("release_id", this.releaseId);
        // Titles are saved as the displayed text alongside the ids, so the pickers need not run
        // again after a restore.
        outState.putString("release_title", this.releaseTitleView.getText().toString());
        outState.putInt("translator_id", this.translatorId);
        outState.putString("translator_title", this.translatorTitleView.getText().toString());
        outState.putString("episode_number", this.episodeInput.getText().toString());
        outState.putBoolean("spashl", this.spashlCheckBox.isChecked());
        outState.putBoolean("next_episode", this.nextEpisodeCheckBox.isChecked());
        outState.putString("url", this.urlInput.getText().toString());
        outState.putString("note", this.noteInput.getText().toString());
        outState.putString("comment", this.commentInput.getText().toString());
    }
}
