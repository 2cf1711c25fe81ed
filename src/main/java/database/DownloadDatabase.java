/*
 * Keeps the app's local records in one SQLite file through SQLiteOpenHelper. It stores viewed
 * episodes with their time and progress, one row per episode id. It stores downloaded episodes
 * with their release and state. It stores play positions of local videos, one row per video id.
 * The writable connection is opened in the constructor and shared by every method. Viewed and
 * local rows are upserted through their primary keys, while downloads are plain inserts that are
 * grouped when read.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrirex.adrama.model.EpisodeViewed;
import com.zalrirex.adrama.model.download.EpisodeDownload;
import com.zalrirex.adrama.model.download.ReleaseDownloaded;

import java.util.ArrayList;

/**
 * The app's local database: the episodes viewed with their progress, the downloads, and the play
 * position of local videos.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    /** The columns of a row in "downloads". */
    public final String[] columns = {"release_id", "release_title", "episode_id", "episode_number", "translation_title", "state_downloaded"};
    /**
     * Opened once when the helper is built, and every query and insert below uses this connection.
     */
    public final SQLiteDatabase database;

    public DownloadDatabase(Context context) {
        // Schema version 1. onUpgrade makes no changes, so a higher version leaves the existing
        // tables as they were.
        super(context, "downloads.db", null, 1);
        // getWritableDatabase runs onCreate the first time the file is opened, so this constructor
        // may create the tables on disk.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // episode_id is the primary key, so under CONFLICT_REPLACE a later row for the same
        // episode replaces the earlier one.
        db.execSQL("CREATE TABLE episodes_viewed (release_id INTEGER, episode_id TEXT PRIMARY KEY, time INTEGER, progress INTEGER)");
        // downloads has no primary key. Each addDownload call adds a row, and the counts below
        // count rows.
        db.execSQL("CREATE TABLE downloads (release_id INTEGER, release_title TEXT, episode_id TEXT, episode_number INTEGER, translation_title TEXT, state_downloaded INTEGER)");
        db.execSQL("CREATE TABLE local_episodes_viewed (video_id TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The release's viewed episodes with their saved position. */
    public ArrayList<EpisodeViewed> getViewedEpisodes(int releaseId) {
        ArrayList<EpisodeViewed> viewed = new ArrayList<>();
        // The release id is bound as a string argument. The requested column order fixes the
        // indices 0 to 2 read below.
        try (Cursor cursor = database.query("episodes_viewed", new String[]{"episode_id", "time", "progress"}, "release_id = ?",
                new String[]{String.valueOf(releaseId)}, null, null, null)) {
            while (cursor.moveToNext()) {
                viewed.add(new EpisodeViewed(releaseId, cursor.getString(0), cursor.getLong(1), cursor.getInt(2)));
            }
        }
        return viewed;
    }

    /** Marks the episode viewed at the position, keeping one row an episode. */
    public void updateProgress(int releaseId, String episodeId, int progress, long time) {
        ContentValues values = new ContentValues();
        values.put("release_id", releaseId);
        values.put("episode_id", episodeId);
        values.put("time", time);
        values.put("progress", progress);
        // CONFLICT_REPLACE deletes any row with the same episode_id and inserts this one. An
        // episode therefore keeps only its latest time and progress, even if its release_id
        // differs.
        database.insertWithOnConflict("episodes_viewed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps the play position of a local video, one row a video. */
    public void saveLocalTime(long time, String videoId) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("time", time);
        // video_id is the key, so saving again for the same video overwrites its time.
        database.insertWithOnConflict("local_episodes_viewed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addDownload(int releaseId, String releaseTitle, String episodeId, int episodeNumber, String translationTitle, int state) {
        ContentValues values = new ContentValues();
        values.put("release_id", releaseId);
        values.put("release_title", releaseTitle);
        values.put("episode_id", episodeId);
        values.put("episode_number", episodeNumber);
        values.put("translation_title", translationTitle);
        values.put("state_downloaded", state);
        database.insert("downloads", null, values);
    }

    /** The releases with downloads, each with its count of episodes; the bytes are the caller's to add. */
    public ArrayList<ReleaseDownloaded> getDownloadedReleases() {
        ArrayList<ReleaseDownloaded> releases = new ArrayList<>();
        // Groups by release, and COUNT(*) counts its download rows. For example, three rows for
        // release 7 give one entry with count 3. The results are sorted by title.
        try (Cursor cursor = database.rawQuery("SELECT release_id, release_title, COUNT(*) FROM downloads GROUP BY release_id ORDER BY release_title", null)) {
            while (cursor.moveToNext()) {
                releases.add(new ReleaseDownloaded(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), 0));
            }
        }
        return releases;
    }

    /** The release's downloaded episodes by number; their state and progress are the caller's to set. */
    public ArrayList<EpisodeDownload> getDownloadedEpisodes(int releaseId) {
        ArrayList<EpisodeDownload> episodes = new ArrayList<>();
        // Reads the columns array in order, so indices 0 to 5 are release_id through
        // state_downloaded. Rows are sorted by episode_number, ascending.
        try (Cursor cursor = database.query("downloads", columns, "release_id = ?", new String[]{String.valueOf(releaseId)}, null, null, "episode_number")) {
            while (cursor.moveToNext()) {
                episodes.add(new EpisodeDownload(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getInt(5), 0, 0f, 0L, 0L));
            }
        }
        return episodes;
    }

    public boolean hasDownload(String episodeId) {
        // Returns true when at least one downloads row has this episode id, in any release.
        try (Cursor cursor = database.query("downloads", columns, "episode_id = ?", new String[]{episodeId}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }
}
