package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The API stand-in's account routes: password and social sign-in, sign-up and linking, restoring a
 * deleted account and password recovery, over the users of its state.
 */
final class AuthRoutes implements ApiServer.Routes {

    private final ApiServer server;

    AuthRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "auth/signin":
                return signIn(request.param("login", ""), request.param("password", ""));
            case "auth/social":
                return social(request.param("sha", ""));
            case "auth/signup":
                return signUp(request);
            case "auth/restore":
                return restore(request.param("t", ""));
            case "auth/recovery":
                return recovery(request.param("email", ""));
            default:
                return null;
        }
    }

    private JsonArray users() {
        return server.data.getAsJsonArray("users");
    }

    private JsonObject byLoginOrEmail(String name) {
        for (JsonElement user : users()) {
            if (name.equalsIgnoreCase(ApiServer.str(user, "login")) || name.equalsIgnoreCase(ApiServer.str(user, "email"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", text);
        return answer;
    }

    /** The signed-in answer: the account as the app stores it. */
    JsonObject signedIn(JsonObject user) {
        JsonObject results = new JsonObject();
        results.addProperty("token", ApiServer.str(user, "token"));
        results.addProperty("login", ApiServer.str(user, "login"));
        results.addProperty("avatar", server.url(ApiServer.str(user, "avatar")));
        results.addProperty("role", ApiServer.num(user, "role"));
        results.addProperty("vk", ApiServer.str(user, "vk") != null);
        results.addProperty("google", ApiServer.str(user, "google") != null);
        results.addProperty("hidebl", user.get("hidebl").getAsBoolean());
        results.addProperty("hideadult", user.get("hideadult").getAsBoolean());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("results", results);
        return answer;
    }

    private JsonObject signIn(String login, String password) {
        JsonObject user = byLoginOrEmail(login);
        if (user == null || !password.equals(ApiServer.str(user, "password"))) {
            return message("Неверный логин или пароль");
        }
        return deletedOrSignedIn(user);
    }

    private JsonObject deletedOrSignedIn(JsonObject user) {
        if (ApiServer.str(user, "deleted") != null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("deleted", ApiServer.str(user, "deleted"));
            answer.addProperty("t", ApiServer.str(user, "restore"));
            return answer;
        }
        return signedIn(user);
    }

    /** The app's social credential: the provider, then SHA-256 of the account id and provider. */
    static String credential(String id, String provider) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((id + provider).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(provider).append('_');
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject social(String sha) {
        String provider = sha.substring(0, Math.max(0, sha.indexOf('_')));
        for (JsonElement user : users()) {
            String id = ApiServer.str(user, provider);
            // A linked account is kept as its id (seeded) or as the credential it was linked with.
            if (id != null && (credential(id, provider).equals(sha) || id.equals(sha))) {
                return deletedOrSignedIn(user.getAsJsonObject());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("social", provider.equals("google") ? "Google" : "VK");
        return answer;
    }

    private JsonObject signUp(ApiServer.Request request) {
        int type = request.intParam("type", 0);
        String login = request.param("login", "");
        String provider = request.param("provider", "vk");
        if (type == 1) {
            JsonObject user = byLoginOrEmail(login);
            if (user == null || !request.param("password", "").equals(ApiServer.str(user, "password"))) {
                return message("Неверный логин или пароль");
            }
            user.addProperty(provider, request.param("uid", ""));
            return signedIn(user);
        }
        String email = request.param("email", "");
        if (byLoginOrEmail(login) != null) {
            return message("Этот никнейм уже занят");
        }
        if (byLoginOrEmail(email) != null) {
            return message("Этот email уже используется");
        }
        JsonObject user = new JsonObject();
        int id = 1;
        for (JsonElement other : users()) {
            id = Math.max(id, ApiServer.num(other, "id") + 1);
        }
        user.addProperty("id", id);
        user.addProperty("login", login);
        user.addProperty("email", email);
        user.addProperty("password", type == 0 ? request.param("password", "") : null);
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("role", 1);
        String photo = request.param("photo", "");
        user.addProperty("avatar", photo.isEmpty() ? "images/avatar.png" : photo);
        user.add("vk", JsonNull.INSTANCE);
        user.add("google", JsonNull.INSTANCE);
        if (type == 2) {
            user.addProperty(provider, request.param("uid", ""));
        }
        user.addProperty("hidebl", false);
        user.addProperty("hideadult", false);
        user.add("blocked", new JsonArray());
        users().add(user);
        return signedIn(user);
    }

    private JsonObject restore(String restoreToken) {
        for (JsonElement user : users()) {
            if (restoreToken.equals(ApiServer.str(user, "restore"))) {
                user.getAsJsonObject().remove("deleted");
                user.getAsJsonObject().remove("restore");
                return signedIn(user.getAsJsonObject());
            }
        }
        return message("Аккаунт не найден");
    }

    private JsonObject recovery(String email) {
        JsonObject user = byLoginOrEmail(email);
        if (user == null || !email.equalsIgnoreCase(ApiServer.str(user, "email"))) {
            return message("Пользователь с таким email не найден");
        }
        server.data.getAsJsonArray("recoveries").add(email);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Письмо для восстановления пароля отправлено на " + email);
        return answer;
    }
}
