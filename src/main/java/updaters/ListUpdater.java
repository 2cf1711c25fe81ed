/*
 * Builds a chooser listing each translation's title and passes the tapped translation, with the
 * dialog itself, to EpisodesFragment.
 */
package updaters;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.util.List;

/**
 * Offers the translations of the episode to choose from (1), titled when asked; the one tapped is
 * taken.
 */
public final class ListUpdater implements Runnable {

    private final EpisodesFragment fragment;
    private final List<Translation> translations;
    private final boolean withTitle;
    private final int index;

    public ListUpdater(EpisodesFragment fragment, List<Translation> translations, boolean withTitle, int index) {
        this.fragment = fragment;
        this.translations = translations;
        this.withTitle = withTitle;
        this.index = index;
    }

    @Override
    public void run() {
        // Titles are built in list order, so the tapped position "which" maps straight back to
        // translations.get(which).
        String[] titles = new String[translations.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = translations.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogCustom);
        if (withTitle) {
            builder.setTitle("Выберите перевод");
        }
        // The dialog is passed along so the selection handler can close it; the cancel button only
        // dismisses and selects nothing.
        builder.setItems(titles, (dialog, which) -> EpisodesFragment.onTranslationSelected(fragment, translations.get(which), (Dialog) dialog))
                .setNegativeButton("Отмена", null).show();
    }
}
