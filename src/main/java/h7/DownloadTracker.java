package h7;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * The app's download tracker: every download of the download manager by its video id, read from
 * the download index at start and kept current as downloads change or are removed.
 */
public final class DownloadTracker implements DownloadManager.Listener {

    public final HashMap<String, Download> downloads = new HashMap<>();

    public DownloadTracker(DownloadManager downloadManager) {
        // The listener is registered before the index is read. Both paths key by request id, so
        // each download has one entry.
        downloadManager.addListener(this);
        // The try-with-resources closes the cursor. An IOException keeps the entries read before
        // it.
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.id, download);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        // put replaces the stored state of the same id.
        downloads.put(download.request.id, download);
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        downloads.remove(download.request.id);
    }
}
