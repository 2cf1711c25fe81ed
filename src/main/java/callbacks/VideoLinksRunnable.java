/*
 * Builds a dialog that lists the quality labels of a video's links. A tap passes the matching URL,
 * the title suffix, the download info and the dialog to EpisodesFragment.onVideoLinkSelected. run
 * calls requireContext, so the fragment must be attached when it runs.
 */
package callbacks;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Offers the video's qualities (10); the one tapped is played or downloaded.
 */
public final class VideoLinksRunnable implements Runnable {

    private final EpisodesFragment fragment;
    private final LinkedHashMap<String, String> links;
    private final String titleSuffix;
    private final String[] downloadInfo;
    private final int index;

    public VideoLinksRunnable(EpisodesFragment fragment, LinkedHashMap<String, String> links, String titleSuffix, String[] downloadInfo, int index) {
        this.fragment = fragment;
        this.links = links;
        this.titleSuffix = titleSuffix;
        this.downloadInfo = downloadInfo;
        this.index = index;
    }

    @Override
    public void run() {
        // The keys are copied in the LinkedHashMap's insertion order, so the tapped position which
        // indexes this list and qualities.get(which) gives back the key of the row shown there.
        List<String> qualities = new ArrayList<>(links.keySet());
        // A null downloadInfo means playback and picks the first title, and a non-null one picks
        // the download title; the negative button only closes the dialog.
        new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogCustom)
                .setTitle(downloadInfo == null ? "Качество" : "Скачать")
                .setItems(qualities.toArray(new String[0]), (dialog, which) -> EpisodesFragment.onVideoLinkSelected(fragment,
                        links.get(qualities.get(which)), titleSuffix, downloadInfo, (Dialog) dialog))
                .setNegativeButton("Отмена", null).show();
    }
}
