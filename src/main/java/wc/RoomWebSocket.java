/*
 * Joins a watch-together room when the socket opens, then turns each JSON text frame from the room
 * into changes on the player activity. Every frame is moved to the main thread before handle reads
 * its "message" field and dispatches on it; unknown kinds are ignored. The "room" and "episode"
 * frames both end in followEpisode, which finds the episode in the list and starts its stream,
 * while "progress" seeks the local player to the host's percentage. Chat lines and notices are put
 * at the head of the activity's chatMessages list, so the newest item sits at position 0 of the
 * adapter.
 */
package wc;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.chat.ChatMessage;
import com.zalrirex.adrama.model.chat.ChatNotification;
import com.zalrirex.adrama.model.video.TogetherEpisode;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import java.net.URI;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.gusavila92.websocketclient.WebSocketClient;

/**
 * The room's socket. Once open it joins the room with its password and the user's token; then the
 * room hub sends the room ("room": host or guest, episodes, the host's episode, translation and
 * progress, the chat), the host's changes ("episode", "translation", "progress"), chat messages
 * ("chat"), who came or left ("notice", with the room's state: 1 when only one player is left) and
 * a refusal ("error"). The player follows them on the main thread.
 */
public final class RoomWebSocket extends WebSocketClient {

    private final TogetherPlayerActivity activity;

    public RoomWebSocket(TogetherPlayerActivity activity, URI uri) {
        super(uri);
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        // Connected once: coming back to the player keeps this connection.
        activity.connectOnResume = true;
        // If building the join frame fails, nothing is sent and the room never answers, so the
        // connection dialog stays up.
        try {
            JSONObject json = new JSONObject();
            json.put("message", "join");
            json.put("room_id", activity.roomId);
            json.put("password", activity.roomPassword);
            json.put("token", activity.token);
            send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextReceived(String message) {
        // Socket callbacks do not run on the main thread, and views and the player must be touched
        // there, so both parsing and handling run inside runOnUiThread; a malformed frame is only
        // logged.
        activity.runOnUiThread(() -> {
            try {
                handle(new JSONObject(message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onCloseReceived() {
    }

    /**
     * A missing or mistyped field throws JSONException and stops the rest of that case: for
     * example, a "room" frame without "chat" leaves isHost and episodes set but the buttons and
     * stream untouched.
     */
    private void handle(JSONObject json) throws JSONException {
        Gson gson = new Gson();
        switch (json.getString("message")) {
            case "room":
                activity.dismissConnectionDialog();
                activity.isHost = json.getBoolean("host");
                activity.roomState = json.getInt("state");
                activity.isSeries = json.getBoolean("series");
                activity.serverId = json.getInt("server_id");
                activity.episodes = gson.fromJson(json.getJSONArray("episodes").toString(), new TypeToken<List<TogetherEpisode>>() { }.getType());
                activity.currentEpisode = gson.fromJson(json.getJSONObject("episode").toString(), TogetherEpisode.class);
                // A null translation keeps whatever currentTranslation the activity already holds.
                if (!json.isNull("translation")) {
                    activity.currentTranslation = gson.fromJson(json.getJSONObject("translation").toString(), Translation.class);
                }
                activity.title.setText(json.getString("name"));
                showHostProgress(json.getInt("progress"));
                List<ChatMessage> history = gson.fromJson(json.getJSONArray("chat").toString(), new TypeToken<List<ChatMessage>>() { }.getType());
                // Each history entry is inserted at index 0 in turn, so [a, b, c] ends as [c, b,
                // a, …] with the last entry on top.
                for (ChatMessage chatMessage : history) {
                    activity.chatMessages.add(0, chatMessage);
                }
                activity.chatAdapter.setItems(activity.chatMessages);
                activity.chatAdapter.notifyDataSetChanged();
                // Guests only see the host's playback: no episode switching, no play button.
                int hostOnly = activity.isHost ? View.VISIBLE : View.GONE;
                activity.prevEpisodeButton.setVisibility(hostOnly);
                activity.nextEpisodeButton.setVisibility(hostOnly);
                activity.findViewById(R.id.episodes).setVisibility(hostOnly);
                activity.playerView.findViewById(R.id.exo_play_pause).setVisibility(hostOnly);
                activity.onIsPlayingChanged(activity.player.isPlaying());
                followEpisode();
                break;
            case "episode":
                // The episode field is read as text and handed to Gson, then followed exactly as
                // in the "room" case.
                activity.currentEpisode = gson.fromJson(json.getString("episode"), TogetherEpisode.class);
                followEpisode();
                break;
            case "translation":
                activity.currentTranslation = gson.fromJson(json.getString("translation"), Translation.class);
                activity.loadTranslation();
                break;
            case "progress":
                showHostProgress(json.getInt("percentage"));
                long duration = activity.player.getDuration();
                // Before the stream knows its length, getDuration is not positive, so only the
                // label changes; otherwise the position is computed in long, e.g. 600000 ms at 25
                // gives 150000 ms.
                if (duration > 0) {
                    activity.player.seekTo(duration * json.getInt("percentage") / 100);
                }
                break;
            case "chat":
                addToChat(gson.fromJson(json.toString(), ChatMessage.class));
                break;
            case "notice":
                // The room state is stored before the notice line is added to the chat.
                activity.roomState = json.getInt("state");
                addToChat(new ChatNotification(json.getString("text"), json.getString("date")));
                break;
            case "error":
                // A refusal closes the connection dialog, shows the room's text, releases the
                // player and asks the user to leave.
                activity.dismissConnectionDialog();
                activity.showToast(json.getString("text"));
                activity.releaseResources();
                activity.showDisconnectDialog();
                break;
            default:
                break;
        }
    }

    /** Plays the room's episode: its place in the list, its titles, then its video links. */
    private void followEpisode() {
        // There is no break, so with duplicate ids the last match wins; if none matches,
        // episodeIndex keeps its old value.
        for (int i = 0; i < activity.episodes.size(); i++) {
            if (((TogetherEpisode) activity.episodes.get(i)).getId().equals(activity.currentEpisode.getId())) {
                activity.episodeIndex = i;
            }
        }
        activity.subtitleView.setText(activity.currentEpisode.getTitle());
        activity.updateTitle();
        activity.loadEpisodeStream();
    }

    private void showHostProgress(int percentage) {
        activity.hostTimeView.setText("Хост: " + percentage + "%");
    }

    /**
     * Prepending and then notifying only position 0 keeps the adapter in step without rebinding
     * the whole list.
     */
    private void addToChat(Object item) {
        activity.chatMessages.add(0, item);
        activity.chatAdapter.setItems(activity.chatMessages);
        activity.chatAdapter.notifyItemInserted(0);
    }
}
