package tasks;

import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

/**
 * A fragment's task on the UI thread: 20 reloads Home.
 */
public final class FragmentTask implements Runnable {

    private final int index;
    private final HomeFragment fragment;

    public FragmentTask(int index, HomeFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Always reloads Home's presenter, whatever index holds.
        fragment.presenter.reload();
    }
}
