package tasks;

import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * Shows a tab again after it was removed while on screen, so it is built anew.
 */
public final class DelayedFragmentDetach implements Runnable {

    private final MainActivity activity;
    private final int index;
    private final String tag;

    /**
     * Only tag is passed on when the task runs.
     */
    public DelayedFragmentDetach(MainActivity activity, int index, String tag) {
        this.activity = activity;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Runs later, so the tab is shown again only after its removal has taken effect.
        activity.showFragment(tag);
    }
}
