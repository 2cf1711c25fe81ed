package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The API stand-in's order routes: the lists by filter, ten a page, newest first, a new order or
 * translation video from the signed-in user, and the translators whose name has the query.
 */
final class OrderRoutes implements ApiServer.Routes {

    private static final int PAGE = 10;

    private final ApiServer server;

    OrderRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "orders":
                return request.method.equals("POST") ? add(request) : list(request);
            case "orders/video":
                return addVideo(request);
            case "translators":
                return translators(request.param("query", ""));
            default:
                return null;
        }
    }

    private JsonArray orders() {
        return server.data.getAsJsonArray("orders");
    }

    private JsonObject list(ApiServer.Request request) {
        String filter = request.param("filter", "all");
        boolean mine = filter.equals("my") || filter.equals("mvideo");
        int userId = mine ? ApiServer.num(server.signedIn(request), "id") : 0;
        boolean videos = filter.endsWith("video");
        JsonArray matching = new JsonArray();
        for (int i = orders().size() - 1; i >= 0; i--) {
            JsonElement order = orders().get(i);
            if ((!mine || ApiServer.num(order, "user_id") == userId) && (!videos || ApiServer.num(order, "video") == 1)) {
                matching.add(order);
            }
        }
        int offset = request.intParam("offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + PAGE, matching.size()); i++) {
            page.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.addProperty("total", matching.size());
        answer.add("results", page);
        return answer;
    }

    private JsonObject add(ApiServer.Request request) {
        JsonObject user = server.signedIn(request);
        String link = request.param("link", "");
        if (!link.matches("https?://(www\\.)?mydramalist\\.com/.+")) {
            return AuthRoutes.message("Ссылка должна вести на страницу релиза MyDramaList.com");
        }
        for (JsonElement other : orders()) {
            if (link.equals(ApiServer.str(other, "link"))) {
                return AuthRoutes.message("Эту дораму уже заказали");
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orders().size() + 1);
        order.addProperty("name", request.param("name", ""));
        order.addProperty("link", link);
        order.addProperty("video", request.param("video", "").isEmpty() ? 0 : 1);
        order.addProperty("status", 0);
        order.addProperty("user_id", ApiServer.num(user, "id"));
        order.addProperty("user_name", ApiServer.str(user, "login"));
        order.addProperty("date", LocalDate.now().toString());
        orders().add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Заказ добавлен");
        answer.add("results", order);
        return answer;
    }

    private JsonObject addVideo(ApiServer.Request request) {
        JsonObject user = server.signedIn(request);
        JsonObject release = server.release(request.intParam("release_id", 0));
        String url = request.param("url", "");
        if (!url.matches("https?://(www\\.)?(vk\\.com|ok\\.ru|youtube\\.com|youtu\\.be)/.+")) {
            return AuthRoutes.message("Ссылка должна вести на ВКонтакте, Одноклассники или YouTube");
        }
        String episode = request.param("episode", "0");
        String translator = null;
        for (JsonElement candidate : server.data.getAsJsonArray("translators")) {
            if (ApiServer.num(candidate, "id") == request.intParam("translator_id", 0)) {
                translator = ApiServer.str(candidate, "title");
            }
        }
        if (translator == null) {
            return AuthRoutes.message("Перевод не найден");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orders().size() + 1);
        order.addProperty("name", ApiServer.str(release, "name") + (episode.equals("0") ? "" : ", " + episode + " серия") + " (" + translator + ")");
        order.addProperty("link", url);
        order.addProperty("video", 1);
        order.addProperty("status", 0);
        order.addProperty("release_id", ApiServer.num(release, "id"));
        order.addProperty("translator_id", request.intParam("translator_id", 0));
        order.addProperty("episode", episode);
        order.addProperty("subtitles", Boolean.parseBoolean(request.param("spashl", "false")));
        order.addProperty("note", request.param("note", ""));
        order.addProperty("user_id", ApiServer.num(user, "id"));
        order.addProperty("user_name", ApiServer.str(user, "login"));
        order.addProperty("date", LocalDate.now().toString());
        orders().add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Видео добавлено");
        answer.add("results", order);
        return answer;
    }

    private JsonObject translators(String query) {
        JsonArray found = new JsonArray();
        for (JsonElement translator : server.data.getAsJsonArray("translators")) {
            if (ApiServer.str(translator, "title").toLowerCase().contains(query.toLowerCase())) {
                found.add(translator);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.add("results", found);
        return answer;
    }
}
