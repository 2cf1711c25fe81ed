package nb;

import com.google.gson.JsonElement;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseInfoResult;
import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ob.ApiService;

/**
 * The content service together with what the home feed cached: each section's items under its
 * list key ("category_<id>", "collection_<id>"); and what the release screens cached by release
 * id: the release, its info, its seasons and the episode list handed to the player.
 */
public class SettingsStore {

    public final ApiService service;
    /**
     * Keyed by list key, for example "category_5" for category 5.
     */
    public final HashMap<String, JsonElement> jsonCache = new HashMap<>();

    /** The same service, under the name the release screens use. */
    public final ApiService api;
    /**
     * These HashMaps have no locking; concurrent writers would need outside synchronization.
     */
    public final HashMap<Integer, Release> releases = new HashMap<>();
    /**
     * savedInfo below is this same map, not a copy.
     */
    public final HashMap<Integer, ReleaseInfoResult> infoCache = new HashMap<>();
    /** The info cache, under the name the related-release editor writes it back with. */
    public final HashMap<Integer, ReleaseInfoResult> savedInfo = infoCache;
    public final HashMap<Integer, List<Season>> seasonCache = new HashMap<>();
    public final HashMap<Integer, List<Episode>> episodeCache = new HashMap<>();
    /** The releases picked in the release search for a list, taken by the screen that opened it. */
    public final ReleaseList releaseList = new ReleaseList();
    /** Each open watch-list tab's reload, by list id; a screen that changes that list runs it. */
    public final HashMap<Integer, Runnable> listeners = new HashMap<>();
    /** The history tab's reload; a screen that adds to the history runs it. */
    public Runnable historyListener;

    public SettingsStore(ApiService service) {
        this.service = service;
        // api and service are one object; both are final, so they can't drift apart.
        this.api = service;
    }

    public Release getRelease(int id) {
        // Null for an id not cached; getCachedRelease reads the same map.
        return releases.get(id);
    }

    public Release getCachedRelease(int id) {
        return releases.get(id);
    }

    public ReleaseInfoResult getReleaseInfo(int id) {
        // Null for an id whose info is not cached.
        return infoCache.get(id);
    }

    public List<Season> getCachedSeasons(int id) {
        // Null when no seasons are cached for the id.
        return seasonCache.get(id);
    }
}
