/*
 * Builds the cast or crew list for one release from the release info that SettingsStore holds. On
 * the first view attach, type picks cast or crew, and each non-null group is appended to items in
 * a fixed order. While showTitles holds, a StaffTitle heading precedes each group. The finished
 * list goes to the view once, titles maps section ids to headings, and total keeps the group's
 * reported count.
 */
package com.zalrirex.adrama.presentation.staff;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.ReleaseInfoResult;
import com.zalrirex.adrama.model.staff.Staff;
import com.zalrirex.adrama.model.staff.StaffTitle;

import pb.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.SettingsStore;

import ob.ApiService;

import staffview.StaffView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.github.terrakok.cicerone.Router;

@InjectViewState
public class StaffPresenter extends MvpPresenter<StaffView> {
    public final CompositeDisposable disposables;
    public final SettingsStore settings;
    public final ApiService api;

    public final Router router;
    public final String screenKey;
    public final String type;
    public final int releaseId;

    /**
     * Maps section id to heading; addSectionOnce checks it to avoid a second heading for one id.
     */
    public final HashMap titles = new HashMap<>();
    public final ArrayList items = new ArrayList<>();

    public int total = 0;
    public boolean titlesShown = false;
    /**
     * Starts true and changes only when the cast's main group exists, so crew lists and cast lists
     * without a main group always get headings.
     */
    public boolean showTitles = true;

    public StaffPresenter(String screenKey, Router router, int releaseId, String type) {
        this.screenKey = screenKey;
        this.router = router;
        this.releaseId = releaseId;
        this.type = type;
        AppComponent component = App.instance.getComponent();
        api = component.apiProvider.get();
        settings = component.settingsProvider.get();
        disposables = new CompositeDisposable();
    }

    /**
     * Appends a heading, then the group's entries, which are added even when headings are off.
     * With plural set and more than one entry, "ы" is appended: "Режиссёр" with two directors
     * becomes "Режиссёры", with one it stays. A repeated id replaces its titles entry but adds
     * another heading to items.
     */
    public final void addSection(String sectionId, String name, List items, boolean plural) {
        if (showTitles) {
            if (plural && items.size() > 1) {
                name += "ы";
            }
            StaffTitle title = new StaffTitle(name);
            titles.put(sectionId, title);
            this.items.add(title);
        }
        this.items.addAll(items);
    }

    /**
     * Like addSection, except an id already in titles gets only its entries, no second heading.
     */
    public final void addSectionOnce(String sectionId, String name, List items, boolean plural) {
        if (showTitles) {
            if (!titles.containsKey(sectionId)) {
                if (plural && items.size() > 1) {
                    name += "ы";
                }
                StaffTitle title = new StaffTitle(name);
                titles.put(sectionId, title);
                this.items.add(title);
            }
        }
        this.items.addAll(items);
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();

        super.onDestroy();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        // With no cached info for releaseId, or no staff in it, the method returns before
        // showItems and the view gets no list.
        ReleaseInfoResult releaseInfoResult = settings.getReleaseInfo(releaseId);
        if (releaseInfoResult == null) {
            return;
        }
        Staff staff = releaseInfoResult.getStaff();
        if (staff == null) {
            return;
        }
        // Any other type, or a missing group, leaves items empty, and the view receives an empty
        // list.
        if (type.equals("cast") && staff.getCast() != null) {
            total = staff.getCast().getTotal();
            if (staff.getCast().getMain() != null) {
                // Read before the main heading is added, so it governs that heading and every
                // later cast heading.
                showTitles = staff.getCast().isShowTitles();
                addSection("main", "Главная роль", staff.getCast().getMain(), false);
            }
            if (staff.getCast().getSupport() != null) {
                addSection("support", "Второстепенная роль", staff.getCast().getSupport(), false);
            }
            if (staff.getCast().getHost() != null) {
                addSection("host", "Ведущие", staff.getCast().getHost(), false);
            }
            if (staff.getCast().getMember() != null) {
                addSection("member", "Постоянные участники", staff.getCast().getMember(), false);
            }
            if (staff.getCast().getGuest() != null) {
                String caption;
                // Guests are labelled an episodic role only when there are neither hosts nor
                // regular members.
                if (staff.getCast().getHost() == null && staff.getCast().getMember() == null) {
                    caption = "Эпизодическая роль";
                } else {
                    caption = "Гости";
                }
                addSection("guest", caption, staff.getCast().getGuest(), false);
            }
        } else if (type.equals("crew") && staff.getCrew() != null) {
            total = staff.getCrew().getTotal();
            if (staff.getCrew().getDirector() != null) {
                addSection("director", "Режиссёр", staff.getCrew().getDirector(), true);
            }
            if (staff.getCrew().getScreenwriter() != null) {
                addSection("screenwriter", "Сценарист", staff.getCrew().getScreenwriter(), true);
            }
            if (staff.getCrew().getProducer() != null) {
                addSection("producer", "Продюсер", staff.getCrew().getProducer(), true);
            }
            if (staff.getCrew().getComposer() != null) {
                addSection("composer", "Композитор", staff.getCrew().getComposer(), true);
            }
        }
        // Moxy calls onFirstViewAttach once per presenter, so items is filled once and never
        // cleared here.
        getViewState().showItems(items);
    }
}
