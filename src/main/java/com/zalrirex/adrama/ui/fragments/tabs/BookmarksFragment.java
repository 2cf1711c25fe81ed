/*
 * Builds the bookmarks screen: a toolbar whose menu opens the custom-list creation screen, and a
 * tabbed pager of WatchListFragment pages, each told which watch list to show by an id in its
 * arguments bundle. The first tab is fixed with id 6, and the rest come from two parallel resource
 * arrays of titles and ids. Leaving the screen and opening a release both go through the
 * presenter's router, tagged with the presenter's section. When the stored token is empty, a
 * dialog offering registration is shown over the tabs each time the view is created.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import common.CommonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.bookmarks.BookmarksPresenter;
import com.zalrirex.adrama.ui.fragments.watchlist.WatchListFragment;

import moxy.MvpView;
import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;
import base.BaseFragment;
import callbacks.TabTitleStrategy;
import dialogs.DialogButtonListener;
import navigation.NavigationClickListener;
import pager.TabPagerAdapter;
import screens.CreateCustomListScreen;
import screens.ReleaseScreen;

public class BookmarksFragment extends BaseFragment implements MvpView, BackPressListener {
    public static final int INITIAL_VALUE = 0;

    @InjectPresenter
    BookmarksPresenter presenter;

    @Override
    public boolean onBackPressed() {
        // Exiting through the router and returning true marks the back press as handled, so
        // nothing else reacts to it.
        presenter.router.exit();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_bookmarks);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(2, this));
        toolbar.inflateMenu(R.menu.bookmarks_menu);
        // The listener ignores which item was clicked, so every item in bookmarks_menu leads to
        // the same creation screen.
        toolbar.setOnMenuItemClickListener(item -> {
            presenter.router.navigateTo(new CreateCustomListScreen(presenter.section));
            return true;
        });

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager2 viewpager = view.findViewById(R.id.viewpager);

        // The child fragment manager and this fragment's lifecycle own the tab fragments, so pages
        // live inside this fragment's view.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle());
        // The fixed first tab is added before the loop, so it is always pager position 0 and the
        // resource tabs start at position 1.
        WatchListFragment userWatchList = new WatchListFragment();
        Bundle userWatchlistBundle = new Bundle();
        userWatchlistBundle.putInt("extra_watch_list_id", 6);
        userWatchList.setArguments(userWatchlistBundle);
        adapter.fragments.add(userWatchList);
        adapter.titles.add("Любимые");

        String[] tabTitles = getResources().getStringArray(R.array.watch_list);
        int[] ids = getResources().getIntArray(R.array.watch_list_id);

        // Index 0 and the last entry of the title array are skipped: with 5 titles, indices 1 to 3
        // become tabs, giving 4 tabs with the fixed one; ids must have an entry at every index
        // used.
        for (int i = 1; i < tabTitles.length - 1; i++) {
            int id = ids[i];
            WatchListFragment fragment = new WatchListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("extra_watch_list_id", id);
            fragment.setArguments(bundle);
            adapter.fragments.add(fragment);
            adapter.titles.add(tabTitles[i]);
        }

        viewpager.setAdapter(adapter);

        // The default tab arrives as a string and is parsed as a pager index, where 0 is the fixed
        // tab; a non-numeric value makes parseInt throw a NumberFormatException.
        if (getArguments() != null && getArguments().getString("extra_default_wl") != null)
            viewpager.setCurrentItem(Integer.parseInt(getArguments().getString("extra_default_wl")), false);

        // Keeps one page on each side of the visible one alive, so switching to a neighbouring tab
        // does not rebuild it.
        viewpager.setOffscreenPageLimit(1);
        // Titles come from the adapter's titles list, so the first tab shows the fixed title.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout, viewpager, new TabTitleStrategy(24, adapter.titles.toArray(new String[0]))
        );

        // Attach the mediator so the tabs follow the pager and its adapter
        // Attaching requires the adapter to be set first, which is why setAdapter runs above this
        // block; a second attach throws.
        // The observer keeps the tabs in step when the adapter's data changes later.
        tabLayoutMediator.attach();

        // Moves the tab strip's selection and indicator to the page picked from the arguments,
        // without an offset, so they match the pager from the start.
        tabLayout.setScrollPosition(viewpager.getCurrentItem(), 0f,
                true, true);

        // An empty token is the only trigger for the dialog; the tabs are still built and returned
        // either way.
        if (CommonUtils.getToken().isEmpty()) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom);

            alertDialogBuilder.setMessage("Закладки доступны только авторизированным пользователям");
            alertDialogBuilder.setCancelable(true);

            // A null listener on the negative button means it only closes the dialog.
            alertDialogBuilder.setNegativeButton("Закрыть", null);
            alertDialogBuilder.setPositiveButton("Регистрация",
                    new DialogButtonListener(7, this));
            alertDialogBuilder.show();
        }

        return view;
    }

    /**
     * Opens the release screen for the given release through the router.
     */
    public void openRelease(Release release) {
        BookmarksPresenter presenter = this.presenter;
        // The release id is read here, so a null release throws before any navigation happens.
        ReleaseScreen screen = new ReleaseScreen(presenter.section, release.getId());
        presenter.router.navigateTo(screen);
    }
}
