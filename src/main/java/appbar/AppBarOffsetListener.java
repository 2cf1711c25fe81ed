package appbar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.zalrirex.adrama.ui.fragments.person.PersonFragment;

/**
 * Puts the person's name in the toolbar once the header has scrolled away, and takes it out again
 * when the header shows.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final PersonFragment fragment;
    private final Toolbar toolbar;

    public AppBarOffsetListener(PersonFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset runs from 0 when expanded to minus the scroll range when fully collapsed, so
        // the sum is zero only when fully collapsed. For example, a range of 300 needs an offset
        // of -300. A null title clears it.
        boolean collapsed = appBarLayout.getTotalScrollRange() + verticalOffset == 0;
        toolbar.setTitle(collapsed ? fragment.personName : null);
    }
}
