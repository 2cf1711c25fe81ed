/*
 * Handles the catalog screen's user actions against the shared CatalogPresenter. The search item
 * and release taps navigate through the presenter's router with its screen key, and pull to
 * refresh resets paging and reloads. The filter item builds its dialog in code over a copy of the
 * fragment's filters, and each choice adds a reader. Only Apply runs the readers and hands the
 * copy back. Reset hands over an empty map, and otherwise closing the dialog leaves the fragment's
 * filters as they were.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import screens.ReleaseScreen;
import screens.SearchScreen;

/**
 * The catalog's toolbar menu (search, filter), its pull to refresh and its release taps.
 */
public final class CatalogListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, Consumer<Release> {

    private final CatalogFragment fragment;

    public CatalogListener(CatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CatalogPresenter presenter = fragment.presenter;
        if (item.getItemId() == R.id.menu_search) {
            presenter.router.navigateTo(new SearchScreen(presenter.screenKey));
            return true;
        }
        if (item.getItemId() == R.id.menu_filter) {
            showFilter();
            return true;
        }
        // Other item ids are not consumed, so the toolbar is told this click was not handled here.
        return false;
    }

    /**
     * One dialog with each key that the presenter sends: the years, genres, tags and countries that
     * MainPresenter stored, the fixed sets (category, sorting, status, translation status, watch
     * lists to leave out) from their arrays. A spinner's "—" and no ticked box send nothing.
     */
    private void showFilter() {
        // A copy, so the readers' edits never reach the fragment's map until Apply passes it to
        // setFilters.
        ArrayMap filters = new ArrayMap<>(fragment.getFilters());
        Context context = fragment.requireContext();
        Resources resources = fragment.getResources();
        // Years serve both as the shown titles and as the values sent.
        String[] years = stored("years");
        // Entries 1 to 5 of watch_list, skipping index 0. They pair by position with values "1" to
        // "5" from numbers(1, 5).
        String[] lists = Arrays.copyOfRange(resources.getStringArray(R.array.watch_list), 1, 6);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels, for example 48 px at density 3.0. The fraction is truncated by
        // the cast.
        int padding = (int) (16 * resources.getDisplayMetrics().density);
        form.setPadding(padding, 0, padding, 0);
        // Each choose call below appends one reader, and the readers run in this order on Apply.
        List<Runnable> readers = new ArrayList<>();
        choose(form, readers, filters, "from_year", R.string.filter_from_year, years, years, false);
        choose(form, readers, filters, "to_year", R.string.filter_to_year, years, years, false);
        // choose pairs titles with values by index, so each titles array must be no longer than
        // its values. Here numbers(1, 2) gives "1" and "2" for the category titles.
        choose(form, readers, filters, "category", R.string.filter_category, resources.getStringArray(R.array.filter_category), numbers(1, 2), false);
        // Sorting values start at 0: "0", "1" and "2".
        choose(form, readers, filters, "sorting", R.string.filter_sorting, resources.getStringArray(R.array.filter_sorting), numbers(0, 3), false);
        choose(form, readers, filters, "country", R.string.filter_country, stored("countries"), stored("countries"), true);
        choose(form, readers, filters, "genres", R.string.filter_genres, stored("genres"), stored("genres"), true);
        choose(form, readers, filters, "tags", R.string.filter_tags, stored("tags"), stored("tags"), true);
        choose(form, readers, filters, "status", R.string.filter_status, resources.getStringArray(R.array.filter_status), numbers(1, 2), true);
        choose(form, readers, filters, "tstatus", R.string.filter_tstatus, resources.getStringArray(R.array.filter_tstatus), numbers(1, 2), true);
        choose(form, readers, filters, "exclude_wl", R.string.filter_exclude_wl, lists, numbers(1, 5), true);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(form);
        new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(R.string.menu_filter)
                .setView(scroll)
                .setPositiveButton(R.string.filter_apply, (dialog, which) -> {
                    // The readers write into the copied map, which setFilters then receives whole.
                    readers.forEach(Runnable::run);
                    fragment.setFilters(filters);
                })
                .setNeutralButton(R.string.filter_reset, (dialog, which) -> fragment.setFilters(new ArrayMap<>()))
                .show();
    }

    /** A start-up filter list as MainPresenter stored it, comma-joined. */
    private static String[] stored(String key) {
        // A missing key reads as the empty default and yields no entries. Otherwise the stored
        // string is split on commas.
        String list = App.filterPreferences.getString(key, "");
        return list.isEmpty() ? new String[0] : list.split(",");
    }

    /**
     * Returns count consecutive numbers as strings, starting at from. For example, numbers(0, 3)
     * gives "0", "1" and "2".
     */
    private static String[] numbers(int from, int count) {
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = String.valueOf(from + i);
        }
        return numbers;
    }

    /**
     * The key's choice under its title: a spinner for one value, check boxes for a list; the
     * reader puts what is chosen into filters, or takes the key out.
     */
    @SuppressWarnings("unchecked")
    private static void choose(LinearLayout form, List<Runnable> readers, ArrayMap filters, String key, int title, String[] titles, String[] values, boolean many) {
        Context context = form.getContext();
        TextView label = new TextView(context);
        label.setText(title);
        // The top padding equals the form's side padding, spacing each title from the choice above
        // it.
        label.setPadding(0, form.getPaddingLeft(), 0, 0);
        form.addView(label);
        // The current value is comma-joined, so it is split for matching. With the key absent, the
        // list is empty and nothing is preselected.
        List<String> current = Arrays.asList(filters.containsKey(key) ? ((String) filters.get(key)).split(",") : new String[0]);
        if (many) {
            List<CheckBox> boxes = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                CheckBox box = new CheckBox(context);
                box.setText(titles[i]);
                // Boxes are matched by value, not title. For example, a stored exclude_wl of "1,3"
                // ticks the first and third lists.
                box.setChecked(current.contains(values[i]));
                form.addView(box);
                boxes.add(box);
            }
            // The reader runs only on Apply and reads the boxes as they are then.
            readers.add(() -> {
                List<String> picked = new ArrayList<>();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        picked.add(values[i]);
                    }
                }
                // An empty choice removes the key instead of storing an empty string.
                if (picked.isEmpty()) {
                    filters.remove(key);
                } else {
                    // For example, ticking the second and fifth lists under exclude_wl stores
                    // "2,5".
                    filters.put(key, String.join(",", picked));
                }
            });
        } else {
            List<String> choices = new ArrayList<>();
            // Position 0 is the "—" entry, so spinner position p maps to values[p - 1].
            choices.add("—");
            choices.addAll(Arrays.asList(titles));
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, choices));
            // Only the first stored value is used, and its index plus 1 gives the position. For
            // example, a year at index 5 selects position 6. A value missing from the list gives
            // indexOf -1, which lands on position 0, the "—" entry.
            spinner.setSelection(current.isEmpty() ? 0 : Arrays.asList(values).indexOf(current.get(0)) + 1);
            form.addView(spinner);
            readers.add(() -> {
                int position = spinner.getSelectedItemPosition();
                if (position == 0) {
                    filters.remove(key);
                } else {
                    filters.put(key, values[position - 1]);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        CatalogPresenter presenter = fragment.presenter;
        // Paging state and cached items are reset before loadCatalog, so the reload starts again
        // from the first page.
        presenter.page = 0;
        presenter.offset = 0;
        presenter.items.clear();
        presenter.loadCatalog();
    }

    @Override
    public void accept(Release release) {
        CatalogPresenter presenter = fragment.presenter;
        // The release screen is opened through the presenter's router, with the catalog's screen
        // key and the tapped release's id.
        presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, release.getId()));
    }
}
