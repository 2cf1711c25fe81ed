package callbacks;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles a pager's tabs: 24 each tab gets the title at its position.
 */
public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    private final int index;
    private final String[] titles;

    public TabTitleStrategy(int index, String[] titles) {
        this.index = index;
        this.titles = titles;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // There must be at least as many titles as tabs; a position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        tab.setText(titles[position]);
    }
}
