/*
 * Switches the notifications screen between per-tab lists that the presenter caches in a map keyed
 * by each tab's tag. A cached list is shown at once, and paging resumes after its last row.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;

import java.util.List;

/**
 * A chosen tab becomes the filter: its list shows as far as it was loaded, or loads.
 */
final class NotificationsTabListener implements TabLayout.OnTabSelectedListener {

    private final NotificationsFragment fragment;

    NotificationsTabListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        NotificationsPresenter presenter = fragment.presenter;
        presenter.filter = (String) tab.getTag();
        // Cleared on every switch, so a cached tab can page again even if it reached its end
        // before.
        presenter.allLoaded = false;
        List<Notification> list = presenter.notifications.get(presenter.filter);
        if (list != null) {
            // The offset is set to the cached list's size, so the next page starts after the rows
            // already shown. For example, 40 cached rows give offset 40.
            presenter.offset = list.size();
            fragment.showNotifications(list);
        } else {
            // No cached list means this tab was never loaded, so a first fetch is started with
            // true.
            presenter.fetchNew(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
