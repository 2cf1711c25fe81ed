package androidx.activity;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.ui.activities.MainActivity;

import navigation.RouterProvider;

import screens.ReleaseScreen;

/**
 * MainActivity's delayed task: 11 opens the pushed release in the current tab.
 */
public final class o_2 implements Runnable {

    private final MainActivity activity;
    private final Fragment fragment;
    private final int id;
    private final int index;

    public o_2(MainActivity activity, Fragment fragment, int id, int index) {
        this.activity = activity;
        this.fragment = fragment;
        this.id = id;
        this.index = index;
    }

    @Override
    public void run() {
        ((RouterProvider) fragment).getRouter().navigateTo(new ReleaseScreen(fragment.getTag(), id));
    }
}
