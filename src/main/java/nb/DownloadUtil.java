package nb;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The app's one download manager: episodes are downloaded into the "downloads" cache under the
 * app's files, their index kept in ExoPlayer's database. The players read through that cache, so a
 * downloaded episode plays from it and any other stream from the network.
 */
public final class DownloadUtil {

    /** The downloads by video id, once ensureDownloadManagerInitialized has run. */
    public static h7.DownloadTracker downloadTracker;
    private static DownloadManager downloadManager;
    private static SimpleCache downloadCache;
    private static StandaloneDatabaseProvider databaseProvider;

    private DownloadUtil() {
    }

    /**
     * Built once, from the application context so no activity is held. synchronized makes
     * concurrent first calls share one manager.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            Context app = context.getApplicationContext();
            // Runnable::run executes each download task directly on the thread that submits it,
            // with no pool of its own.
            downloadManager = new DownloadManager(app, getDatabaseProvider(app), getDownloadCache(app), new DefaultHttpDataSource.Factory(), Runnable::run);
        }
        return downloadManager;
    }

    /**
     * Built once; later calls keep the first tracker whatever context they pass.
     */
    public static synchronized void ensureDownloadManagerInitialized(Context context) {
        if (downloadTracker == null) {
            downloadTracker = new h7.DownloadTracker(getDownloadManager(context));
        }
    }

    /** Reads from the download cache, else from the network or a file; writes nothing to the cache. */
    public static DataSource.Factory getDataSourceFactory(Context context) {
        Context app = context.getApplicationContext();
        // The write sink is null, so played streams never enter the cache. It holds downloads
        // only, and anything not downloaded comes from upstream.
        return new CacheDataSource.Factory()
                .setCache(getDownloadCache(app))
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(app, new DefaultHttpDataSource.Factory()))
                .setCacheWriteDataSinkFactory(null);
    }

    private static synchronized StandaloneDatabaseProvider getDatabaseProvider(Context app) {
        // One provider is shared by the manager and the cache, so both use the same database.
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(app);
        }
        return databaseProvider;
    }

    private static synchronized SimpleCache getDownloadCache(Context app) {
        if (downloadCache == null) {
            // NoOpCacheEvictor never removes anything, so downloads stay until deleted. A folder
            // admits only one SimpleCache at a time, hence the single instance.
            downloadCache = new SimpleCache(new File(app.getFilesDir(), "downloads"), new NoOpCacheEvictor(), getDatabaseProvider(app));
        }
        return downloadCache;
    }
}
