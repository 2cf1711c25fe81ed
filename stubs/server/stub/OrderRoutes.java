package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The API stand-in's order routes: the lists by filter, ten a page, newest first, and a new order
 * from the signed-in user.
 */
final class OrderRoutes implements ApiServer.Routes {

    private static final int PAGE = 10;

    private final ApiServer server;

    OrderRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        if (!request.path.equals("orders")) {
            return null;
        }
        return request.method.equals("POST") ? add(request) : list(request);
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
}
