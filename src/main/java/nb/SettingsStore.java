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

    public SettingsStore(ApiService service) {
        this.service = service;
    }
}
