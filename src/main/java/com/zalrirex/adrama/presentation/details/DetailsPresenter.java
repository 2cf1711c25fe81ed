/*
 * Drives the release details screen. It gets a release, its extended info and its reviews, and
 * pushes each part to the Moxy view state. On first attach with no release, it loads the full
 * release by id. When a release is passed in, it prefers the cached copy, shows it, and then
 * either shows cached release info or loads it. showResult turns an info result into view calls:
 * info, a merged cast list, a crew list with repeats merged, connections, and the weekdays of this
 * week's episodes. Callback objects tagged with numeric codes handle each request's subscribe,
 * finally, success and error steps, and each request is added to disposables.
 */
package com.zalrirex.adrama.presentation.details;

import android.os.Handler;
import android.os.Looper;

import bc.DetailsCallback;
import bc.DetailsView;
import bc.ReviewsPageCallback;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseFullResponse;
import com.zalrirex.adrama.model.ReleaseInfo;
import com.zalrirex.adrama.model.ReleaseInfoResult;
import com.zalrirex.adrama.model.schedule.ScheduleEpisode;
import com.zalrirex.adrama.model.schedule.ScheduleSeason;
import com.zalrirex.adrama.model.staff.Cast;
import com.zalrirex.adrama.model.staff.Crew;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.model.staff.Staff;
import com.zalrirex.adrama.presentation.base.BaseReleaseActionPresenter;

import fa.LoginPromptRunnable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import moxy.InjectViewState;

import nb.ReleaseMapper;
import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

import sb.OpenReviewsAction;

import screens.ReleaseListScreen;

import com.github.terrakok.cicerone.Router;
import io.reactivex.rxjava3.disposables.Disposable;

@InjectViewState
public class DetailsPresenter extends BaseReleaseActionPresenter<DetailsView> {

    /**
     * Handed on unchanged to the reviews action and the release list screen when they are opened.
     */
    public final String key;
    public final Router router;
    public final ApiService api;
    public final SettingsStore settings;

    /**
     * Set by showResult and may be null; only the cached-info branch of onFirstViewAttach shows it
     * directly.
     */
    public List<Release> similar;
    /**
     * Set only when a result carries info; updateReviewButton reads it, so it must run after
     * showResult has assigned it.
     */
    public ReleaseInfo info;

    /**
     * The release may be null; onFirstViewAttach then loads it by releaseId instead of showing it
     * at once.
     */
    public DetailsPresenter(String key, Router router, Release release, int releaseId) {
        this.key = key;
        this.router = router;
        this.release = release;
        this.releaseId = releaseId;

        AppComponent appComponent = App.instance.getComponent();

        this.api = appComponent.apiProvider.get();
        this.settings = appComponent.cacheProvider.get();
        this.customListApi = appComponent.customListRepositoryProvider.get();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        if (release == null) {
            // Drops any cached info entry for this id before the full load begins.
            settings.infoCache.remove(releaseId);
            // load on the io scheduler, map the response, deliver on the main thread
            ReleaseMapper mapper = new ReleaseMapper(settings, releaseId, 0);
            DetailsCallback onFinally = new DetailsCallback(this, 3);
            // Callbacks 2, 3, 4 and 5 handle subscribe, finally, success and error for this load.
            Disposable observer = settings.api.loadReleaseFull(releaseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DetailsCallback(this, 2)).doFinally(onFinally)
                    .subscribe(new DetailsCallback(this, 4), new DetailsCallback(this, 5));
            disposables.add(observer);
        } else {

            // A cached copy replaces the passed release; otherwise the passed release is cached
            // under its own id for later lookups.
            if (settings.getRelease(releaseId) != null) release = settings.getRelease(releaseId);
            else settings.releases.put(release.getId(), release);

            // A restrict value of 18 shows the warning unless the "adult" preference is true, and
            // the release is still shown right after.
            if (release.getRestrict() == 18 && !App.preferences.getBoolean("adult", false)) {
                getViewState().showAdultWarning();
            }

            getViewState().showRelease(release);

            // The delayed runnable runs half a second later on the main looper, only when the
            // check on CommonUtils.getToken() yields an empty string.
            if (release.getGenre() != null && release.getGenre().contains("эротика") && CommonUtils.getToken().isEmpty()) {
                new Handler(Looper.getMainLooper()).postDelayed(new LoginPromptRunnable(17, this), 500);
            }

            // Cached info is shown immediately. Without it, info is loaded and mapped with mode 2,
            // using callbacks 14 to 17.
            ReleaseInfoResult result = settings.getReleaseInfo(releaseId);
            if (result != null) {
                showResult(result);

                // similar was just assigned by showResult, so this shows the cached result's list,
                // which may be null.
                getViewState().showSimilar(similar);
            } else {
                ReleaseMapper mapper = new ReleaseMapper(settings, releaseId, 2);
                disposables.add(settings.api.loadReleaseInfo(releaseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map(mapper).doOnSubscribe(new DetailsCallback(this, 14)).doFinally(new DetailsCallback(this, 15))
                        .subscribe(new DetailsCallback(this, 16), new DetailsCallback(this, 17)));
            }
        }
    }

    /**
     * Each part of the result is optional: a null info, staff, connections or schedule skips only
     * that part of the view update.
     */
    public final void showResult(ReleaseInfoResult result) {
        if (result.getInfo() != null) {
            info = result.getInfo();

            getViewState().showInfo(info);
        }
        if (result.getStaff() != null) {
            Staff staff = result.getStaff();
            Cast staffCast = staff.getCast();

            if (staffCast != null) {
                ArrayList<Person> cast = new ArrayList<>();

                // Host and member lists take priority. Main and support are used only when both
                // host and member are null, and guests are added in either case. For example, 1
                // host plus 3 members and 2 guests gives a 6-person cast.
                if (staffCast.getHost() != null || staffCast.getMember() != null) {
                    if (staffCast.getHost() != null) cast.addAll(staffCast.getHost());
                    if (staffCast.getMember() != null) cast.addAll(staffCast.getMember());
                } else {
                    if (staffCast.getMain() != null) cast.addAll(staffCast.getMain());
                    if (staffCast.getSupport() != null) cast.addAll(staffCast.getSupport());
                }

                if (staffCast.getGuest() != null) cast.addAll(staffCast.getGuest());

                // The total comes from the response, not from cast.size(), so it can differ from
                // the number of people listed.
                getViewState().showCast(staffCast.getTotal(), cast);
            }

            Crew staffCrew = staff.getCrew();

            if (staffCrew != null) {
                // Holds the ids already in crew, so a person listed under several roles appears
                // once.
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<Person> crew = new ArrayList<>();

                // Directors are always added in full, with no size cap.
                if (staffCrew.getDirector() != null) {
                    for (Person person : staffCrew.getDirector()) ids.add(person.getId());
                    crew.addAll(staffCrew.getDirector());
                }

                // A repeat person has the new role appended unless the existing role name already
                // contains it, so "Director" becomes "Director, Screenwriter". A new person is
                // added only while crew has fewer than 6 entries, or always when the total is at
                // most 8. With total 12 and 5 directors, one screenwriter fills crew to 6 and the
                // rest are left out.
                if (staffCrew.getScreenwriter() != null) {
                    for (Person person : staffCrew.getScreenwriter()) {
                        if (ids.contains(person.getId())) {
                            for (Person p : crew) {
                                if (p.getId() == person.getId() && !p.getRoleName().contains(person.getRoleName()))
                                    p.setRoleName(p.getRoleName() + ", " + person.getRoleName());
                            }
                        } else if (crew.size() < 6 || staffCrew.getTotal() <= 8) {
                            crew.add(person);
                            ids.add(person.getId());
                        }
                    }
                }

                // Producers follow the same merge and cap rules, and the 6-entry cap counts
                // everyone already added.
                if (staffCrew.getProducer() != null) {
                    for (Person person : staffCrew.getProducer()) {
                        if (ids.contains(person.getId())) {
                            for (Person p : crew) {
                                if (p.getId() == person.getId() && !p.getRoleName().contains(person.getRoleName()))
                                    p.setRoleName(p.getRoleName() + ", " + person.getRoleName());
                            }
                        } else if (crew.size() < 6 || staffCrew.getTotal() <= 8) {
                            crew.add(person);
                            ids.add(person.getId());
                        }
                    }
                }

                // Composers are handled last under the same rules, so they are the first to be
                // left out when the cap is reached.
                if (staffCrew.getComposer() != null) {
                    for (Person person : staffCrew.getComposer()) {
                        if (ids.contains(person.getId())) {
                            for (Person p : crew) {
                                if (p.getId() == person.getId() && !p.getRoleName().contains(person.getRoleName()))
                                    p.setRoleName(p.getRoleName() + ", " + person.getRoleName());
                            }
                        } else if (crew.size() < 6 || staffCrew.getTotal() <= 8) {
                            crew.add(person);
                            ids.add(person.getId());
                        }
                    }
                }

                // Like the cast, the response total is passed, and it can exceed crew.size().
                getViewState().showCrew(staffCrew.getTotal(), crew);
            }
        }
        if (result.getConnections() != null) {
            getViewState().showConnections(result.getConnections());
        }

        similar = result.getSimilar();

        if (result.getSchedule() != null) {
            getViewState().showSchedule(result.getSchedule());

            // Collects weekdays numbered Monday 1 to Sunday 7 for episodes that air in the current
            // week.
            ArrayList<Integer> days = new ArrayList<>();

            Calendar calendar = Calendar.getInstance();
            // Moves to Monday of the current week and keeps the current time of day. Which week
            // that is follows the Calendar's locale-based first day of the week.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long timeStart = calendar.getTimeInMillis();

            // The end point is 23:59 on the Sunday six days later. Episode dates are also set to
            // 23:59, so a Monday episode still falls at or after timeStart.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long timeEnd = calendar.getTimeInMillis();

            // Only the first parsable episode date is compared with now. If that day's 23:59 has
            // already passed, the method returns and no release days are shown.
            boolean needCheckTime = true;
            String currentDate = "";
            for (ScheduleSeason scheduleSeason : result.getSchedule()) {
                for (ScheduleEpisode scheduleEpisode : scheduleSeason.getEpisodes()) {
                    String dateString = scheduleEpisode.getReleaseDate();
                    if (dateString == null) continue;

                    // Only strings of three dash-separated digit groups go on to parsing; all
                    // others are skipped.
                    if (!dateString.matches("[0-9]+-[0-9]+-[0-9]+")) continue;

                    Date date = null;
                    try {
                        date = format.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (date != null) {
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);

                        if (needCheckTime) {
                            // Returning leaves showResult entirely, but the schedule is its last
                            // step, so only the weekday list is lost.
                            if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) return;

                            needCheckTime = false;
                        }

                        // currentDate drops consecutive episodes with the same date string, so two
                        // episodes on one day add that weekday once.
                        if (calendar.getTimeInMillis() >= timeStart && calendar.getTimeInMillis() <= timeEnd && !dateString.equals(currentDate)) {
                            currentDate = dateString;

                            int day = calendar.get(Calendar.DAY_OF_WEEK);
                            // Maps Calendar's Sunday-first numbering to Monday-first: Sunday 1
                            // becomes 7, Monday 2 becomes 1, and Saturday 7 becomes 6.
                            if (day == 1) day = 7;
                            else day = day - 1;
                            days.add(day);
                        }
                    }
                }
            }
            // Nothing is sent when no dated episode falls inside this week.
            if (!days.isEmpty()) getViewState().showReleaseDays(days);
        }
    }

    public final void exit() {
        router.exit();
    }

    public final void openReviews() {
        // Reviews open only with a non-empty token; otherwise the view is told a login is
        // required.
        if (!CommonUtils.getToken().isEmpty()) {
            router.navigateTo(new OpenReviewsAction(key, releaseId));
        } else {
            getViewState().showLoginRequired();
        }
    }

    public final void openFilter(String type, String typeValue) {
        String title;
        // Genre titles get their first letter upper-cased, so "drama" becomes "Drama" and the
        // screen key is "genre_drama". Other types get a "#" prefix, so a tag "romance" becomes
        // "#romance". A genre value must be non-empty, since charAt(0) is read.
        if (type.equals("genre")) title = Character.toUpperCase(typeValue.charAt(0)) + typeValue.substring(1);
        else title = "#" + typeValue;
        router.navigateTo(new ReleaseListScreen(key, type + "_" + typeValue, title));
    }

    public final void updateReviewButton() {
        if (CommonUtils.getToken().isEmpty()) {
            getViewState().showLoginRequired();
        } else {
            String reviewTitle;
            String reviewMessage;

            // A positive review id marks an existing review and switches to the "my rating"/"my
            // review" labels; the id is passed to the view either way.
            if (info.getReviewID() > 0) {
                reviewTitle = "Моя оценка";
                reviewMessage = "Мой отзыв";
            } else {
                reviewTitle = "Оценить";
                reviewMessage = "Написать отзыв";
            }
            getViewState().showReviewButton(info.getReviewID(), reviewTitle, reviewMessage);
        }
    }

    public final void loadReviewsPage(final int pageNumber, int itemsPerPage) {
        if (CommonUtils.getToken().isEmpty()) {
            getViewState().showLoginRequired();
        } else {
            // The page number travels with the success callback (code 0); codes 10, 11 and 12
            // handle subscribe, finally and error.
            ReviewsPageCallback onSuccess = new ReviewsPageCallback(this, pageNumber, 0);
            Disposable observer = api.getReviewsPage(releaseId, pageNumber, itemsPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DetailsCallback(this, 10)).doFinally(new DetailsCallback(this, 11))
                    .subscribe(onSuccess, new DetailsCallback(this, 12));
            disposables.add(observer);
        }
    }

    public final void showError(Throwable error) {
        // The text is the throwable's localized message, which Throwable allows to be null.
        getViewState().showMessage(error.getLocalizedMessage());
    }

}
