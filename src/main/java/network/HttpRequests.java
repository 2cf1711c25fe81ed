package network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous page requests: a GET of the address with the given headers; the answer goes to the
 * callback on OkHttp's thread.
 */
public final class HttpRequests {

    /**
     * One client serves all requests, so connection pools and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpRequests() {
    }

    /** The third argument, a request body, is null for a GET, the only request made. */
    public static void request(String url, HashMap<String, String> headers, Object body, Callback callback) {
        Request.Builder request = new Request.Builder().url(url);
        // header() replaces any earlier value for the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // enqueue returns at once; the callback runs on OkHttp's dispatcher thread, not the main
        // thread.
        CLIENT.newCall(request.build()).enqueue(callback);
    }
}
