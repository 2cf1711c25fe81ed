package download;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;

import nb.DownloadUtil;

/**
 * The app's episode downloads (ExoPlayer's DownloadService) over the app's download manager; it
 * runs without a notification of its own and without a scheduler.
 */
public abstract class BaseDownloadService extends DownloadService {

    protected BaseDownloadService() {
        // With no foreground notification id the service never runs in the foreground, so the base
        // class never asks for a notification.
        super(FOREGROUND_NOTIFICATION_ID_NONE);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return DownloadUtil.getDownloadManager(this);
    }

    @Override
    protected Scheduler getScheduler() {
        // Without a scheduler, nothing restarts downloads held back by unmet requirements while
        // the service is stopped.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Not reached given the constructor above.
        throw new UnsupportedOperationException("runs without a notification");
    }
}
