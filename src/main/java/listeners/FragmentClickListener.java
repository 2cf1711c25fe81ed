/*
 * Closes a create-list screen when its toolbar icon is tapped, by handing the stored fragment to
 * CreateCustomListFragment.closeScreen.
 */
package listeners;

import android.view.View;

import com.zalrirex.adrama.ui.fragments.customlist.CreateCustomListFragment;

/**
 * A screen's toolbar icon: 28 leaves the create-list form.
 */
public final class FragmentClickListener implements View.OnClickListener {

    private final int index;
    private final CreateCustomListFragment fragment;

    public FragmentClickListener(int index, CreateCustomListFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // closeScreen is static and takes the fragment as an argument, which is why the fragment
        // is kept from construction.
        CreateCustomListFragment.closeScreen(fragment);
    }
}
