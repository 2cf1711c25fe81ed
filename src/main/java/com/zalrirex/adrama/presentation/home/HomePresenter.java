package com.zalrirex.adrama.presentation.home;

import a4.ListItem;

import bh.CallbackObserver;
import bh.ObservableOperator;
import bh.ObserveOnObserver;
import bh.ScheduledObservable;

import com.google.android.gms.internal.play_billing.n0_2;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Category;
import com.zalrirex.adrama.model.Tab;

import ec.BadgeListener;
import ec.HomeCallback;
import ec.HomeLoader;
import ec.HomeView;

import eh.IoSchedulers;

import id.TabItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import p4.Exceptions;

import pb.AppComponent;

import qa.ListType;

import cc.ConstantMapper;

import rg.Observable;
import rg.Scheduler;

import sg.Schedulers;

import tg.CompositeDisposable;

import x2.ApiCall;

import y3.Router;

import yg.ConsumerPair;

@InjectViewState
public class HomePresenter extends MvpPresenter<HomeView> {

    public final String type;
    public final Router router;
    public final SettingsStore settings;
    public final ApiService api;

    public int page = 0, offset = 0;
    public boolean loading = false;
    public final CompositeDisposable disposables;

    public final ArrayList<ListItem> items = new ArrayList<>();
    public String query = "";
    /**
     * Maps a category id to the index of its selected tab, written by changeTab.
     */
    public final HashMap<String, Integer> badges = new HashMap<>();

    public HomePresenter(String type, Router router) {
        this.type = type;
        this.router = router;
        AppComponent app = App.injector.getComponent();
        settings = (SettingsStore) app.settingsStoreProvider.get();
        api = (ApiService) app.apiServiceProvider.get();
        disposables = new CompositeDisposable(0);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        load(false);
    }

    /**
     * Fetches the home feed through the settings service on IO and observes it on the main thread.
     * The result is then passed through the ApiCall mapping before HomeLoader runs at subscribe
     * time.
     */
    public final void load(boolean reset) {
        SettingsStore settings = this.settings;
        ScheduledObservable source = settings.service.getHome().subscribeOn(IoSchedulers.io);
        Scheduler mainThread = Schedulers.mainThread();
        ScheduledObservable observed = new ScheduledObservable(source, mainThread, 0);
        ApiCall apiCall = new ApiCall(11, settings);
        ObservableOperator mapped = new ObservableOperator(observed, apiCall, 1);
        HomeLoader onSubscribe = new HomeLoader(this, reset);
        Observable result = new ObservableOperator(mapped, onSubscribe, 0);
        // A second HomeLoader with the same reset flag acts as the terminate action, so it runs
        // after both success and error.
        HomeLoader onTerminate = new HomeLoader(this, reset);
        HomeCallback onNext = new HomeCallback(this, 0);
        HomeCallback onError = new HomeCallback(this, 1);
        ConsumerPair observer = new ConsumerPair(onNext, onError);
        try {
            result.subscribeActual(new CallbackObserver(observer, onTerminate));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw Exceptions.subscribeFailure(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

    /**
     * Badges are fetched only when n0_2.i0() is non-empty. Errors go to a ConstantMapper rather
     * than to the view.
     */
    public final void loadTabItems() {
        if (!n0_2.i0().isEmpty()) {
            Observable source = api.getBadges().subscribeOn(IoSchedulers.io);
            Scheduler mainThread = Schedulers.mainThread();
            HomeCallback onNext = new HomeCallback(this, 2);
            ConstantMapper onError = new ConstantMapper(7);
            ConsumerPair observer = new ConsumerPair(onNext, onError);
            try {
                source.subscribeActual(new ObserveOnObserver(observer, mainThread));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw Exceptions.subscribeFailure(e, "subscribeActual failed", e);
            }
            disposables.add(observer);
        }
    }

    /**
     * Clears paging and items before load(true) so the reset load starts from an empty list.
     */
    public final void reload() {
        page = 0;
        offset = 0;
        items.clear();
        load(true);
    }

    /**
     * Swaps the row right after the matching category for that tab's items. This relies on every
     * Category being followed by a row in items; if the category is the last entry, items.set
     * throws.
     */
    public final void changeTab(String categoryId, String tabPosition) {
        for (ListItem allCategory : items) {
            if (allCategory instanceof Category) {
                Category category = (Category) allCategory;
                // Only the first category with this id is handled. The inner returns end the
                // search even when no tab matches.
                if (category.getId().equals(categoryId)) {
                    if (category.getTabs() != null) {
                        List<Tab> tabs = category.getTabs();
                        for (Tab tab : tabs) {
                            // Throws NumberFormatException when tabPosition is not an integer, and
                            // does so once for every tab it checks.
                            if (tab.getId() == Integer.parseInt(tabPosition)) {
                                // Tab items are stored as JSON and parsed again on every switch.
                                List<ListItem> tabItems = new Gson().fromJson(tab.getItems(), new ListType().type);
                                items.set(items.indexOf(allCategory) + 1, new TabItems(category.getId().hashCode(), tabItems));
                                getViewState().updateItem(items.indexOf(allCategory) + 1, items);
                                // Stores the tab's position in the list, not its id.
                                badges.put(categoryId, tabs.indexOf(tab));
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public final void registerListeners() {
        BadgeListener listener = new BadgeListener(this);
        // Uses the "badge" key, so a second registration replaces the first listener.
        this.router.resultWire.listeners.put("badge", listener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

}
