/*
 * Runs a search screen for releases: typed text goes to a SearchTextWatcher, and the presenter
 * pushes results back through showResults or clearResults into an ItemAdapter. Tapping a result is
 * handled by ReleaseItemClickListener, which receives the name of the calling screen.
 * addReleaseToList appends a chosen release to the presenter's list and marks the result as OK.
 */
package com.zalrirex.adrama.ui.activities;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.rls.ReleaseListSearchPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import searchview.ReleaseListSearchView;

import adapters.ItemAdapter;
import adapters.AdapterItemDelegate;

import listeners.ReleaseItemClickListener;

import views.SearchTextWatcher;

public class ReleaseListSearchActivity extends MvpAppCompatActivity implements ReleaseListSearchView {

    public ItemAdapter adapter;

    @InjectPresenter
    public ReleaseListSearchPresenter presenter;
    public final SearchTextWatcher queryWatcher = new SearchTextWatcher(this);
    public ImageView clearButton;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_list_search);

        // Requires the launching intent to carry extras; the "activity" value is passed on to the
        // item click listener.
        String caller = getIntent().getExtras().getString("activity");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        EditText queryInput = findViewById(R.id.edit_query);
        queryInput.addTextChangedListener(queryWatcher);
        // Focusing the field and asking InputMethodManager for the keyboard opens the screen ready
        // for typing.
        queryInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(queryInput, 0);

        clearButton = findViewById(R.id.imageClear);
        // Clearing goes through setText, so the attached queryWatcher sees the change like any
        // other edit.
        clearButton.setOnClickListener(v -> queryInput.setText(""));

        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_release_list_search,
                Release.class,
                new ReleaseItemClickListener(this, 12, caller)
        ));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(String errorMessage) {
        // A null message is replaced by the network error string, so a toast is always shown.
        if (errorMessage == null) {
            errorMessage = getString(R.string.network_error);
        }
        showToast(errorMessage);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearResults() {
        // A new empty list replaces the items, and notifyDataSetChanged then redraws the now empty
        // list.
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResults(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Static helper that works on the activity's presenter state directly instead of going through
     * a presenter method.
     */
    public static void addReleaseToList(ReleaseListSearchActivity activity,
                                        Release release) {
        ReleaseListSearchPresenter presenter = activity.presenter;
        ArrayList releases = presenter.releases;
        releases.add(release);
        if (!releases.isEmpty()) {
            // Stores a reference to the same list object in the settings, so releases added later
            // appear in both places.
            presenter.settings.releaseList.releases = releases;
        }
        presenter.getViewState().showToast("Добавлено");
        // Sets RESULT_OK without finishing, so the search stays open for more additions.
        activity.setResult(RESULT_OK);
    }
}
