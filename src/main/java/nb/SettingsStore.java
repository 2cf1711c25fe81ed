package nb;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ob.ApiService;

/**
 * The content service together with what the home feed cached: each section's items under its
 * list key ("category_<id>", "collection_<id>").
 */
public class SettingsStore {

    public final ApiService service;
    public final HashMap<String, JsonElement> jsonCache = new HashMap<>();
    /** The releases picked in the release search for a list, handed back to the screen that opened it. */
    public List releases = new ArrayList<>();
    /** Each open watch-list tab's reload, by list id; a screen that changes that list runs it. */
    public final HashMap<Integer, Runnable> listeners = new HashMap<>();
    /** The history tab's reload; a screen that adds to the history runs it. */
    public Runnable historyListener;

    public SettingsStore(ApiService service) {
        this.service = service;
    }
}
