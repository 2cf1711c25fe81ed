/*
 * Lets Gson read a Notification as one of its subclasses, chosen by the JSON "type" field, while
 * writing uses the plain adapter. The factory answers only for exactly Notification, so requests
 * for the subclasses fall through to Gson's other adapters.
 */
package notificationsui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.model.NotificationComment;
import com.zalrirex.adrama.model.NotificationRelease;

import java.io.IOException;

/**
 * Reads a notification as the kind its "type" names: "release" a release update, "comment" a
 * reply to a comment, anything else a plain notification.
 */
public final class NotificationTypes implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson to try other factories; the exact-class check also keeps
        // subclass lookups from coming back here.
        if (type.getRawType() != Notification.class) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the plain adapter is the next one Gson finds
        // for Notification rather than this adapter again.
        TypeAdapter<Notification> plain = gson.getDelegateAdapter(this, TypeToken.get(Notification.class));
        TypeAdapter<NotificationRelease> release = gson.getAdapter(NotificationRelease.class);
        TypeAdapter<NotificationComment> comment = gson.getAdapter(NotificationComment.class);
        return (TypeAdapter<T>) new TypeAdapter<Notification>() {
            @Override
            public void write(JsonWriter out, Notification value) throws IOException {
                // Writing ignores the subtype and emits only what the Notification adapter knows
                // about.
                plain.write(out, value);
            }

            @Override
            public Notification read(JsonReader in) {
                // The whole value is parsed into a tree first, so "type" can be read before an
                // adapter is chosen, and the chosen adapter then reads the same tree.
                JsonElement json = JsonParser.parseReader(in);
                JsonElement kind = json.isJsonObject() ? json.getAsJsonObject().get("type") : null;
                // A non-object value, or a missing or null "type", gives an empty name and so a
                // plain Notification.
                String name = kind == null || kind.isJsonNull() ? "" : kind.getAsString();
                switch (name) {
                    case "release":
                        return release.fromJsonTree(json);
                    case "comment":
                        return comment.fromJsonTree(json);
                    default:
                        return plain.fromJsonTree(json);
                }
            }
        };
    }
}
