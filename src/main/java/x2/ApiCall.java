package x2;

import adapters.ListItem;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.model.CategoryResponse;
import com.zalrirex.adrama.model.Collection;
import com.zalrirex.adrama.model.NewEpisode;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseHorizontalPoster;
import com.zalrirex.adrama.model.together.Room;

import id.TabItems;

import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nb.SettingsStore;

/**
 * Response mappings: 11 turns the home feed into rows. Each section is followed by its items, as
 * one horizontal row or, for a "vertical" section, as cards; each section's items are cached
 * under "category_<id>" for its release list.
 */
public final class ApiCall implements Function<CategoryResponse, List<ListItem>> {

    /**
     * Passed in by the caller; apply never reads it.
     */
    private final int index;
    private final SettingsStore settings;

    public ApiCall(int index, SettingsStore settings) {
        this.index = index;
        this.settings = settings;
    }

    @Override
    public List<ListItem> apply(CategoryResponse response) {
        List<ListItem> rows = new ArrayList<>();
        Gson gson = new Gson();
        // Rows keep the response's section order. Each section row comes right before its items.
        for (Category category : response.getCategories()) {
            JsonElement json = category.getItems();
            // A section's list shows releases, so only a release section's items are kept for it.
            if ("release".equals(category.getType())) {
                settings.jsonCache.put("category_" + category.getId(), json);
            }
            // The element type follows the section type, and any unlisted type parses as releases.
            // A null type passes the check above but throws in itemsType, because a switch on a
            // null String throws NullPointerException.
            List<ListItem> items = gson.fromJson(json, itemsType(category.getType()));
            rows.add(category);
            if ("vertical".equals(category.getOrientation())) {
                rows.addAll(items);
            } else {
                // The row is keyed by the hash of the section id, so two sections whose ids hash
                // alike give equal keys.
                rows.add(new TabItems(category.getId().hashCode(), items));
            }
        }
        return rows;
    }

    /**
     * Maps a section type to the Gson list type its items are parsed into.
     */
    private static Type itemsType(String type) {
        switch (type) {
            case "collection":
                return new TypeToken<List<Collection>>() { }.getType();
            case "poster":
                return new TypeToken<List<ReleaseHorizontalPoster>>() { }.getType();
            case "new_episode":
                return new TypeToken<List<NewEpisode>>() { }.getType();
            case "room":
                return new TypeToken<List<Room>>() { }.getType();
            default:
                return new TypeToken<List<Release>>() { }.getType();
        }
    }
}
