package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's room hub: a websocket server on this machine (OkHttp's MockWebServer) that joins
 * players to the rooms of {@link RoomRoutes} and relays a room's messages between them. A player
 * joins with the room's id, the password of a private room and its token; the room's owner is its
 * host. Only the host's episode, translation and progress count: the room keeps them and passes
 * them on to the others. Chat messages go to everyone in the room, and the room keeps them too.
 * The hub tells a room who came and who left; when the host leaves an otherwise empty room, the
 * room is deleted.
 */
public final class RoomHub extends Dispatcher {

    /** MockWebServer logs each connection; the hub keeps only its warnings. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final ApiServer server;
    private final MockWebServer hub = new MockWebServer();
    private final List<Member> members = new ArrayList<>();

    RoomHub(ApiServer server) throws IOException {
        this.server = server;
        LOG.setLevel(Level.WARNING);
        hub.setDispatcher(this);
        hub.start(InetAddress.getLoopbackAddress(), 0);
    }

    public String url() {
        return "ws://127.0.0.1:" + hub.getPort() + "/room";
    }

    void stop() {
        try {
            hub.shutdown();
        } catch (IOException ignored) {
            // already down
        }
    }

    /** The names of the players in a room. */
    public List<String> members(int roomId) {
        synchronized (server) {
            List<String> names = new ArrayList<>();
            for (Member member : members) {
                if (member.room != null && ApiServer.num(member.room, "id") == roomId) {
                    names.add(member.name);
                }
            }
            return names;
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().withWebSocketUpgrade(new Member());
    }

    /** One connected player. */
    private final class Member extends WebSocketListener {
        WebSocket socket;
        JsonObject room;
        String name;
        String avatar;
        boolean host;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            synchronized (server) {
                String type = ApiServer.str(message, "message");
                if ("join".equals(type)) {
                    join(message);
                } else if (room == null) {
                    return;
                } else if ("chat".equals(type)) {
                    chat(message);
                } else if (host && ("episode".equals(type) || "translation".equals(type) || "progress".equals(type))) {
                    follow(type, message);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            leave();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            leave();
        }

        private void join(JsonObject message) {
            JsonObject found = null;
            for (JsonElement row : server.data.getAsJsonArray("rooms")) {
                if (ApiServer.num(row, "id") == ApiServer.num(message, "room_id")) {
                    found = row.getAsJsonObject();
                }
            }
            if (found == null) {
                refuse("Комната не найдена");
                return;
            }
            if (ApiServer.num(found, "is_private") == 1 && ApiServer.num(found, "password") != ApiServer.num(message, "password")) {
                refuse("Неверный пароль комнаты");
                return;
            }
            JsonObject user = server.userByToken(ApiServer.str(message, "token"));
            room = found;
            name = user == null ? "Гость" : ApiServer.str(user, "login");
            avatar = user == null ? null : ApiServer.str(user, "avatar");
            host = user != null && name.equals(ApiServer.str(room, "username"));
            members.add(this);
            room.addProperty("watchers", inRoom().size());
            if (!room.has("chat")) {
                room.add("chat", new JsonArray());
            }
            JsonArray episodes = episodes(ApiServer.num(room, "release_id"));
            if (!room.has("episode")) {
                room.add("episode", episodes.get(0));
            }
            JsonObject state = new JsonObject();
            state.addProperty("message", "room");
            state.addProperty("name", ApiServer.str(room, "name"));
            state.addProperty("host", host);
            state.addProperty("state", inRoom().size() == 1 ? 1 : 0);
            state.addProperty("series", !"Фильм".equals(ApiServer.str(server.release(ApiServer.num(room, "release_id")), "category")));
            state.addProperty("server_id", ApiServer.num(room, "release_id"));
            state.add("episodes", episodes);
            state.add("episode", room.get("episode"));
            state.add("translation", room.get("translation"));
            state.addProperty("progress", ApiServer.num(room, "video_progress"));
            state.add("chat", room.get("chat"));
            socket.send(state.toString());
            notice(name + " заходит в комнату", this);
        }

        private void refuse(String text) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "error");
            error.addProperty("text", text);
            socket.send(error.toString());
            socket.close(1000, null);
        }

        private void chat(JsonObject message) {
            JsonArray chat = room.getAsJsonArray("chat");
            JsonObject entry = new JsonObject();
            entry.addProperty("message", "chat");
            entry.addProperty("id", chat.size() + 1);
            entry.addProperty("username", name);
            entry.addProperty("avatar", avatar == null ? null : server.url(avatar));
            entry.addProperty("text", ApiServer.str(message, "text"));
            entry.add("reply", message.get("reply"));
            entry.addProperty("date", now());
            chat.add(entry);
            for (Member member : inRoom()) {
                member.socket.send(entry.toString());
            }
        }

        /** The host's episode, translation or progress: the room keeps it, the others follow. */
        private void follow(String type, JsonObject message) {
            JsonObject relay = new JsonObject();
            relay.addProperty("message", type);
            if ("progress".equals(type)) {
                room.addProperty("video_progress", ApiServer.num(message, "percentage"));
                relay.addProperty("percentage", ApiServer.num(message, "percentage"));
            } else {
                JsonObject value = JsonParser.parseString(ApiServer.str(message, type)).getAsJsonObject();
                room.add(type, value);
                room.addProperty(type + "_title", ApiServer.str(value, "title"));
                relay.addProperty(type, ApiServer.str(message, type));
            }
            for (Member member : inRoom()) {
                if (member != this) {
                    member.socket.send(relay.toString());
                }
            }
        }

        private void leave() {
            synchronized (server) {
                if (!members.remove(this) || room == null) {
                    return;
                }
                List<Member> left = inRoom();
                room.addProperty("watchers", left.size());
                if (host && left.isEmpty()) {
                    server.data.getAsJsonArray("rooms").remove(room);
                }
                notice(name + " выходит из комнаты", null);
            }
        }

        private List<Member> inRoom() {
            List<Member> list = new ArrayList<>();
            for (Member member : members) {
                if (member.room == room) {
                    list.add(member);
                }
            }
            return list;
        }

        /** Tells the room's other players who came or left, and whether the room is down to one. */
        private void notice(String text, Member except) {
            JsonObject notice = new JsonObject();
            notice.addProperty("message", "notice");
            notice.addProperty("text", text);
            notice.addProperty("date", now());
            notice.addProperty("state", inRoom().size() == 1 ? 1 : 0);
            for (Member member : inRoom()) {
                if (member != except) {
                    member.socket.send(notice.toString());
                }
            }
        }
    }

    /** A release's episodes in the order of its seasons, as the player lists them; a film is one. */
    private JsonArray episodes(int releaseId) {
        JsonArray episodes = new JsonArray();
        for (JsonElement season : server.data.getAsJsonArray("seasons")) {
            if (ApiServer.num(season, "release_id") != releaseId) {
                continue;
            }
            for (JsonElement row : server.data.getAsJsonArray("release_episodes")) {
                if (ApiServer.num(row, "season_id") == ApiServer.num(season, "id")) {
                    JsonObject episode = new JsonObject();
                    episode.addProperty("id", ApiServer.str(row, "id"));
                    episode.addProperty("title", ApiServer.str(row, "title"));
                    episode.addProperty("subtitle", ApiServer.str(season, "title"));
                    episode.addProperty("number", ApiServer.num(row, "number"));
                    episodes.add(episode);
                }
            }
        }
        if (episodes.size() == 0) {
            JsonObject film = new JsonObject();
            film.addProperty("id", "0");
            film.addProperty("title", ApiServer.str(server.release(releaseId), "name"));
            film.addProperty("number", 1);
            episodes.add(film);
        }
        return episodes;
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
    }
}
