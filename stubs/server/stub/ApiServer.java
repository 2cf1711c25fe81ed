package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine over
 * in-memory data seeded from stubs/server/data.json. Every answer is computed from that state and
 * the request. Run it alone with {@code main [port]}.
 */
public final class ApiServer {

    static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs/server"));

    /** The server's state; tests read and change it. */
    public final JsonObject data;
    /** The paths asked for, in order. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Uploaded images by path, served as they came. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The room hub beside it, whose address the settings give as "ws". */
    public final RoomHub hub;
    private final HttpServer server;

    private ApiServer(HttpServer server) throws IOException {
        this.server = server;
        this.data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        this.hub = new RoomHub(this);
        data.getAsJsonObject("params").addProperty("ws", hub.url());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        hub.stop();
    }

    /** A request as the routes see it. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final JsonObject user;

        Request(String method, String path, JsonObject user) {
            this.method = method;
            this.path = path;
            this.user = user;
        }

        String param(String name, String fallback) {
            return params.getOrDefault(name, fallback);
        }

        int intParam(String name, int fallback) {
            return params.containsKey(name) ? Integer.parseInt(params.get(name)) : fallback;
        }
    }

    /** An answer with its HTTP status. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String token = exchange.getRequestHeaders().getFirst("token");
        Request request = new Request(exchange.getRequestMethod(), path, userByToken(token));
        requests.add(path);
        readParams(exchange.getRequestURI().getRawQuery(), request.params);
        if ("POST".equals(request.method)) {
            readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
        }
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/png";
            } else if (path.startsWith("images/") || path.startsWith("videos/") || path.startsWith("files/")) {
                body = Files.readAllBytes(DIR.resolve(path));
                type = path.startsWith("videos/") ? "video/mp4" : path.startsWith("files/") ? "application/vnd.android.package-archive" : "image/png";
            } else {
                body = new Gson().toJson(route(request)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("message", failure.getMessage());
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            status = 404;
            body = ("{\"success\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** One area's routes: its answer to the request, or null when the path is not its own. */
    interface Routes {
        Object route(Request request);
    }

    /** The comments and reviews, whose counts the release routes answer. */
    final CommentRoutes comments = new CommentRoutes(this);

    /** The areas beside the start-up and home routes of this class. */
    private final List<Routes> areas = List.of(new AuthRoutes(this), new AccountRoutes(this), new OrderRoutes(this),
            new CatalogRoutes(this), new ReleaseRoutes(this), comments,
            new RoomRoutes(this), new ListRoutes(this));

    private Object route(Request request) {
        for (Routes area : areas) {
            Object answer = area.route(request);
            if (answer != null) {
                return answer;
            }
        }
        switch (request.path) {
            case "config/filters":
                return wrap("filters", filters(request));
            case "config/params":
                return wrap("prt", data.get("params"));
            case "config/player":
                return wrap("pv", data.get("player"));
            case "config/announcement":
                return wrap("announcement", data.get("announcement"));
            case "config/update":
                return wrap("update", update());
            case "home":
                return home();
            case "notifications/badges":
                return badges(request);
            default:
                throw new Failure(404, "Not found: " + request.path);
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value == null ? JsonNull.INSTANCE : value);
        return object;
    }

    JsonObject userByToken(String token) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (token != null && token.equals(str(user, "token"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject signedIn(Request request) {
        if (request.user == null) {
            throw new Failure(401, "Требуется авторизация");
        }
        return request.user;
    }

    static String str(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int num(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    String url(String relative) {
        return relative == null || relative.startsWith("http") ? relative : baseUrl() + relative;
    }

    /** Each filter list, comma-joined, only where the app's count of entries differs. */
    private JsonObject filters(Request request) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> filter : data.getAsJsonObject("filters").entrySet()) {
            JsonArray values = filter.getValue().getAsJsonArray();
            List<String> names = new ArrayList<>();
            values.forEach(value -> names.add(value.getAsString()));
            boolean known = request.intParam(filter.getKey(), 0) == names.size();
            result.add(filter.getKey(), known ? JsonNull.INSTANCE : new Gson().toJsonTree(String.join(",", names)));
        }
        return result;
    }

    /** The update, without its version, when one is offered. */
    private JsonElement update() {
        JsonElement update = data.get("update");
        if (update == null || update.isJsonNull()) {
            return null;
        }
        JsonObject offer = update.getAsJsonObject().deepCopy();
        offer.remove("version");
        offer.addProperty("url", url(str(update, "url")));
        return offer;
    }

    JsonObject release(int id) {
        for (JsonElement release : data.getAsJsonArray("releases")) {
            if (num(release, "id") == id) {
                return release.getAsJsonObject();
            }
        }
        throw new Failure(404, "Релиз не найден");
    }

    /** A release as the app's Release model reads it. */
    JsonObject releaseJson(JsonObject release) {
        JsonObject json = release.deepCopy();
        json.remove("wide");
        json.addProperty("poster", url(str(release, "poster")));
        return json;
    }

    /** Releases of a genre (all for null), sorted by "year" (newest first), "name" or "id". */
    List<JsonObject> releases(String genre, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement release : data.getAsJsonArray("releases")) {
            if (genre == null || genre.equals(str(release, "genre"))) {
                list.add(release.getAsJsonObject());
            }
        }
        if ("year".equals(sort)) {
            list.sort(Comparator.comparingInt((JsonObject r) -> -num(r, "year")).thenComparingInt(r -> num(r, "id")));
        } else if ("name".equals(sort)) {
            list.sort(Comparator.comparing((JsonObject r) -> str(r, "name")));
        } else {
            list.sort(Comparator.comparingInt((JsonObject r) -> num(r, "id")));
        }
        return list;
    }

    private JsonObject home() {
        JsonArray categories = new JsonArray();
        for (JsonElement section : data.getAsJsonArray("home")) {
            JsonObject category = new JsonObject();
            for (String key : new String[]{"id", "title", "type", "orientation"}) {
                category.addProperty(key, str(section, key));
            }
            JsonArray items = sectionItems(section.getAsJsonObject(), null);
            int limit = num(section, "limit");
            category.addProperty("total", items.size());
            category.addProperty("more", items.size() > limit);
            category.add("items", first(items, limit));
            if (section.getAsJsonObject().has("tabs")) {
                JsonArray tabs = new JsonArray();
                for (JsonElement tab : section.getAsJsonObject().getAsJsonArray("tabs")) {
                    JsonObject tabJson = new JsonObject();
                    tabJson.addProperty("id", num(tab, "id"));
                    tabJson.addProperty("title", str(tab, "title"));
                    tabJson.add("items", first(sectionItems(section.getAsJsonObject(), str(tab, "genre")), limit));
                    tabs.add(tabJson);
                }
                category.add("tabs", tabs);
            }
            categories.add(category);
        }
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("message", "");
        response.add("results", categories);
        return response;
    }

    private static JsonArray first(JsonArray items, int limit) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(limit, items.size()); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** All the items of a home section, in the shape of the model its type names. */
    private JsonArray sectionItems(JsonObject section, String genre) {
        JsonArray items = new JsonArray();
        switch (str(section, "type")) {
            case "release":
                releases(genre, str(section, "sort")).forEach(release -> items.add(releaseJson(release)));
                break;
            case "poster":
                for (JsonObject release : releases(genre, str(section, "sort"))) {
                    JsonObject poster = new JsonObject();
                    poster.addProperty("id", num(release, "id"));
                    poster.addProperty("title", str(release, "name"));
                    poster.addProperty("stitle", str(release, "genre"));
                    poster.addProperty("image", url(str(release, "wide")));
                    items.add(poster);
                }
                break;
            case "new_episode":
                List<JsonElement> episodes = new ArrayList<>();
                data.getAsJsonArray("episodes").forEach(episodes::add);
                episodes.sort(Comparator.comparing((JsonElement e) -> str(e, "date")).reversed());
                for (JsonElement episode : episodes) {
                    JsonObject release = release(num(episode, "release_id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("release_id", num(release, "id"));
                    item.addProperty("name", str(release, "name"));
                    item.addProperty("preview", url(str(release, "wide")));
                    item.addProperty("episode", str(episode, "episode"));
                    item.addProperty("translation_title", str(episode, "translation_title"));
                    item.addProperty("translation_type", num(episode, "translation_type"));
                    items.add(item);
                }
                break;
            case "collection":
                for (JsonElement collection : data.getAsJsonArray("collections")) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "title", "ttitle"}) {
                        item.addProperty(key, str(collection, key));
                    }
                    item.addProperty("stitle", releases(str(collection, "genre"), null).size() + " релизов");
                    item.addProperty("image", url(str(collection, "image")));
                    items.add(item);
                }
                break;
            case "room":
                for (JsonElement room : data.getAsJsonArray("rooms")) {
                    items.add(roomJson(room.getAsJsonObject()));
                }
                break;
            default:
                break;
        }
        return items;
    }

    /** A room as the app's Room model reads it; its password stays here. */
    JsonObject roomJson(JsonObject room) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"name", "episode_title", "translation_title", "username"}) {
            json.addProperty(key, str(room, key));
        }
        for (String key : new String[]{"id", "is_private", "watchers", "video_progress"}) {
            json.addProperty(key, num(room, key));
        }
        json.addProperty("poster", url(str(release(num(room, "release_id")), "poster")));
        json.addProperty("avatar", url("images/avatar.png"));
        return json;
    }

    /** The signed-in user's unread notifications. */
    private JsonObject badges(Request request) {
        int userId = num(signedIn(request), "id");
        int count = 0;
        for (JsonElement notification : data.getAsJsonArray("notifications")) {
            if (num(notification, "user_id") == userId && num(notification, "viewed") == 0) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }
}
