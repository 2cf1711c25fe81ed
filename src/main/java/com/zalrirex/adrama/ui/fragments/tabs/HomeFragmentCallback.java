/*
 * Bundles the callbacks HomeFragment needs into one class, where the index given at construction
 * fixes what an instance does. The result, refresh and menu paths all go through
 * fragment.presenter. Every navigation calls beforeNavigation on the presenter first, then moves
 * its router with the presenter's screen key. bind switches on index, not on the item's type, so
 * each feed delegate must get the instance whose index matches its item class.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.model.Collection;
import com.zalrirex.adrama.model.NewEpisode;
import com.zalrirex.adrama.model.ReleaseHorizontalPoster;
import com.zalrirex.adrama.model.Tab;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.presentation.home.HomePresenter;

import java.util.List;

import screens.ReleaseScreen;
import screens.SearchScreen;
import dialogs.RoomPasswordDialog;

/**
 * HomeFragment's callbacks: 0 the return from the watch-together player, 1 the toolbar's menu
 * (search, notifications), 2 pull to refresh, 3-7 the rows of the feed (section, collection,
 * poster, new episode, room).
 */
final class HomeFragmentCallback implements ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterItemDelegate.Binder {

    private final HomeFragment fragment;
    /**
     * Fixes the role of this instance; only bind reads it, and the other callbacks ignore it.
     */
    private final int index;

    HomeFragmentCallback(HomeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Reloads on any return, whatever the result code.
        fragment.presenter.reload();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            HomePresenter presenter = fragment.presenter;
            // beforeNavigation runs before the router moves, here and in every other navigation of
            // this class.
            presenter.beforeNavigation();
            presenter.router.navigateTo(new SearchScreen(presenter.screenKey));
            return true;
        }
        if (item.getItemId() == R.id.menu_notif) {
            // Reuses the notifications branch of the toolbar click listener; passing a null view
            // works because that branch never reads the view.
            new HomeFragmentClickListener(fragment, 1).onClick(null);
            return true;
        }
        // Other items are left unhandled so the toolbar can pass them on.
        return false;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.reload();
    }

    @Override
    public void bind(View view, Object item) {
        // A mismatch between index and item class throws ClassCastException at the cast.
        switch (index) {
            case 3:
                bindCategory(view, (Category) item);
                break;
            case 4:
                Collection collection = (Collection) item;
                bindCard(view, R.id.image, collection.getImage(), collection.getTitle(), collection.getStitle());
                view.setOnClickListener(v -> HomeFragment.openCollection(fragment, collection));
                break;
            case 5:
                ReleaseHorizontalPoster poster = (ReleaseHorizontalPoster) item;
                bindCard(view, R.id.image, poster.getImage(), poster.getTitle(), poster.getStitle());
                view.setOnClickListener(v -> HomeFragment.openPoster(fragment, poster));
                break;
            case 6:
                NewEpisode episode = (NewEpisode) item;
                bindCard(view, R.id.image, episode.getPreview(), episode.getName(), episode.getEpisode());
                view.setOnClickListener(v -> {
                    HomePresenter presenter = fragment.presenter;
                    presenter.beforeNavigation();
                    presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, episode.getReleaseID()));
                });
                break;
            case 7:
                Room room = (Room) item;
                bindCard(view, R.id.poster, room.getPoster(), room.getName(), room.getEpisodeTitle());
                // Opens the password dialog; the together player starts only from its callback,
                // with the room id and the entered password.
                view.setOnClickListener(v -> RoomPasswordDialog.open(v.getContext(), room, password -> fragment.openTogetherPlayer(room.getId(), password)));
                break;
            // Indices 0 to 2 bind nothing.
            default:
                break;
        }
    }

    /**
     * Shared card binding. imageId is a parameter because room rows keep the picture in
     * R.id.poster rather than R.id.image.
     */
    private static void bindCard(View view, int imageId, String image, String title, String subtitle) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(subtitle);
        Picasso.get().load(image).into((ImageView) view.findViewById(imageId));
    }

    /** A section's title, its "all" link and its tabs; the chosen tab is shown bold. */
    private void bindCategory(View view, Category category) {
        ((TextView) view.findViewById(R.id.title)).setText(category.getTitle());
        View more = view.findViewById(R.id.more);
        more.setVisibility(category.getMore() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> HomeFragment.openCategory(fragment, category));
        LinearLayout tabsView = view.findViewById(R.id.tabs);
        // A recycled row still holds the tab views of the last category it showed, so they are
        // cleared before rebuilding. A null tab list leaves the row with no tabs, though the title
        // and the link are still set.
        tabsView.removeAllViews();
        List<Tab> tabs = category.getTabs();
        if (tabs == null) {
            return;
        }
        // With no stored choice for this category, the first tab counts as chosen.
        Integer chosen = fragment.presenter.selectedTabs.get(category.getId());
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            TextView tabView = new TextView(view.getContext());
            tabView.setText(tab.getTitle());
            // setPadding takes pixels, so these are raw pixel values.
            tabView.setPadding(0, 8, 32, 8);
            boolean selected = i == (chosen == null ? 0 : chosen);
            tabView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tabView.setTextColor(ContextCompat.getColor(view.getContext(), selected ? R.color.colorPrimary : R.color.colorTextSecondary));
            // After changeTab the row is rebuilt in place, so the bold tab follows the tap without
            // waiting for the adapter.
            tabView.setOnClickListener(v -> {
                fragment.presenter.changeTab(category.getId(), String.valueOf(tab.getId()));
                bindCategory(view, category);
            });
            tabsView.addView(tabView);
        }
    }
}
