/*
 * Opens a release screen from a posted task. run casts the held fragment to RouterProvider and
 * navigates its router to a ReleaseScreen built from the fragment's tag and the release id.
 */
package tasks;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.ui.activities.MainActivity;

import navigation.RouterProvider;

import screens.ReleaseScreen;

/**
 * MainActivity's delayed task: 11 opens the pushed release in the current tab.
 */
public final class OpenReleaseTask implements Runnable {

    private final MainActivity activity;
    private final Fragment fragment;
    private final int id;
    private final int index;

    public OpenReleaseTask(MainActivity activity, Fragment fragment, int id, int index) {
        this.activity = activity;
        this.fragment = fragment;
        this.id = id;
        this.index = index;
    }

    /**
     * The fragment must implement RouterProvider, or the cast throws ClassCastException when the
     * task runs.
     */
    @Override
    public void run() {
        ((RouterProvider) fragment).getRouter().navigateTo(new ReleaseScreen(fragment.getTag(), id));
    }
}
