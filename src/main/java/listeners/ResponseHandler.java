package listeners;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import web.WebPageLoader;

/**
 * Hands a page request's answer on: 1 to the page loader. A failed request loads nothing.
 */
public final class ResponseHandler implements Callback {

    private final int index;
    private final WebPageLoader loader;

    public ResponseHandler(int index, WebPageLoader loader) {
        this.index = index;
        this.loader = loader;
    }

    /**
     * A failure is dropped: the loader gets nothing and is not told.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // try-with-resources closes the response, releasing its connection, even when reading the
        // body throws.
        try (Response page = response) {
            // The loader gets the requested address and the whole body as text, whatever the HTTP
            // status.
            loader.load(call.request().url().toString(), page.body().string());
        }
    }
}
