/*
 * Drives the home screen. It loads the home feed through the settings store's service into a
 * shared list of items. It fetches badge counts when the screen resumes and a token is present. It
 * switches a category's visible tab in place and listens for a "badge" result from other screens.
 * All subscriptions are collected in one CompositeDisposable, which onDestroy releases. reload
 * clears the paging state and the items before it fetches again.
 */
package com.zalrirex.adrama.presentation.home;

import adapters.ListItem;

import common.CommonUtils;
import com.github.terrakok.cicerone.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.Tab;

import ec.BadgeListener;
import ec.HomeCallback;
import ec.HomeLoader;
import ec.HomeView;

import id.TabItems;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

import x2.ApiCall;

@InjectViewState
public class HomePresenter extends MvpPresenter<HomeView> {

    public final String screenKey;
    public final Router router;
    public final SettingsStore settings;
    public final ApiService api;

    public int page = 0, offset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;

    public final ArrayList<ListItem> items = new ArrayList<>();
    public String query = "";
    /**
     * Maps a category id to the position, in that category's tab list, of the tab that changeTab
     * last selected; the second tab, for example, is stored as 1.
     */
    public final HashMap<String, Integer> selectedTabs = new HashMap<>();

    public HomePresenter(String screenKey, Router router) {
        this.screenKey = screenKey;
        this.router = router;
        AppComponent app = App.instance.getComponent();
        settings = app.settingsStoreProvider.get();
        api = app.apiServiceProvider.get();
        disposables = new CompositeDisposable();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        load(false);
    }

    public final void load(boolean reset) {
        // The feed comes from settings.service rather than from api. Its raw result is mapped by
        // apiCall on the main thread before it reaches the next callback. Both loader hooks get
        // the same reset flag.
        ApiCall apiCall = new ApiCall(11, settings);
        HomeLoader onSubscribe = new HomeLoader(this, reset);
        HomeLoader onTerminate = new HomeLoader(this, reset);
        HomeCallback onNext = new HomeCallback(this, 0);
        HomeCallback onError = new HomeCallback(this, 1);
        Disposable observer = settings.service.getHome().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(apiCall).doOnSubscribe(onSubscribe).doFinally(onTerminate)
                .subscribe(onNext, onError);
        disposables.add(observer);
    }

    /**
     * Badges are fetched only when CommonUtils.getToken() is non-empty. Errors are dropped rather than shown
     * in the view.
     */
    public final void onScreenResumed() {
        if (!CommonUtils.getToken().isEmpty()) {
            Disposable observer = api.getBadges().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HomeCallback(this, 2), error -> { });
            disposables.add(observer);
        }
    }

    /**
     * Paging counters and items are cleared before load(true), so the new response does not get
     * added after stale rows.
     */
    public final void reload() {
        page = 0;
        offset = 0;
        items.clear();
        load(true);
    }

    /**
     * Looks for the first Category whose id equals categoryId and that has tabs. It then looks for
     * the tab whose numeric id matches tabId. The row right after that category is replaced with
     * the tab's releases. For example, a category at index 3 has its row at index 4 replaced and
     * the view redrawn there.
     */
    public final void changeTab(String categoryId, String tabId) {
        for (ListItem item : items) {
            if (item instanceof Category) {
                Category category = (Category) item;
                if (category.getId().equals(categoryId)) {
                    if (category.getTabs() != null) {
                        List<Tab> tabs = category.getTabs();
                        for (Tab tab : tabs) {
                            // Throws NumberFormatException when tabId is not an integer, and
                            // does so once for every tab it checks.
                            if (tab.getId() == Integer.parseInt(tabId)) {
                                // The tab stores its releases as JSON, so Gson rebuilds them as a
                                // List of Release. If the category is the last element, set throws
                                // IndexOutOfBoundsException.
                                List<ListItem> tabItems = new Gson().fromJson(tab.getItems(), new TypeToken<List<Release>>() { }.getType());
                                // ArrayList.set does not change the structure of the list, so the
                                // surrounding for-each keeps working, and the method returns right
                                // after anyway.
                                items.set(items.indexOf(item) + 1, new TabItems(category.getId().hashCode(), tabItems));
                                getViewState().updateItem(items.indexOf(item) + 1, items);
                                selectedTabs.put(categoryId, tabs.indexOf(tab));
                                return;
                            }
                        }
                        // Once the matching category with tabs is found, the search ends even if
                        // no tab id matched, so later items are not checked.
                        return;
                    }
                }
            }
        }
    }

    public final void beforeNavigation() {
        BadgeListener listener = new BadgeListener(this);
        // Cicerone calls this listener when another screen sends a result under the key "badge",
        // so it must be registered before the navigation it belongs to.
        this.router.setResultListener("badge", listener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the feed and badge requests that are still running, so their callbacks never
        // reach a destroyed presenter.
        disposables.dispose();
    }

}
