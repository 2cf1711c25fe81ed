/*
 * Shows the room filters preset from the JSON string in the arguments. On apply, it sends the
 * parent RoomFragment a map holding only the filters that differ from their defaults. Reset sends
 * an empty map. The two radio groups map to numbers through the id arrays, where position 0 means
 * "all" and is left out of the map.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.tabs.RoomFragment;

import java.util.Map;

/**
 * The rooms tab's filters ("filters": the applied ones as JSON): open or private rooms, series or
 * films, a country and genres. Apply hands the chosen ones to the tab, reset none.
 */
public class RoomFilterDialog extends DialogFragment {

    /**
     * The array order fixes the number stored for each choice: 0 for all, 1 for private only, 2
     * for open.
     */
    private static final int[] PRIVATE = {R.id.private_all, R.id.private_only, R.id.private_open};
    /**
     * The same holds for "category": 0 for all, 1 for series, 2 for films.
     */
    private static final int[] CATEGORY = {R.id.category_all, R.id.category_series, R.id.category_films};

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_room_filter, null);
        // A missing "filters" argument becomes "{}", an empty map, so every control falls back to
        // its default.
        Map<String, String> filters = new Gson().fromJson(requireArguments().getString("filters", "{}"), Map.class);
        RadioGroup privateGroup = view.findViewById(R.id.private_group);
        RadioGroup categoryGroup = view.findViewById(R.id.category_group);
        EditText country = view.findViewById(R.id.country);
        EditText genres = view.findViewById(R.id.genres);
        // The stored value is parsed and used as an array index, so "2" checks private_open, and
        // anything other than "0", "1" or "2" throws.
        privateGroup.check(PRIVATE[Integer.parseInt(filters.getOrDefault("private", "0"))]);
        categoryGroup.check(CATEGORY[Integer.parseInt(filters.getOrDefault("category", "0"))]);
        country.setText(filters.getOrDefault("country", ""));
        genres.setText(filters.getOrDefault("genres", ""));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.room_filter)
                .setView(view)
                .setPositiveButton(R.string.room_filter_apply, (dialog, which) -> {
                    // Built fresh on each tap from the controls' current state.
                    ArrayMap<String, String> selected = new ArrayMap<>();
                    // With "private only" checked, indexOf returns "1" and the "private" key gets
                    // "1"; with "all" it returns "0" and put drops it.
                    put(selected, "private", indexOf(PRIVATE, privateGroup.getCheckedRadioButtonId()));
                    put(selected, "category", indexOf(CATEGORY, categoryGroup.getCheckedRadioButtonId()));
                    // Trimmed, so text made only of spaces becomes empty and is left out.
                    put(selected, "country", country.getText().toString().trim());
                    put(selected, "genres", genres.getText().toString().trim());
                    ((RoomFragment) requireParentFragment()).applyFilters(selected);
                })
                .setNeutralButton(R.string.room_filter_reset, (dialog, which) ->
                        ((RoomFragment) requireParentFragment()).applyFilters(new ArrayMap<>()))
                .create();
    }

    /**
     * Returns the position of id in ids as a string, or "0" when it is absent. A group with
     * nothing checked gives -1, so it counts as "all".
     */
    private static String indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return String.valueOf(i);
            }
        }
        return "0";
    }

    private static void put(ArrayMap<String, String> selected, String key, String value) {
        // A default choice and an empty field both leave their key out, and a country or genre
        // typed as exactly "0" is dropped too.
        if (!value.isEmpty() && !value.equals("0")) {
            selected.put(key, value);
        }
    }
}
