/*
 * Serves as every Rx callback of NotificationsPresenter's requests, and the index picks the role:
 * 0, 4 and 8 on subscribe, 1, 5 and 9 on termination, 2, 6 and 10 on success, and 3, 7 and 11 on
 * error. The success branches keep the presenter's per-tag lists in notifications, and its offset
 * and allLoaded, in step with what the view shows for the current filter.
 */
package notificationsui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.model.NotificationComment;
import com.zalrirex.adrama.model.NotificationRelease;
import com.zalrirex.adrama.model.NotificationTab;
import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sc.WatchListCallback;

/**
 * NotificationsPresenter's requests, four callbacks each (starts, ends, answer, error): 0-3 the
 * tabs with their first pages, 4-7 marking the tab's notifications read, 8-11 the tab's next page.
 */
public final class NotificationsCallback implements Consumer<Object>, Action {

    private final NotificationsPresenter presenter;
    private final int index;

    public NotificationsCallback(NotificationsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        // run is the Action end callback: 1 hides the first load's progress, 5 hides the mark-read
        // dialog, and any other index, such as 9, clears the refreshing state.
        switch (index) {
            case 1:
                presenter.getViewState().hideProgress();
                break;
            case 5:
                presenter.getViewState().hideLoadingDialog();
                break;
            default:
                // Clears the flag that index 8 set when the page request started, together with
                // the view's refresh indicator.
                presenter.refreshing = false;
                presenter.getViewState().setRefreshing(false);
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (index) {
            case 0:
                presenter.getViewState().showProgress();
                break;
            case 2:
                // The lists go in before the tabs: adding the first tab selects it and shows its list.
                List<NotificationTab> tabs = (List<NotificationTab>) result;
                // Each tab's items are copied into a new ArrayList, so later page appends change
                // the presenter's own list.
                for (NotificationTab tab : tabs) {
                    presenter.notifications.put(tab.getTag(), new ArrayList<>(tab.getItems()));
                }
                for (NotificationTab tab : tabs) {
                    // An unread count above zero is appended to the title, for example "Replies •
                    // 3"; zero leaves the plain title.
                    presenter.getViewState().addTab(tab.getUnread() > 0 ? tab.getTitle() + " • " + tab.getUnread() : tab.getTitle(), tab.getTag());
                }
                // If the current filter's tag is absent from the answer, nothing is shown and
                // offset keeps its old value.
                List<Notification> shown = presenter.notifications.get(presenter.filter);
                if (shown != null) {
                    // offset becomes the number of items held for the filter, for example 20 after
                    // a first page of 20.
                    presenter.offset = shown.size();
                    presenter.getViewState().showNotifications(shown);
                }
                break;
            case 4:
                presenter.getViewState().showLoadingDialog();
                break;
            case 6:
                // The filter's notifications are read now, in every tab; each tab shows the server's count.
                for (List<Notification> shownList : presenter.notifications.values()) {
                    for (Notification notification : shownList) {
                        // An item counts when the filter is "all" or when its kind equals the
                        // filter. For example, with filter "comment", only NotificationComment
                        // items are marked, in whichever tag list they sit.
                        if ("all".equals(presenter.filter) || presenter.filter.equals(kind(notification))) {
                            notification.setViewed();
                        }
                    }
                }
                // Redraws the current filter's list so the read marks show.
                presenter.getViewState().showNotifications(presenter.notifications.get(presenter.filter));
                // The answer's "unread" object maps tab tags to counts, and each count is applied
                // to the tab with that tag.
                for (Map.Entry<String, JsonElement> unread : ((JsonObject) result).getAsJsonObject("unread").entrySet()) {
                    presenter.getViewState().updateTabCounter(unread.getValue().getAsInt(), unread.getKey());
                }
                break;
            case 8:
                // Set when the page request starts; the default branch of run clears it.
                presenter.refreshing = true;
                break;
            case 10:
                List<Notification> page = (List<Notification>) result;
                List<Notification> list = presenter.notifications.get(presenter.filter);
                // A missing list, or an offset of 0, starts a fresh list, so a load from the top
                // replaces the old items instead of appending.
                if (list == null || presenter.offset == 0) {
                    list = new ArrayList<>();
                    presenter.notifications.put(presenter.filter, list);
                }
                list.addAll(page);
                // For example, 20 items held plus a page of 20 gives an offset of 40.
                presenter.offset = list.size();
                // Only an empty page marks the end; a short, non-empty page still allows another
                // request.
                presenter.allLoaded = page.isEmpty();
                presenter.getViewState().showNotifications(list);
                break;
            case 3:
            case 7:
            case 11:
                // Errors from all three requests share this branch; a null message falls back to
                // the generic network-error string.
                String message = WatchListCallback.message((Throwable) result);
                presenter.getViewState().showMessage(message == null ? App.instance.getString(R.string.network_error) : message);
                break;
            // Indices with no accept role, 1, 5 and 9, do nothing here.
            default:
                break;
        }
    }

    /** The tab a notification belongs to besides "all". */
    private static String kind(Notification notification) {
        // Subclasses are tested before the plain case, giving "release", "comment" or "other", the
        // names that case 6 compares with the filter.
        if (notification instanceof NotificationRelease) {
            return "release";
        }
        return notification instanceof NotificationComment ? "comment" : "other";
    }
}
