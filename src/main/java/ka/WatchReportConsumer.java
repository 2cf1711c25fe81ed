package ka;

import android.util.Log;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's answer 18: the watch start was reported; a message the server sends with
 * the report is shown.
 */
public final class WatchReportConsumer implements Consumer<JsonObject> {

    private final InternalPlayerActivity activity;
    private final String title;

    public WatchReportConsumer(InternalPlayerActivity activity, int index, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void accept(JsonObject answer) {
        // Logs the given title, or the word "release" when the title is null.
        Log.d("--", "watching " + (title == null ? "release" : title));
        // Shown only when "message" is present, not JSON null and not empty; getAsString on a JSON
        // null would throw.
        if (answer.has("message") && !answer.get("message").isJsonNull() && !answer.get("message").getAsString().isEmpty()) {
            activity.showError(answer.get("message").getAsString());
        }
    }
}
