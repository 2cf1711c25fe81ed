/*
 * Downloads a release's poster to a fixed file under the app's files directory, and file() gives
 * that path to readers as well. The task does nothing unless its index is 25 and it has a URL. Its
 * blocking OkHttp call needs to run off the main thread, and a failed download deletes the file it
 * may have started.
 */
package workers;

import android.util.Log;

import com.zalrirex.adrama.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Background work: 25 keeps a release's poster beside its downloads, for the downloads screen
 * without network.
 */
public final class PosterTask implements Runnable {

    private final int index;
    private final String releaseId;
    private final String posterUrl;

    public PosterTask(int index, String releaseId, String posterUrl) {
        this.index = index;
        this.releaseId = releaseId;
        this.posterUrl = posterUrl;
    }

    /** Where the poster of a release with downloads is kept. */
    public static File file(String releaseId) {
        // The path is posters/<releaseId>.jpg, so a later download for the same release overwrites
        // the earlier file.
        return new File(new File(App.instance.getFilesDir(), "posters"), releaseId + ".jpg");
    }

    @Override
    public void run() {
        if (index != 25 || posterUrl == null) {
            return;
        }
        File file = file(releaseId);
        // The posters folder is created on first use; mkdirs does nothing if it exists.
        file.getParentFile().mkdirs();
        // The response and the file stream are both closed by try-with-resources, and the whole
        // body is read into memory before it is written.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(posterUrl).build()).execute();
             OutputStream out = new FileOutputStream(file)) {
            out.write(response.body().bytes());
        } catch (Exception e) {
            // Any failure, network or file, deletes the partial file, so no half-written poster is
            // left at this path.
            file.delete();
            Log.e("--", "poster: " + e.getMessage());
        }
    }
}
