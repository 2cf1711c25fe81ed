/*
 * Serves two paths over the "rooms" array in server.data. "rooms" walks that array from its end,
 * keeps the rooms that pass the private, category, country and genre filters, and returns a page
 * of up to ten with the match count. "rooms/create" refuses requests without a user and appends a
 * room whose id is one above the largest stored id, or 1 when there is none. A private room gets a
 * random four-digit password, which is stored on the room and also returned in the answer.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The API stand-in's watch-together rooms: the list, newest first, ten a page, by the filters
 * (private 1 private rooms, 2 open ones; category 1 series, 2 films; the release's country; any of
 * the comma-joined genres), and a new room of the signed-in user, private ones with a password.
 */
final class RoomRoutes implements ApiServer.Routes {

    private static final int PAGE = 10;

    private final ApiServer server;

    RoomRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "rooms":
                return list(request);
            case "rooms/create":
                return create(request);
            default:
                return null;
        }
    }

    private JsonArray rooms() {
        return server.data.getAsJsonArray("rooms");
    }

    private boolean matches(JsonElement room, ApiServer.Request request) {
        JsonObject release = server.release(ApiServer.num(room, "release_id"));
        int isPrivate = request.intParam("private", 0);
        int category = request.intParam("category", 0);
        boolean film = "Фильм".equals(ApiServer.str(release, "category"));
        String country = request.param("country", "");
        String genres = request.param("genres", "");
        return (isPrivate == 0 || (isPrivate == 1) == (ApiServer.num(room, "is_private") == 1))
                && (category == 0 || (category == 2) == film)
                && (country.isEmpty() || country.equalsIgnoreCase(ApiServer.str(release, "production")))
                && (genres.isEmpty() || Arrays.stream(genres.split(",")).anyMatch(g -> g.trim().equalsIgnoreCase(ApiServer.str(release, "genre"))));
    }

    private JsonObject list(ApiServer.Request request) {
        JsonArray matching = new JsonArray();
        for (int i = rooms().size() - 1; i >= 0; i--) {
            if (matches(rooms().get(i), request)) {
                matching.add(rooms().get(i));
            }
        }
        int from = request.intParam("page", 0) * PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE, matching.size()); i++) {
            page.add(server.roomJson(matching.get(i).getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.addProperty("info", "Комнат: " + matching.size());
        answer.addProperty("total", matching.size());
        answer.add("results", page);
        return answer;
    }

    private JsonObject create(ApiServer.Request request) {
        if (request.user == null) {
            return AuthRoutes.message("Требуется авторизация");
        }
        JsonObject user = request.user;
        JsonObject release = server.release(request.intParam("release_id", 0));
        int id = 1;
        for (JsonElement room : rooms()) {
            id = Math.max(id, ApiServer.num(room, "id") + 1);
        }
        JsonObject room = new JsonObject();
        room.addProperty("id", id);
        room.addProperty("name", ApiServer.str(release, "name"));
        room.addProperty("release_id", ApiServer.num(release, "id"));
        room.addProperty("episode_title", "");
        room.addProperty("translation_title", "");
        room.addProperty("username", ApiServer.str(user, "login"));
        room.addProperty("host_id", ApiServer.num(user, "id"));
        room.addProperty("watchers", 0);
        boolean isPrivate = Boolean.parseBoolean(request.param("is_private", "false"));
        room.addProperty("is_private", isPrivate ? 1 : 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Комната создана");
        answer.addProperty("room_id", id);
        if (isPrivate) {
            int password = ThreadLocalRandom.current().nextInt(1000, 10000);
            room.addProperty("password", password);
            answer.addProperty("password", password);
        }
        rooms().add(room);
        return answer;
    }
}
