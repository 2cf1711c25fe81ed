/*
 * Lets the user search translators by typing and shows the matches, acting as the Moxy view of
 * TranslatorSearchPresenter. onCreate attaches searchWatcher to the query field, opens the
 * keyboard on it, wires the clear button and builds an ItemAdapter with one delegate for
 * Translator rows. The presenter reports back through showTranslators and clearResults, which act
 * on the adapter, and through showMessage and showError, which show a toast.
 */
package com.zalrirex.adrama.ui.activities.order;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Translator;
import com.zalrirex.adrama.presentation.order.TranslatorSearchPresenter;

import orderui.TranslatorSearchView;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import r6.ClickListener;

import search.ClearClickListener;

import views.SearchTextWatcher;

import callbacks.ItemClickListener;

public class TranslatorSearchActivity extends MvpAppCompatActivity implements TranslatorSearchView {

    public static final int REQUEST_CODE = 0;

    @InjectPresenter
    public TranslatorSearchPresenter presenter;

    public ImageView clearButton;
    public ItemAdapter resultsAdapter;
    /**
     * Created as a field, so it exists before onCreate attaches it to the query box.
     */
    public final SearchTextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override
    public final void showTranslators(List translators) {
        this.resultsAdapter.setItems(translators);
        this.resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showError(String message) {
        if (message == null) {
            // A null message falls back to the network_error string, so a toast still appears.
            message = getString(R.string.network_error);
        }
        showMessage(message);
    }

    @Override
    public final void clearResults() {
        // An empty list replaces the results, and the full redraw then shows no rows.
        this.resultsAdapter.setItems(new ArrayList());
        this.resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_list_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new ClickListener(20, this));
        EditText edittext = findViewById(R.id.edit_query);
        edittext.addTextChangedListener(this.searchWatcher);
        // Focus is requested before showSoftInput, which opens the keyboard for the focused field.
        edittext.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edittext, 0);
        this.clearButton = findViewById(R.id.imageClear);
        this.clearButton.setOnClickListener(new ClearClickListener(edittext, 1));
        this.resultsAdapter = new ItemAdapter();
        // Translator results reuse the item_episode row layout.
        this.resultsAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_episode, Translator.class, new ItemClickListener(17, this)));
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(this.resultsAdapter);
    }
}
