package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The catalog with its filters, the search over release names, the releases of a home section or
 * collection, all page by page, and linking a similar release.
 */
final class CatalogRoutes implements ApiServer.Routes {

    private final ApiServer server;

    CatalogRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "catalog":
                return catalog(request);
            case "search":
                return search(request);
            case "list":
                return list(request);
            case "similar/add":
                return addSimilar(request);
            default:
                return null;
        }
    }

    private int pageSize(String area) {
        return ApiServer.num(server.data.get("page_size"), area);
    }

    /** The catalog's facts about a release: its category, tags and translation status. */
    private JsonObject facts(JsonObject release) {
        for (JsonElement facts : server.data.getAsJsonObject("catalog").getAsJsonArray("releases")) {
            if (ApiServer.num(facts, "release_id") == ApiServer.num(release, "id")) {
                return facts.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A release as the app reads it, with its catalog category's name and translation status. */
    private JsonObject releaseJson(JsonObject release) {
        JsonObject json = server.releaseJson(release);
        JsonObject facts = facts(release);
        int category = ApiServer.num(facts, "category");
        JsonArray categories = server.data.getAsJsonObject("catalog").getAsJsonArray("categories");
        json.addProperty("category", category > 0 ? categories.get(category - 1).getAsString() : null);
        json.addProperty("translate_status", ApiServer.num(facts, "translate_status"));
        return json;
    }

    private static List<String> values(String list) {
        List<String> values = new ArrayList<>();
        for (String value : list.split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** The filters' test: empty ones let everything through; all the chosen genres and tags must fit. */
    private Predicate<JsonObject> filter(ApiServer.Request request) {
        String from = request.param("from_year", "");
        String to = request.param("to_year", "");
        List<String> countries = values(request.param("country", ""));
        int category = request.intParam("category", 0);
        List<String> genres = values(request.param("genres", ""));
        List<String> tags = values(request.param("tags", ""));
        List<String> statuses = values(request.param("status", ""));
        List<String> translations = values(request.param("tstatus", ""));
        List<Integer> watched = watched(request, values(request.param("exclude_wl", "")));
        return release -> {
            JsonObject facts = facts(release);
            List<String> releaseGenres = values(ApiServer.str(release, "genre").replace(", ", ","));
            List<String> releaseTags = new ArrayList<>();
            if (facts.has("tags")) {
                facts.getAsJsonArray("tags").forEach(tag -> releaseTags.add(tag.getAsString()));
            }
            int year = ApiServer.num(release, "year");
            return (from.isEmpty() || year >= Integer.parseInt(from))
                    && (to.isEmpty() || year <= Integer.parseInt(to))
                    && (countries.isEmpty() || countries.contains(ApiServer.str(release, "production")))
                    && (category == 0 || ApiServer.num(facts, "category") == category)
                    && releaseGenres.containsAll(genres)
                    && releaseTags.containsAll(tags)
                    && (statuses.isEmpty() || statuses.contains(String.valueOf(ApiServer.num(release, "status"))))
                    && (translations.isEmpty() || translations.contains(String.valueOf(ApiServer.num(facts, "translate_status"))))
                    && !watched.contains(ApiServer.num(release, "id"));
        };
    }

    /** The signed-in user's releases in the given watch lists; none when signed out. */
    private List<Integer> watched(ApiServer.Request request, List<String> lists) {
        List<Integer> ids = new ArrayList<>();
        if (request.user == null || lists.isEmpty()) {
            return ids;
        }
        for (JsonElement entry : server.data.getAsJsonArray("watch_lists")) {
            if (ApiServer.num(entry, "user_id") == ApiServer.num(request.user, "id")
                    && lists.contains(String.valueOf(ApiServer.num(entry, "list")))) {
                ids.add(ApiServer.num(entry, "release_id"));
            }
        }
        return ids;
    }

    private JsonObject catalog(ApiServer.Request request) {
        JsonArray sortings = server.data.getAsJsonObject("catalog").getAsJsonArray("sortings");
        String sort = sortings.get(request.intParam("sorting", 0)).getAsString();
        List<JsonObject> found = new ArrayList<>();
        server.releases(null, sort).stream().filter(filter(request)).forEach(found::add);
        int size = pageSize("catalog");
        return page(found, request.intParam("page", 0) * size, size);
    }

    /** Type "d" matches the start of a word of a name, "f" any part of a name. */
    private JsonObject search(ApiServer.Request request) {
        String query = request.param("query", "").toLowerCase(Locale.ROOT);
        boolean full = "f".equals(request.param("type", "d"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject release : server.releases(null, "id")) {
            for (String name : new String[]{ApiServer.str(release, "name"), ApiServer.str(release, "ename")}) {
                String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
                boolean match = full ? lower.contains(query)
                        : Arrays.stream(lower.split("[^\\p{L}\\p{N}]+")).anyMatch(word -> word.startsWith(query));
                if (match) {
                    found.add(release);
                    break;
                }
            }
        }
        int size = pageSize("search");
        JsonObject answer = page(found, request.intParam("page", 0) * size, size);
        // Each row reads both as the app's search row (title, type) and as a release.
        for (JsonElement row : answer.getAsJsonArray("results")) {
            row.getAsJsonObject().addProperty("title", ApiServer.str(row, "name"));
            row.getAsJsonObject().addProperty("type", "release");
        }
        return answer;
    }

    /**
     * "category_<id>": a home section's releases in its order; "collection_<id>": the collection's
     * genre; "genre_<name>" and "tag_<name>": the releases of that genre or tag.
     */
    private JsonObject list(ApiServer.Request request) {
        String key = request.param("key", "");
        String id = key.substring(key.indexOf('_') + 1);
        List<JsonObject> found = null;
        if (key.startsWith("category_")) {
            for (JsonElement section : server.data.getAsJsonArray("home")) {
                String type = ApiServer.str(section, "type");
                if (id.equals(ApiServer.str(section, "id")) && ("release".equals(type) || "poster".equals(type))) {
                    found = server.releases(null, ApiServer.str(section, "sort"));
                }
            }
        } else if (key.startsWith("collection_")) {
            for (JsonElement collection : server.data.getAsJsonArray("collections")) {
                if (id.equals(ApiServer.str(collection, "id"))) {
                    found = server.releases(ApiServer.str(collection, "genre"), "year");
                }
            }
        } else if (key.startsWith("genre_")) {
            found = server.releases(id, "year");
        } else if (key.startsWith("tag_")) {
            found = new ArrayList<>();
            for (JsonElement row : server.data.getAsJsonObject("catalog").getAsJsonArray("releases")) {
                if (row.getAsJsonObject().getAsJsonArray("tags").contains(new JsonPrimitive(id))) {
                    found.add(server.release(ApiServer.num(row, "release_id")));
                }
            }
        }
        if (found == null) {
            throw new ApiServer.Failure(404, "Список не найден");
        }
        return page(found, request.intParam("offset", 0), pageSize("list"));
    }

    private JsonObject page(List<JsonObject> releases, int from, int size) {
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(from + size, releases.size()); i++) {
            results.add(releaseJson(releases.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.addProperty("total", releases.size());
        answer.add("results", results);
        return answer;
    }

    private JsonObject addSimilar(ApiServer.Request request) {
        JsonObject user = server.signedIn(request);
        int releaseId = request.intParam("release_id", 0);
        int similarId = request.intParam("similar_id", 0);
        server.release(releaseId);
        server.release(similarId);
        if (releaseId == similarId) {
            throw new ApiServer.Failure(400, "Релиз не может быть похож сам на себя");
        }
        JsonArray similar = server.data.getAsJsonArray("similar");
        for (JsonElement pair : similar) {
            if (ApiServer.num(pair, "release_id") == releaseId && ApiServer.num(pair, "similar_id") == similarId) {
                throw new ApiServer.Failure(409, "Этот релиз уже в похожих");
            }
        }
        JsonObject pair = new JsonObject();
        pair.addProperty("release_id", releaseId);
        pair.addProperty("similar_id", similarId);
        pair.addProperty("user_id", ApiServer.num(user, "id"));
        similar.add(pair);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Добавлено в похожие");
        return answer;
    }
}
