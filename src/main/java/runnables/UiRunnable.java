/*
 * Carries work to run on the main thread for the episode picker: index 1 shows value as a short
 * toast, and any other index treats value as the new episode list.
 */
package runnables;

import android.widget.Toast;

import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.util.List;

/**
 * Episode-picker work for the main thread: 1 a short message, 2 a new list of episodes.
 */
public final class UiRunnable implements Runnable {

    private final EpisodesFragment fragment;
    private final int index;
    private final Object value;

    public UiRunnable(EpisodesFragment fragment, int index, Object value) {
        this.fragment = fragment;
        this.index = index;
        this.value = value;
    }

    @Override
    public void run() {
        if (index == 1) {
            Toast.makeText(fragment.requireContext(), (String) value, Toast.LENGTH_SHORT).show();
        } else {
            // The list replaces the adapter's rows, and notifyDataSetChanged redraws all of them.
            fragment.adapter.setItems((List<?>) value);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
