/*
 * Hosts one tab of the main screen; each instance owns a private Cicerone and Router, so tabs keep
 * separate stacks. onCreate puts the tab's root fragment into the FrameLayout from onCreateView.
 * The AppNavigator is attached only between onResume and onPause. Back presses go first to the top
 * fragment, then to this tab's router.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import backhandler.BackHandledFragment;

import backpress.BackPressListener;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;
import com.github.terrakok.cicerone.androidx.AppNavigator;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.tabs.BookmarksFragment;
import com.zalrirex.adrama.ui.fragments.tabs.CatalogFragment;
import com.zalrirex.adrama.ui.fragments.tabs.DownloadsFragment;
import com.zalrirex.adrama.ui.fragments.tabs.HistoryFragment;
import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;
import com.zalrirex.adrama.ui.fragments.tabs.OrderFragment;
import com.zalrirex.adrama.ui.fragments.tabs.RoomFragment;

import navigation.RouterProvider;

/**
 * A tab of MainActivity: its own navigation stack, with the tab's screen at the root.
 */
public class TabContainerFragment extends Fragment implements RouterProvider, BackHandledFragment {

    private final Cicerone<Router> cicerone = Cicerone.create();
    private AppNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child fragment manager restores the root itself, so the root is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            Fragment root = rootScreen(requireArguments().getString("extra_name"));
            // The root receives the container's own argument bundle, including "extra_name".
            root.setArguments(requireArguments());
            getChildFragmentManager().beginTransaction().add(R.id.tab_container, root).commit();
        }
    }

    private static Fragment rootScreen(String tag) {
        // A null tag makes the String switch throw NullPointerException; an unknown tag such as
        // "X" falls through to default and gets HomeFragment.
        switch (tag) {
            case "ORDER":
                return new OrderFragment();
            case "CATALOG":
                return new CatalogFragment();
            case "FAVORITES":
                return new BookmarksFragment();
            case "HISTORY":
                return new HistoryFragment();
            case "ROOM":
                return new RoomFragment();
            case "DOWNLOADS":
                return new DownloadsFragment();
            case "HOME":
            default:
                return new HomeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The id must be R.id.tab_container, which both the root transaction and the AppNavigator
        // target.
        layout.setId(R.id.tab_container);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built once, on the first resume, when the activity is attached.
        if (navigator == null) {
            navigator = new AppNavigator(requireActivity(), R.id.tab_container, getChildFragmentManager());
        }
        cicerone.getNavigatorHolder().setNavigator(navigator);
    }

    @Override
    public void onPause() {
        // Without a navigator, Cicerone holds router commands until the next onResume sets one
        // again.
        cicerone.getNavigatorHolder().removeNavigator();
        super.onPause();
    }

    @Override
    public Router getRouter() {
        return cicerone.getRouter();
    }

    @Override
    public boolean handleBackPress() {
        Fragment top = getChildFragmentManager().findFragmentById(R.id.tab_container);
        // The top fragment may consume the press by returning true; otherwise the router exits one
        // screen. Returning true always claims the event for this tab.
        if (!(top instanceof BackPressListener) || !((BackPressListener) top).onBackPressed()) {
            getRouter().exit();
        }
        return true;
    }
}
