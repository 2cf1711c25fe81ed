/*
 * Feeds a ViewPager2 from a caller-filled list of fragments; the page count is the list size.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over the given fragments, each with its tab title.
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are not read here; keep them in step with fragments, index for index.
     */
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored fragment itself; the position stays below the size reported by
        // getItemCount.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
