package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Base64;
import java.util.UUID;

/**
 * The API stand-in's routes of the signed-in user's own account (social links, content filters,
 * login, password, avatar, deletion) and of other users' pages (blocking).
 */
final class AccountRoutes implements ApiServer.Routes {

    private final ApiServer server;

    AccountRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        if (request.path.startsWith("users/")) {
            String[] parts = request.path.split("/");
            return user(request, Integer.parseInt(parts[1]), parts.length > 2 && parts[2].equals("block"));
        }
        switch (request.path) {
            case "profile/link":
                return link(server.signedIn(request), request.param("query", ""));
            case "profile/state":
                return state(server.signedIn(request), request.param("key", ""), Boolean.parseBoolean(request.param("value", "false")));
            case "profile/login":
                return login(server.signedIn(request), request.param("login", ""));
            case "profile/password":
                return password(server.signedIn(request), request.param("password", ""), request.param("new_password", ""));
            case "profile/avatar":
                return avatar(server.signedIn(request), request.param("image", ""));
            case "profile/delete":
                return delete(server.signedIn(request));
            default:
                return null;
        }
    }

    private static JsonObject done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        return answer;
    }

    /** "vk0"/"google0" unlinks; "<provider>_<credential>" links, unless another user holds it. */
    private JsonObject link(JsonObject user, String query) {
        String provider = query.startsWith("google") ? "google" : "vk";
        String name = provider.equals("google") ? "Google" : "VK";
        if (query.equals(provider + "0")) {
            user.add(provider, JsonNull.INSTANCE);
            JsonObject answer = done("Аккаунт " + name + " отвязан");
            answer.addProperty("linked", false);
            return answer;
        }
        for (JsonElement other : server.data.getAsJsonArray("users")) {
            String id = ApiServer.str(other, provider);
            if (other != user && id != null && (id.equals(query) || AuthRoutes.credential(id, provider).equals(query))) {
                return AuthRoutes.message("Этот аккаунт " + name + " уже привязан к другому пользователю");
            }
        }
        user.addProperty(provider, query);
        JsonObject answer = done("Аккаунт " + name + " привязан");
        answer.addProperty("linked", true);
        return answer;
    }

    private JsonObject state(JsonObject user, String key, boolean value) {
        if (!key.equals("hidebl") && !key.equals("hideadult")) {
            return AuthRoutes.message("Неизвестная настройка");
        }
        user.addProperty(key, value);
        JsonObject answer = done("Настройка сохранена");
        answer.addProperty("value", value);
        return answer;
    }

    private JsonObject login(JsonObject user, String login) {
        for (JsonElement other : server.data.getAsJsonArray("users")) {
            if (other != user && login.equalsIgnoreCase(ApiServer.str(other, "login"))) {
                return AuthRoutes.message("Этот логин уже занят");
            }
        }
        user.addProperty("login", login);
        return done("Логин изменён");
    }

    private JsonObject password(JsonObject user, String password, String newPassword) {
        if (!password.equals(ApiServer.str(user, "password"))) {
            return AuthRoutes.message("Неверный текущий пароль");
        }
        if (newPassword.length() < 6) {
            return AuthRoutes.message("Пароль должен быть не короче 6 символов");
        }
        user.addProperty("password", newPassword);
        return done("Пароль изменён");
    }

    /** Keeps the uploaded image, served from memory under uploads/, as the user's avatar. */
    private JsonObject avatar(JsonObject user, String image) {
        byte[] bytes = Base64.getDecoder().decode(image);
        if (bytes.length == 0) {
            return AuthRoutes.message("Не удалось прочитать изображение");
        }
        String name = "uploads/avatar-" + ApiServer.num(user, "id") + "-" + server.uploads.size() + ".png";
        server.uploads.put(name, bytes);
        user.addProperty("avatar", name);
        JsonObject answer = done("Аватар изменён");
        answer.addProperty("avatar", server.url(name));
        return answer;
    }

    private JsonObject delete(JsonObject user) {
        user.addProperty("deleted", LocalDate.now().toString());
        user.addProperty("restore", UUID.randomUUID().toString());
        return done("Аккаунт удалён");
    }

    /** Another user's page; with toggle, the signed-in user blocks or unblocks them first. */
    private JsonObject user(ApiServer.Request request, int id, boolean toggle) {
        JsonObject shown = null;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (ApiServer.num(user, "id") == id) {
                shown = user.getAsJsonObject();
            }
        }
        if (shown == null) {
            throw new ApiServer.Failure(404, "Пользователь не найден");
        }
        boolean blocked = false;
        if (request.user != null) {
            JsonArray list = request.user.getAsJsonArray("blocked");
            JsonPrimitive entry = new JsonPrimitive(id);
            if (toggle && !list.remove(entry)) {
                list.add(entry);
            }
            blocked = list.contains(entry);
        } else if (toggle) {
            server.signedIn(request);
        }
        JsonObject results = new JsonObject();
        results.addProperty("id", id);
        results.addProperty("login", ApiServer.str(shown, "login"));
        results.addProperty("avatar", server.url(ApiServer.str(shown, "avatar")));
        results.addProperty("blocked", blocked);
        JsonObject answer = done("");
        answer.add("results", results);
        return answer;
    }
}
