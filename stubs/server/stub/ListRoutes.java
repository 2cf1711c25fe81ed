package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's own lists, page by page: watch lists 1-5 ("watch_lists", a release in
 * one of them) and favourites (list 6, "favorites"), viewing history, custom lists, notifications
 * in tabs by kind; and the device's push token.
 */
final class ListRoutes implements ApiServer.Routes {

    /** The notification tabs: "all" and one per kind ("type"; an entry without one is a release update). */
    private static final String[][] TABS = {{"all", "Все"}, {"release", "Релизы"}, {"comment", "Ответы"}};

    private final ApiServer server;

    ListRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "watchlist":
                return watchList(request);
            case "history":
                return history(request);
            case "history/remove":
                return removeFromHistory(request);
            case "lists/custom/create":
                return createCustomList(request);
            case "notifications":
                return notificationTabs(request);
            case "notifications/page":
                return notificationPage(request, request.param("filter", "all"), request.intParam("offset", 0));
            case "notifications/mark_all":
                return markAll(request);
            case "notifications/viewed":
                return markViewed(request);
            case "user/device":
                return registerDevice(request);
            default:
                return null;
        }
    }

    private int pageSize(String area) {
        return ApiServer.num(server.data.get("list_pages"), area);
    }

    private JsonArray array(String key) {
        return server.data.getAsJsonArray(key);
    }

    private static JsonObject answer(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject page(List<JsonObject> items, int from, int size) {
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(from + size, items.size()); i++) {
            results.add(items.get(i));
        }
        JsonObject answer = answer("");
        answer.addProperty("total", items.size());
        answer.add("results", results);
        return answer;
    }

    /** List 6 is the favourites; 1-5 the watch lists, in the order releases were put in. */
    private JsonObject watchList(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        int list = request.intParam("list", 0);
        if (list < 1 || list > 6) {
            throw new ApiServer.Failure(400, "Нет такого списка");
        }
        List<JsonObject> releases = new ArrayList<>();
        for (JsonElement entry : array(list == 6 ? "favorites" : "watch_lists")) {
            if (ApiServer.num(entry, "user_id") == userId && (list == 6 || ApiServer.num(entry, "list") == list)) {
                releases.add(server.releaseJson(server.release(ApiServer.num(entry, "release_id"))));
            }
        }
        int size = pageSize("watch_list");
        return page(releases, request.intParam("page", 0) * size, size);
    }

    /** The latest viewed first. */
    private JsonObject history(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : array("history")) {
            if (ApiServer.num(entry, "user_id") == userId) {
                JsonObject release = server.release(ApiServer.num(entry, "release_id"));
                JsonObject item = new JsonObject();
                item.addProperty("id", ApiServer.num(release, "id"));
                item.addProperty("name", ApiServer.str(release, "name"));
                item.addProperty("poster", server.url(ApiServer.str(release, "poster")));
                for (String key : new String[]{"episode_title", "translation_title", "updated_at"}) {
                    item.addProperty(key, ApiServer.str(entry, key));
                }
                entries.add(item);
            }
        }
        entries.sort(Comparator.comparing((JsonObject item) -> ApiServer.str(item, "updated_at")).reversed());
        int size = pageSize("history");
        return page(entries, request.intParam("page", 0) * size, size);
    }

    private JsonObject removeFromHistory(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        int releaseId = request.intParam("id", 0);
        for (JsonElement entry : array("history")) {
            if (ApiServer.num(entry, "user_id") == userId && ApiServer.num(entry, "release_id") == releaseId) {
                array("history").remove(entry);
                return answer("Удалено из истории");
            }
        }
        throw new ApiServer.Failure(404, "Этого релиза нет в истории");
    }

    /** A new list of the user's, empty; its cover is kept as its size in bytes. */
    private JsonObject createCustomList(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        String title = request.param("title", "").trim();
        if (title.isEmpty()) {
            throw new ApiServer.Failure(400, "Введите название списка");
        }
        int id = 0;
        for (JsonElement list : array("custom_lists")) {
            if (ApiServer.num(list, "user_id") == userId && title.equalsIgnoreCase(ApiServer.str(list, "title"))) {
                throw new ApiServer.Failure(409, "Список с таким названием уже есть");
            }
            id = Math.max(id, ApiServer.num(list, "id"));
        }
        int imageSize;
        try {
            imageSize = Base64.getDecoder().decode(request.param("image", "")).length;
        } catch (IllegalArgumentException e) {
            throw new ApiServer.Failure(400, "Не удалось прочитать обложку");
        }
        JsonObject list = new JsonObject();
        list.addProperty("id", id + 1);
        list.addProperty("user_id", userId);
        list.addProperty("title", title);
        list.addProperty("is_private", request.intParam("is_private", 0) == 1 ? 1 : 0);
        list.add("releases", new JsonArray());
        list.addProperty("image_size", imageSize);
        array("custom_lists").add(list);
        JsonObject answer = answer("Список создан");
        answer.addProperty("id", id + 1);
        return answer;
    }

    private static String kind(JsonElement notification) {
        String type = ApiServer.str(notification, "type");
        return type == null ? "release" : type;
    }

    /** The user's notifications of the filter, the newest first. */
    private List<JsonObject> notifications(int userId, String filter) {
        boolean known = false;
        for (String[] tab : TABS) {
            known |= tab[0].equals(filter);
        }
        if (!known) {
            throw new ApiServer.Failure(400, "Нет такого раздела");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement notification : array("notifications")) {
            if (ApiServer.num(notification, "user_id") == userId && ("all".equals(filter) || filter.equals(kind(notification)))) {
                found.add(notification.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject n) -> ApiServer.str(n, "date"))
                .thenComparingInt(n -> ApiServer.num(n, "id")).reversed());
        return found;
    }

    /** A notification as the app reads it, with what its kind shows. */
    private JsonObject notificationJson(JsonObject notification) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "viewed", "release_id"}) {
            json.addProperty(key, ApiServer.num(notification, key));
        }
        json.addProperty("title", ApiServer.str(notification, "title"));
        json.addProperty("date", ApiServer.str(notification, "date"));
        json.addProperty("type", kind(notification));
        JsonObject release = server.release(ApiServer.num(notification, "release_id"));
        json.addProperty("release_poster", server.url(ApiServer.str(release, "poster")));
        if ("comment".equals(kind(notification))) {
            json.addProperty("release_name", ApiServer.str(release, "name"));
            json.addProperty("episode_id", ApiServer.num(notification, "episode_id"));
            json.addProperty("comment_parent_id", ApiServer.num(notification, "comment_parent_id"));
            json.addProperty("comment_text", ApiServer.str(notification, "comment_text"));
            for (JsonElement user : array("users")) {
                if (ApiServer.num(user, "id") == ApiServer.num(notification, "from_user_id")) {
                    json.addProperty("user_avatar", server.url(ApiServer.str(user, "avatar")));
                }
            }
        } else {
            json.addProperty("subtitle", ApiServer.str(release, "name"));
        }
        return json;
    }

    private JsonArray notificationPage(ApiServer.Request request, String filter, int offset) {
        List<JsonObject> found = notifications(ApiServer.num(server.signedIn(request), "id"), filter);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + pageSize("notifications"), found.size()); i++) {
            page.add(notificationJson(found.get(i)));
        }
        return page;
    }

    private int unread(int userId, String filter) {
        int count = 0;
        for (JsonObject notification : notifications(userId, filter)) {
            if (ApiServer.num(notification, "viewed") == 0) {
                count++;
            }
        }
        return count;
    }

    private JsonArray notificationTabs(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        JsonArray tabs = new JsonArray();
        for (String[] tab : TABS) {
            JsonObject json = new JsonObject();
            json.addProperty("title", tab[1]);
            json.addProperty("tag", tab[0]);
            json.addProperty("unread", unread(userId, tab[0]));
            json.add("items", notificationPage(request, tab[0], 0));
            tabs.add(json);
        }
        return tabs;
    }

    private JsonObject markAll(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        if (!"viewed".equals(request.param("type", ""))) {
            throw new ApiServer.Failure(400, "Неизвестное действие");
        }
        for (JsonObject notification : notifications(userId, request.param("filter", "all"))) {
            notification.addProperty("viewed", 1);
        }
        JsonObject unread = new JsonObject();
        for (String[] tab : TABS) {
            unread.addProperty(tab[0], unread(userId, tab[0]));
        }
        JsonObject answer = answer("");
        answer.add("unread", unread);
        return answer;
    }

    private JsonObject markViewed(ApiServer.Request request) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        for (JsonObject notification : notifications(userId, "all")) {
            if (String.valueOf(ApiServer.num(notification, "id")).equals(request.param("id", ""))) {
                notification.addProperty("viewed", 1);
                return answer("");
            }
        }
        throw new ApiServer.Failure(404, "Уведомление не найдено");
    }

    /** The push token of the account whose token is sent; one device per account. */
    private JsonObject registerDevice(ApiServer.Request request) {
        JsonObject user = server.userByToken(request.param("token", ""));
        if (user == null) {
            throw new ApiServer.Failure(401, "Требуется авторизация");
        }
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            throw new ApiServer.Failure(400, "Нет токена устройства");
        }
        JsonArray devices = array("devices");
        for (JsonElement device : devices) {
            if (ApiServer.num(device, "user_id") == ApiServer.num(user, "id")) {
                devices.remove(device);
                break;
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("user_id", ApiServer.num(user, "id"));
        device.addProperty("device_id", deviceId);
        devices.add(device);
        return answer("");
    }
}
