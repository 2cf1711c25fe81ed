/*
 * A tab's toolbar navigation icon opens the hosting MainActivity's drawer from the start edge.
 */
package navigation;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * A tab's toolbar menu icon: opens MainActivity's drawer.
 */
public final class NavigationClickListener implements View.OnClickListener {

    private final int index;
    private final Fragment fragment;

    public NavigationClickListener(int index, Fragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * The fragment must be attached to a MainActivity: requireActivity throws when the fragment is
     * detached, and the cast fails under any other activity.
     */
    @Override
    public void onClick(View view) {
        ((MainActivity) fragment.requireActivity()).drawerLayout.openDrawer(GravityCompat.START);
    }
}
