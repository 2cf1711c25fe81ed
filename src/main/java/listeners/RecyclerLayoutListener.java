/*
 * Runs HomeFragment's layout listener once, on the first global layout of the list, then
 * unregisters itself so later layouts do not call it again.
 */
package listeners;

import android.view.ViewTreeObserver;

import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

/**
 * Once Home's list is laid out, sizes its cards and stops listening.
 */
public final class RecyclerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final HomeFragment fragment;
    private final ViewTreeObserver observer;

    public RecyclerLayoutListener(HomeFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Once its view is detached, a ViewTreeObserver can be dead, and removing a listener from
        // a dead one throws IllegalStateException.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        // This runs after the removal, so the fragment's listener is reached through this hook
        // only once.
        fragment.layoutListener.onGlobalLayout();
    }
}
