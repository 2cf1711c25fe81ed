/*
 * Tests the bookmarks tab that opens from the navigation drawer under the FAVORITES tag.
 * openBookmarks launches the app and opens the tab. page reaches the ViewPager2's fragments by
 * position, and click taps the nearest clickable ancestor of a text. Signed in as leo, the test
 * checks the six tab titles and favourites paging past four. It checks the watching list, then
 * moves a release to "В планах" from Home's details and expects the hidden bookmark pages to
 * follow. Finally it checks that a tapped row forwards to the release. Signed out, a dialog leads
 * to SignUpActivity and no watch list is requested.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Command;
import com.github.terrakok.cicerone.Forward;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.auth.SignUpActivity;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.watchlist.WatchListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import pager.TabPagerAdapter;

public class BookmarksFragmentTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void noStartDialogs() {
        server.data.remove("announcement");
        server.data.remove("update");
    }

    /** Starts the app and opens the bookmarks from the drawer. */
    private BookmarksFragment openBookmarks() {
        main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FAVORITES") != null
                && tab().getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof BookmarksFragment);
        return (BookmarksFragment) tab().getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private androidx.fragment.app.Fragment tab() {
        return main.getSupportFragmentManager().findFragmentByTag("FAVORITES");
    }

    private static WatchListFragment page(BookmarksFragment bookmarks, int position) {
        ViewPager2 pager = bookmarks.requireView().findViewById(R.id.viewpager);
        // Reads the adapter's fragments list directly: position 0 is the favourites page, then one
        // page per watch list in tab order.
        return (WatchListFragment) ((TabPagerAdapter) pager.getAdapter()).fragments.get(position);
    }

    private androidx.fragment.app.Fragment homeTop() {
        return main.getSupportFragmentManager().findFragmentByTag("HOME").getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /** Taps the text's row (its nearest clickable view). */
    private static void click(android.view.View root, String text) {
        // The first matching TextView in depth-first order wins, and its parents are climbed until
        // one has a click listener.
        for (android.view.View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                while (!view.hasOnClickListeners()) {
                    view = (android.view.View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /**
     * Pre-order list of root and every descendant, root first.
     */
    private static List<android.view.View> views(android.view.View root) {
        List<android.view.View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    private static List<String> shown(WatchListFragment list) {
        return texts(list.requireView().findViewById(R.id.recyclerView));
    }

    @Test
    public void signedInTheTabsShowTheFavouritesAndEachWatchListAndFollowAChangeMadeElsewhere() {
        // Prefs are written before launch, so the tab loads as leo from the start.
        App.prefs.edit().putString("login", "leo").putString("token", "token-leo").commit();
        BookmarksFragment bookmarks = openBookmarks();
        TabLayout tabs = bookmarks.requireView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Любимые", "Смотрю", "В планах", "Просмотрено", "Отложено", "Брошено"), titles);

        // Five favourites, four a page: the second page follows as the list ends.
        WatchListFragment favourites = page(bookmarks, 0);
        // The adapter stays null until the page's view is created, so it is checked before its
        // count.
        idleUntil(() -> favourites.adapter != null && favourites.adapter.getItemCount() > 0);
        RecyclerView list = favourites.requireView().findViewById(R.id.recyclerView);
        list.scrollBy(0, 5000);
        // 5 = a first page of four + a second page of one.
        idleUntil(() -> favourites.adapter.getItemCount() == 5);
        // Scrolls again so the fifth row is laid out before the shown texts are read.
        list.scrollBy(0, 5000);
        assertTrue(shown(favourites).contains("Осенний вальс"));

        tabs.getTabAt(1).select();
        WatchListFragment watching = page(bookmarks, 1);
        idleUntil(() -> watching.adapter != null && watching.adapter.getItemCount() == 1);
        assertEquals("Лунный сад", shown(watching).get(0));

        // On Home the user moves the release to "В планах"; the hidden bookmarks follow.
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        idleUntil(() -> homeTop() instanceof HomeFragment && texts(homeTop().requireView()).contains("Лунный сад"));
        click(homeTop().requireView(), "Лунный сад");
        // Waiting for "Смотрю" ensures the details have loaded the current list before the popup
        // is opened.
        idleUntil(() -> homeTop() instanceof DetailsFragment && ((DetailsFragment) homeTop()).watchListText.getText().toString().equals("Смотрю"));
        ((DetailsFragment) homeTop()).addWatchListButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not really shown, so the matching item is passed straight to the listener
        // taken from its shadow.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals("В планах")) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        WatchListFragment planned = page(bookmarks, 2);
        // Both counts change while the bookmarks tab is hidden behind Home.
        idleUntil(() -> watching.adapter.getItemCount() == 0 && planned.adapter.getItemCount() == 1);
        // With the list empty, the watching page shows its empty-list text.
        assertEquals("В этом списке пока ничего нет", watching.errorView.getText().toString());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // Returning to the tab and selecting the third tab lays out the planned page, so its rows
        // can be read.
        tabs.getTabAt(2).select();
        idleUntil(() -> shown(planned).contains("Лунный сад"));

        List<Command> commands = new ArrayList<>();
        Cicerone<?> cicerone = ReflectionHelpers.getField(tab(), "cicerone");
        // Replaces the FAVORITES tab's navigator with one that records commands, so the row tap
        // can be read as a Forward.
        cicerone.getNavigatorHolder().setNavigator(sent -> commands.addAll(Arrays.asList(sent)));
        ((RecyclerView) planned.requireView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        idleUntil(() -> !commands.isEmpty());
        assertEquals("release_1", ((Forward) commands.get(0)).getScreen().getScreenKey());
    }

    @Test
    public void signedOutTheBookmarksAskToSignUpAndLoadNothing() {
        BookmarksFragment bookmarks = openBookmarks();
        // Signed out, the dialog is already showing once the tab is open.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Закладки доступны только авторизированным пользователям",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the button's action time to start SignUpActivity before its intent is read.
        idleFor(300);
        assertEquals(SignUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, page(bookmarks, 0).adapter.getItemCount());
        // No request named "watchlist" reached the server while signed out.
        assertTrue(server.requests.stream().noneMatch("watchlist"::equals));
    }
}
