/*
 * Shows the home tab: a toolbar with search and, when CommonUtils.getToken() is non-empty, a
 * notification action with a count badge, above a pull-to-refresh list of mixed items. The
 * Moxy-injected HomePresenter drives the screen through the HomeView methods, each of which
 * replaces the adapter's whole list and then redraws all rows or a single position. User actions
 * come back through the callback objects wired in onCreateView. The static open* helpers call
 * presenter.beforeNavigation before handing a screen to the presenter's router.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import common.CommonUtils;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.model.Collection;
import com.zalrirex.adrama.model.NewEpisode;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseHorizontalPoster;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.presentation.home.HomePresenter;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import java.util.ArrayList;

import itemclick.ItemClickCallback;

import moxy.presenter.InjectPresenter;

import screens.ReleaseListScreen;
import screens.ReleaseScreen;

public class HomeFragment extends base.BaseFragment implements ec.HomeView, backpress.BackPressListener {

    /**
     * Set by Moxy through HomeFragment$$PresentersBinder; onResume, onBackPressed and the static
     * open* helpers all use it without a null check.
     */
    @InjectPresenter
    public HomePresenter presenter;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView errorView;
    /**
     * Stays null when no token is stored, because the notification menu and its action view are
     * then never inflated; the badge methods check for this.
     */
    public TextView notifBadge;

    public ProgressBar progressBar;
    public ItemAdapter adapter;
    public int counter;
    /**
     * Starts as core.Dimens.dpToPx(120) on a fresh start and is carried across recreation under
     * the "cardwidth" key, written in onSaveInstanceState and read back in onCreate.
     */
    public int cardWidth;
    public final TabFragmentListener layoutListener = new TabFragmentListener(this, 0);

    /**
     * Registered while the fragment is constructed, since the Activity Result API only accepts
     * registrations before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> playerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new HomeFragmentCallback(this, 0)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardWidth = (savedInstanceState != null)
                ? savedInstanceState.getInt("cardwidth")
                : core.Dimens.dpToPx(120);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_home);

        toolbar.setNavigationOnClickListener(new HomeFragmentClickListener(this, 0));

        toolbar.inflateMenu(R.menu.menu_search);
        // The notification menu is added only when the stored token is a non-empty string.
        if (!CommonUtils.getToken().isEmpty())
            toolbar.inflateMenu(R.menu.notif_menu);

        toolbar.setOnMenuItemClickListener(new HomeFragmentCallback(this, 1));

        Menu menu = toolbar.getMenu();
        // menu_search must declare menu_filter, because the result of findItem is used without a
        // null check; the filter action is hidden on this screen.
        menu.findItem(R.id.menu_filter).setVisible(false);
        MenuItem notifItem = menu.findItem(R.id.menu_notif);
        if (notifItem != null) {
            View actionView = notifItem.getActionView();
            // The item uses a custom action view, whose clicks do not reach the toolbar's
            // menu-item listener, so the container inside it gets its own click listener.
            actionView.findViewById(R.id.container).setOnClickListener(new HomeFragmentClickListener(this, 1));
            notifBadge = actionView.findViewById(R.id.notif_badge);
        }

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new HomeFragmentCallback(this, 2));

        progressBar = view.findViewById(R.id.progressBar);
        errorView = view.findViewById(R.id.error);

        adapter = new ItemAdapter();
        // Top-level rows are categories, then the nested horizontal list, then full-width
        // releases. Release has one delegate inside the nested list (horizontal layout) and one at
        // top level (item_release), each with its own ItemClickCallback flag.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_category, Category.class, new HomeFragmentCallback(this, 3)));
        nested.NestedListDelegate nestedDelegate = new nested.NestedListDelegate();
        AdapterItemDelegate releaseDelegate = new AdapterItemDelegate(R.layout.item_release_horizontal, Release.class, new ItemClickCallback(5, this, false));
        // The nested delegate's own list is filled before the nested delegate is registered, so
        // inner rows can render releases, collections, posters, new episodes and rooms.
        ArrayList delegates = nestedDelegate.delegates;
        delegates.add(releaseDelegate);
        delegates.add(new AdapterItemDelegate(R.layout.item_collection, Collection.class, new HomeFragmentCallback(this, 4)));
        delegates.add(new AdapterItemDelegate(R.layout.item_release_horizontal_poster, ReleaseHorizontalPoster.class, new HomeFragmentCallback(this, 5)));
        delegates.add(new AdapterItemDelegate(R.layout.item_new_episode, NewEpisode.class, new HomeFragmentCallback(this, 6)));
        delegates.add(new AdapterItemDelegate(R.layout.item_room_horizontal, Room.class, new HomeFragmentCallback(this, 7)));
        adapter.addDelegate(nestedDelegate);
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_release, Release.class, new ItemClickCallback(5, this, true)));

        // A row-direction Flexbox manager wraps items onto new lines and spreads the leftover
        // space evenly, so several cards can share a line when they fit.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.SPACE_EVENLY);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new TabScrollListener(this, 2));
        return view;
    }

    @Override
    public final void showItems(ArrayList items) {
        // Replaces the adapter's list and redraws every row, unlike updateItem and onItemInserted,
        // which also take the full new list but redraw only one position.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void updateItem(int position, ArrayList items) {
        // The list passed in must already hold the changed item at position; only that row is
        // rebound.
        adapter.setItems(items);
        adapter.notifyItemChanged(position);
    }

    public final void onItemInserted(int position, ArrayList items) {
        // items must already contain the new element at position, and the adapter is told of
        // exactly one inserted row.
        adapter.setItems(items);
        adapter.notifyItemInserted(position);
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String error) {
        // A null error falls back to the network_error string for the toast, while the inline
        // error view always shows data_error followed by a fixed VPN hint.
        showToast(error == null ? getString(R.string.network_error) : error);
        errorView.setText(getString(R.string.data_error) + ".\nПопробуйте использовать VPN, если с интернетом нет никаких проблем.");
        errorView.setVisibility(View.VISIBLE);
        // The list is emptied so that stale rows do not stay visible under the error text.
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cardwidth", cardWidth);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        // addOnGlobalLayoutListener throws IllegalStateException on an observer that is no longer
        // alive, hence the check.
        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new listeners.RecyclerLayoutListener(this, viewTreeObserver));
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new HomeWindowFocusListener(this));
    }

    public final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResume() {
        presenter.onScreenResumed();
        super.onResume();
    }

    @Override
    public final void showNotifBadge(int count) {
        // Does nothing when the notification menu is absent, that is, when no token was stored at
        // view creation.
        if (notifBadge == null) return;
        notifBadge.setText(String.valueOf(count));
        notifBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideNotifBadge() {
        if (notifBadge == null) return;
        notifBadge.setVisibility(View.GONE);
    }

    @Override
    public final void reloadOnUiThread() {
        // Returns without doing any work once the fragment is detached; otherwise it posts the
        // reload task to the main thread, so it can be called from a worker thread.
        if (getActivity() == null || getContext() == null) return;
        getActivity().runOnUiThread(new tasks.FragmentTask(20, this));
    }

    @Override
    public final boolean onBackPressed() {
        // Back is always consumed: the presenter's router leaves the screen, and true tells the
        // caller not to handle the press further.
        presenter.router.exit();
        return true;
    }

    public final void openTogetherPlayer(int roomId, int password) {
        Intent intent = new Intent(requireActivity(), TogetherPlayerActivity.class);
        // The player is started through the launcher, so its result comes back to
        // HomeFragmentCallback.
        intent.putExtra("room_id", roomId);
        intent.putExtra("password", password);
        playerLauncher.launch(intent);
    }

    /**
     * A category with id "7" opens a ReleaseListScreen named "category_7" with the category's
     * title.
     */
    public static void openCategory(HomeFragment fragment, Category category) {
        HomePresenter presenter = fragment.presenter;
        String id = category.getId();
        String title = category.getTitle();
        presenter.beforeNavigation();

        String screenName = "category_" + id;
        presenter.router.navigateTo(new ReleaseListScreen(presenter.screenKey, screenName, title));
    }

    public static void openCollection(HomeFragment fragment, Collection collection) {
        HomePresenter presenter = fragment.presenter;
        String id = collection.getId();
        String title = collection.getTtitle();
        presenter.beforeNavigation();

        // The "collection_" prefix keeps a collection's screen name distinct from a category with
        // the same id.
        String screenName = "collection_" + id;
        presenter.router.navigateTo(new ReleaseListScreen(presenter.screenKey, screenName, title));
    }

    public static void openPoster(HomeFragment fragment, ReleaseHorizontalPoster poster) {
        HomePresenter presenter = fragment.presenter;
        int id = poster.getId();
        presenter.beforeNavigation();

        presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, id));
    }
}
