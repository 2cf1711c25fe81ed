package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The release screens' routes: a release's full info, its seasons, episodes and translations with
 * their video links, a person's filmography, and each user's favourites, watch list, viewed
 * episodes with their watch time, custom lists and complaints.
 */
final class ReleaseRoutes implements ApiServer.Routes {

    private static final String[] LISTS = {"", "Смотрю", "В планах", "Просмотрено", "Отложено", "Брошено"};
    private static final int PAGE = 3;

    private final ApiServer server;

    ReleaseRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "release/full":
                return releaseFull(request);
            case "release/info":
                return ok("results", info(request, request.intParam("id", 0)));
            case "release/complaint":
                return complaint(request);
            case "release/connections":
                return connections(request);
            case "release/seasons":
                return seasons(request.intParam("id", 0));
            case "release/episodes":
                return episodes(request);
            case "release/translations":
                return translations(request);
            case "release/progress":
                return progress(request);
            case "video/links":
                return play(request);
            case "video/sources":
                return sources(request.intParam("translation", 0));
            case "person":
                return person(request.intParam("id", 0));
            case "person/items":
                return personItems(request);
            case "favorites/toggle":
                return toggleFavorite(request);
            case "watchlist/change":
                return changeWatchList(request);
            case "lists/custom":
                return customLists(request);
            default:
                return null;
        }
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.add(key, value);
        return answer;
    }

    private JsonArray array(String key) {
        return server.data.getAsJsonArray(key);
    }

    private JsonObject releaseInfo(int releaseId) {
        server.release(releaseId);
        JsonObject all = server.data.getAsJsonObject("release_info");
        return all.has(String.valueOf(releaseId)) ? all.getAsJsonObject(String.valueOf(releaseId)) : new JsonObject();
    }

    private boolean has(String key, int userId, int releaseId) {
        return find(key, userId, releaseId) != null;
    }

    private JsonObject find(String key, int userId, int releaseId) {
        for (JsonElement row : array(key)) {
            if (ApiServer.num(row, "user_id") == userId && ApiServer.num(row, "release_id") == releaseId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static int userId(ApiServer.Request request) {
        return request.user == null ? 0 : ApiServer.num(request.user, "id");
    }

    private JsonArray releases(JsonObject info, String key) {
        JsonArray list = new JsonArray();
        if (info.has(key)) {
            for (JsonElement id : info.getAsJsonArray(key)) {
                list.add(server.releaseJson(server.release(id.getAsInt())));
            }
        }
        return list;
    }

    /** A release with the user's marks on it. */
    private JsonObject item(ApiServer.Request request, int releaseId) {
        JsonObject item = server.releaseJson(server.release(releaseId));
        JsonObject watchList = find("watch_lists", userId(request), releaseId);
        item.addProperty("watch_list", watchList == null ? 0 : ApiServer.num(watchList, "list"));
        item.addProperty("is_favorite", has("favorites", userId(request), releaseId) ? 1 : 0);
        return item;
    }

    private Object releaseFull(ApiServer.Request request) {
        int releaseId = request.intParam("id", 0);
        JsonObject answer = ok("item", item(request, releaseId));
        answer.add("info", info(request, releaseId));
        return answer;
    }

    /** The release's info, counted from the state: views, comments, reviews, votes, watch lists, favourites. */
    private JsonObject info(ApiServer.Request request, int releaseId) {
        JsonObject seed = releaseInfo(releaseId);
        JsonObject info = new JsonObject();
        info.addProperty("description", seed.has("description") ? seed.get("description").getAsString() : null);
        info.addProperty("tags", seed.has("tags") ? seed.get("tags").getAsString() : null);
        int plays = 0;
        for (JsonElement play : array("plays")) {
            plays += ApiServer.num(play, "release_id") == releaseId ? 1 : 0;
        }
        info.addProperty("views_count_1", String.valueOf(ApiServer.num(seed, "views") + plays));
        info.addProperty("comments_count", server.comments.count(1, releaseId));
        info.addProperty("reviews_count", server.comments.reviewCount(releaseId));
        JsonObject review = server.comments.reviewOf(releaseId, userId(request));
        info.addProperty("review_id", review == null ? 0 : ApiServer.num(review, "id"));
        // The other users' lists: the app adds the user's own list to the counts itself.
        int[] lists = new int[6];
        for (JsonElement row : array("watch_lists")) {
            if (ApiServer.num(row, "release_id") == releaseId && ApiServer.num(row, "user_id") != userId(request)) {
                lists[ApiServer.num(row, "list")]++;
            }
        }
        int bookmarks = 0;
        for (int list = 1; list <= 5; list++) {
            info.addProperty("wl_" + list + "_count", lists[list]);
            bookmarks += lists[list];
        }
        info.addProperty("bookmarks_count", bookmarks);
        JsonObject watchList = find("watch_lists", userId(request), releaseId);
        info.addProperty("watch_list", watchList == null ? 0 : ApiServer.num(watchList, "list"));
        info.addProperty("is_favorite", has("favorites", userId(request), releaseId) ? 1 : 0);
        JsonObject rating = new JsonObject();
        int votes = 0;
        int sum = 0;
        for (int stars = 1; stars <= 5; stars++) {
            int count = seed.has("votes") ? seed.getAsJsonArray("votes").get(stars - 1).getAsInt() : 0;
            rating.addProperty("vote_" + stars + "_count", count);
            votes += count;
            sum += stars * count;
        }
        rating.addProperty("vote_count", votes);
        rating.addProperty("rating", votes == 0 ? 0 : Math.round(sum * 10f / votes) / 10f);
        // The user's vote is the rating of their review.
        rating.addProperty("voted", review == null ? 0 : ApiServer.num(review, "rating"));
        info.add("rating", rating);
        JsonArray screenshots = new JsonArray();
        if (seed.has("screenshots")) {
            for (JsonElement shot : seed.getAsJsonArray("screenshots")) {
                JsonObject screenshot = new JsonObject();
                screenshot.addProperty("url", server.url(shot.getAsString()));
                screenshots.add(screenshot);
            }
        }
        info.add("screenshots", screenshots);
        JsonObject result = new JsonObject();
        result.add("info", info);
        result.add("connections", releases(seed, "connections"));
        result.add("similar", releases(seed, "similar"));
        if (seed.has("schedule")) {
            result.add("schedule", seed.get("schedule"));
        }
        JsonObject staff = new JsonObject();
        staff.add("cast", group(seed, "cast", "actor"));
        staff.add("crew", group(seed, "crew", "crew"));
        result.add("staff", staff);
        return result;
    }

    /** The cast or crew: each role's people, and the count the server knows of. */
    private JsonObject group(JsonObject seed, String key, String type) {
        JsonObject group = new JsonObject();
        int listed = 0;
        if (seed.has(key)) {
            for (Map.Entry<String, JsonElement> role : seed.getAsJsonObject(key).entrySet()) {
                JsonArray people = new JsonArray();
                for (JsonElement entry : role.getValue().getAsJsonArray()) {
                    JsonObject person = personJson(entry.getAsJsonArray().get(0).getAsInt());
                    person.addProperty("role_name", entry.getAsJsonArray().get(1).getAsString());
                    person.addProperty("role_type", type);
                    people.add(person);
                    listed++;
                }
                group.add(role.getKey(), people);
            }
        }
        group.addProperty("total", Math.max(listed, ApiServer.num(seed, key + "_total")));
        group.addProperty("show_titles", true);
        return group;
    }

    private JsonObject personRow(int personId) {
        for (JsonElement person : array("persons")) {
            if (ApiServer.num(person, "id") == personId) {
                return person.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Персона не найдена");
    }

    private JsonObject personJson(int personId) {
        JsonObject row = personRow(personId);
        JsonObject person = new JsonObject();
        person.addProperty("id", personId);
        for (String key : new String[]{"name", "ename", "born"}) {
            person.addProperty(key, ApiServer.str(row, key));
        }
        person.addProperty("photo", server.url(ApiServer.str(row, "photo")));
        return person;
    }

    private Object complaint(ApiServer.Request request) {
        int releaseId = request.intParam("id", 0);
        server.release(releaseId);
        String text = request.param("text", "").trim();
        if (text.length() < 5) {
            throw new ApiServer.Failure(400, "Жалоба слишком короткая.");
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("user_id", userId(request));
        complaint.addProperty("release_id", releaseId);
        complaint.addProperty("text", text);
        array("complaints").add(complaint);
        return ok("message", null);
    }

    private Object connections(ApiServer.Request request) {
        server.signedIn(request);
        int releaseId = request.intParam("id", 0);
        JsonArray ids = new JsonArray();
        for (String id : request.param("ids", "").split(",")) {
            if (!id.isEmpty()) {
                server.release(Integer.parseInt(id));
                ids.add(Integer.parseInt(id));
            }
        }
        if (ids.size() < 2) {
            throw new ApiServer.Failure(400, "Нужно не меньше двух релизов");
        }
        JsonObject all = server.data.getAsJsonObject("release_info");
        if (!all.has(String.valueOf(releaseId))) {
            all.add(String.valueOf(releaseId), releaseInfo(releaseId));
        }
        all.getAsJsonObject(String.valueOf(releaseId)).add("connections", ids);
        return ok("results", ids);
    }

    private Object seasons(int releaseId) {
        server.release(releaseId);
        JsonArray seasons = new JsonArray();
        for (JsonElement row : array("seasons")) {
            if (ApiServer.num(row, "release_id") == releaseId) {
                JsonObject season = new JsonObject();
                for (String key : new String[]{"id", "number"}) {
                    season.addProperty(key, ApiServer.num(row, key));
                }
                season.addProperty("title", ApiServer.str(row, "title"));
                seasons.add(season);
            }
        }
        JsonObject answer = ok("results", seasons);
        answer.addProperty("announce", seasons.size() == 0 ? "Серии скоро появятся" : "");
        return answer;
    }

    private int releaseOfSeason(int seasonId) {
        for (JsonElement row : array("seasons")) {
            if (ApiServer.num(row, "id") == seasonId) {
                return ApiServer.num(row, "release_id");
            }
        }
        throw new ApiServer.Failure(404, "Сезон не найден");
    }

    private boolean viewed(ApiServer.Request request, String episodeId) {
        for (JsonElement row : array("viewed")) {
            if (ApiServer.num(row, "user_id") == userId(request) && episodeId.equals(ApiServer.str(row, "episode_id"))) {
                return true;
            }
        }
        return false;
    }

    private Object episodes(ApiServer.Request request) {
        int seasonId = request.intParam("season", 0);
        releaseOfSeason(seasonId);
        JsonArray episodes = new JsonArray();
        for (JsonElement row : array("release_episodes")) {
            if (ApiServer.num(row, "season_id") == seasonId) {
                JsonObject episode = new JsonObject();
                String id = ApiServer.str(row, "id");
                episode.addProperty("id", id);
                episode.addProperty("title", ApiServer.str(row, "title"));
                for (String key : new String[]{"number", "translation_type"}) {
                    episode.addProperty(key, ApiServer.num(row, key));
                }
                episode.addProperty("comments_count", server.comments.count(2, Integer.parseInt(id)));
                episode.addProperty("viewed", request.user != null && viewed(request, id) ? 1 : 0);
                episode.addProperty("image", server.url("images/wide.png"));
                episodes.add(episode);
            }
        }
        return ok("results", episodes);
    }

    private JsonObject episodeRow(String episodeId) {
        for (JsonElement row : array("release_episodes")) {
            if (episodeId.equals(ApiServer.str(row, "id"))) {
                return row.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Серия не найдена");
    }

    /**
     * The episode's translations; a download leaves out those only played on their own page. A
     * translation hosted elsewhere (a YouTube video) carries its own address.
     */
    private Object translations(ApiServer.Request request) {
        String episodeId = request.param("episode", "");
        episodeRow(episodeId);
        boolean download = "download".equals(request.param("action", ""));
        JsonArray translations = new JsonArray();
        for (JsonElement row : array("translations")) {
            if (episodeId.equals(ApiServer.str(row, "episode_id")) && !(download && ApiServer.num(row, "pwb") == 1)) {
                JsonObject translation = new JsonObject();
                for (String key : new String[]{"id", "sid", "translation_type", "player_type", "pwb"}) {
                    translation.addProperty(key, ApiServer.num(row, key));
                }
                translation.addProperty("title", ApiServer.str(row, "title"));
                translation.addProperty("source_title", "Источник " + ApiServer.num(row, "sid"));
                translation.addProperty("url", row.getAsJsonObject().has("url") ? ApiServer.str(row, "url") : server.url("video/sources?translation=" + ApiServer.num(row, "id")));
                translations.add(translation);
            }
        }
        return ok("results", translations);
    }

    private Object progress(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        String episodeId = request.param("episode", "");
        episodeRow(episodeId);
        JsonObject row = null;
        for (JsonElement viewed : array("viewed")) {
            if (ApiServer.num(viewed, "user_id") == userId && episodeId.equals(ApiServer.str(viewed, "episode_id"))) {
                row = viewed.getAsJsonObject();
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("release_id", request.intParam("id", 0));
            row.addProperty("episode_id", episodeId);
            array("viewed").add(row);
        }
        // The watch time (ms; -1 watched to the end) and the percent watched.
        row.addProperty("time", Long.parseLong(request.param("time", "-1")));
        row.addProperty("progress", request.intParam("progress", 0));
        return ok("message", null);
    }

    private JsonObject translationRow(int translationId) {
        for (JsonElement row : array("translations")) {
            if (ApiServer.num(row, "id") == translationId) {
                return row.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Перевод не найден");
    }

    private Object play(ApiServer.Request request) {
        JsonObject translation = translationRow(request.intParam("translation", 0));
        JsonObject play = new JsonObject();
        play.addProperty("user_id", userId(request));
        play.addProperty("release_id", request.intParam("id", 0));
        play.addProperty("episode_id", request.param("episode", "0"));
        play.addProperty("translation_id", ApiServer.num(translation, "id"));
        array("plays").add(play);
        return ok("links", sources(ApiServer.num(translation, "id")));
    }

    /** A translation's source: its links by quality, and those meant for download. */
    private JsonObject sources(int translationId) {
        translationRow(translationId);
        JsonObject links = new JsonObject();
        links.addProperty("720p", server.url("videos/sample.mp4?t=" + translationId + "&q=720"));
        links.addProperty("480p", server.url("videos/sample.mp4?t=" + translationId + "&q=480"));
        links.add("download", links.deepCopy());
        return links;
    }

    /** The person's filmography tabs: all, then one per kind of work. */
    private Object person(int personId) {
        JsonObject row = personRow(personId);
        Set<String> tags = new LinkedHashSet<>();
        for (JsonElement film : row.getAsJsonArray("films")) {
            tags.add(ApiServer.str(film, "tag"));
        }
        JsonArray tabs = new JsonArray();
        tabs.add(tab("Все", "all"));
        for (String tag : tags) {
            tabs.add(tab(tag.equals("actor") ? "Актёр" : tag.equals("director") ? "Режиссёр" : tag.equals("producer") ? "Продюсер" : "Композитор", tag));
        }
        JsonObject answer = ok("results", tabs);
        answer.add("person", personJson(personId));
        return answer;
    }

    private static JsonObject tab(String title, String tag) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("tag", tag);
        return tab;
    }

    private Object personItems(ApiServer.Request request) {
        JsonObject row = personRow(request.intParam("id", 0));
        String filter = request.param("filter", "all");
        List<JsonObject> films = new ArrayList<>();
        for (JsonElement film : row.getAsJsonArray("films")) {
            if (filter.equals("all") || filter.equals(ApiServer.str(film, "tag"))) {
                JsonObject release = server.releaseJson(server.release(ApiServer.num(film, "release_id")));
                release.addProperty("filmography_role_name", ApiServer.str(film, "role"));
                films.add(release);
            }
        }
        int offset = request.intParam("offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(films.size(), offset + PAGE); i++) {
            page.add(films.get(i));
        }
        JsonObject answer = ok("results", page);
        answer.addProperty("total", films.size());
        return answer;
    }

    private Object toggleFavorite(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        int releaseId = request.intParam("id", 0);
        server.release(releaseId);
        JsonObject favorite = find("favorites", userId, releaseId);
        if (favorite != null) {
            array("favorites").remove(favorite);
        } else {
            favorite = new JsonObject();
            favorite.addProperty("user_id", userId);
            favorite.addProperty("release_id", releaseId);
            array("favorites").add(favorite);
        }
        JsonObject answer = ok("message", null);
        answer.addProperty("is_favorite", has("favorites", userId, releaseId) ? 1 : 0);
        return answer;
    }

    private Object changeWatchList(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        int releaseId = request.intParam("id", 0);
        server.release(releaseId);
        int list = request.intParam("list", -1);
        if (list < 0 || list >= LISTS.length) {
            throw new ApiServer.Failure(400, "Нет такого списка");
        }
        JsonObject row = find("watch_lists", userId, releaseId);
        if (row != null) {
            array("watch_lists").remove(row);
        }
        if (list > 0) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("release_id", releaseId);
            row.addProperty("list", list);
            array("watch_lists").add(row);
        }
        JsonObject answer = ok("message", null);
        answer.addProperty("list", list);
        return answer;
    }

    /** The user's custom lists (the private ones only when asked), by title when sort is 1. */
    private Object customLists(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        boolean onlyPrivate = Boolean.parseBoolean(request.param("only_private", "false"));
        int releaseId = request.intParam("release", 0);
        List<JsonObject> lists = new ArrayList<>();
        for (JsonElement row : array("custom_lists")) {
            if (ApiServer.num(row, "user_id") == userId && (!onlyPrivate || ApiServer.num(row, "is_private") == 1)) {
                JsonObject list = new JsonObject();
                list.addProperty("id", ApiServer.num(row, "id"));
                list.addProperty("title", ApiServer.str(row, "title"));
                list.addProperty("is_private", ApiServer.num(row, "is_private"));
                list.addProperty("is_checked", row.getAsJsonObject().getAsJsonArray("releases").contains(new com.google.gson.JsonPrimitive(releaseId)) ? 1 : 0);
                lists.add(list);
            }
        }
        if (request.intParam("sort", 0) == 1) {
            lists.sort((a, b) -> ApiServer.str(a, "title").compareTo(ApiServer.str(b, "title")));
        }
        JsonArray results = new JsonArray();
        lists.forEach(results::add);
        JsonObject answer = ok("results", results);
        answer.addProperty("total", results.size());
        return answer;
    }
}
