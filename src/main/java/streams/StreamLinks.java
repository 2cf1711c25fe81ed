/*
 * Turns a source URL into a map of quality to link, delivered on the Android main thread. Each
 * request runs links on an RxJava IO thread, and its map or failure reaches the caller's consumer.
 * Downloads and streams differ only in whether a nested "download" object is preferred.
 */
package streams;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves a translation's source link into its video links by quality ("720p" -> url). The
 * source answers a JSON object of qualities; its "download" object, when there is one, holds the
 * links meant for downloading. A source that fails answers {"msg": reason}.
 */
public final class StreamLinks {

    /**
     * A single client shared by every request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StreamLinks() {
    }

    public static void requestDownload(int sourceId, Consumer<Object> consumer, String url) {
        request(consumer, url, true);
    }

    public static void requestStream(int sourceId, Consumer<Object> consumer, String url) {
        request(consumer, url, false);
    }

    /**
     * Both outcomes reach the same consumer as a map. On any error, from the network, a non-JSON
     * body or a non-object body, the consumer gets a map holding only "msg" with a fixed text, the
     * same shape a failing source answers.
     */
    private static void request(Consumer<Object> consumer, String url, boolean download) {
        Single.fromCallable(() -> links(url, download)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, error -> {
                    LinkedHashMap<String, String> failed = new LinkedHashMap<>();
                    failed.put("msg", "Источник недоступен");
                    consumer.accept(failed);
                });
    }

    /**
     * Runs a blocking call, so it must stay off the main thread. try-with-resources closes the
     * response on every path.
     */
    private static LinkedHashMap<String, String> links(String url, boolean download) throws Exception {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject source = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A stream request ignores "download". A download request falls back to the top-level
            // object when "download" is absent.
            if (download && source.has("download")) {
                source = source.getAsJsonObject("download");
            }
            LinkedHashMap<String, String> links = new LinkedHashMap<>();
            // Only primitive entries are copied, so nested objects such as "download" in stream
            // mode are skipped, and source order is kept. Example:
            // {"720p":"a","download":{"720p":"b"}} yields {720p=a} for streaming and {720p=b} for
            // download.
            for (Map.Entry<String, JsonElement> link : source.entrySet()) {
                if (link.getValue().isJsonPrimitive()) {
                    links.put(link.getKey(), link.getValue().getAsString());
                }
            }
            return links;
        }
    }
}
