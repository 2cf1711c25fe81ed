/*
 * Shows the user's notifications split into tabs, opens the release or comment thread a
 * notification points to, and keeps an unread counter in each tab title. onCreateView wires the
 * toolbar, tabs, pull-to-refresh, adapter and scroll listener to NotificationsPresenter. The
 * presenter then calls back through addTab, showNotifications, updateItem and the progress and
 * dialog methods. addTab records each tab in tabItems by tag, and updateTabCounter later uses that
 * map to find the title to rewrite, so counters can change only for tabs added through addTab.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import adapters.ItemAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.model.NotificationComment;
import com.zalrirex.adrama.model.NotificationRelease;
import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import notificationsui.NotificationsView;

import screens.ReleaseScreen;

public class NotificationsFragment extends BaseFragment implements NotificationsView, BackPressListener {

    @InjectPresenter
    NotificationsPresenter presenter;

    public final static int initialPosition = 0;

    public ProgressBar progressBar;

    public Dialog loadingDialog;

    public ItemAdapter adapter;

    public TabLayout tabLayout;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Maps each tab tag to its tab. A repeated tag replaces the earlier entry, so updateTabCounter
     * then reaches only the latest tab with that tag.
     */
    public final HashMap<String, TabLayout.Tab> tabItems = new HashMap<>();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Уведомления");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> {
            presenter.router.sendResult("badge", true);
            presenter.router.exit();
        });
        toolbar.inflateMenu(R.menu.notificatins_menu);
        // Any menu item click marks all notifications as viewed, whichever item was chosen.
        toolbar.setOnMenuItemClickListener(menuItem -> {
           presenter.markAllNotifications("viewed");
           return true;
        });

        tabLayout =  view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new NotificationsTabListener(this));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(() -> presenter.fetchNew(true));

        adapter = new ItemAdapter();
        // Each notification type gets its own layout and click action. Plain Notification items
        // get an empty action, so tapping them does nothing.
        adapter.addDelegate(new NotificationDelegate<>(R.layout.item_notification_release, NotificationRelease.class,
                notificationRelease -> openRelease(this, notificationRelease)));
        adapter.addDelegate(new NotificationDelegate<>(R.layout.item_notification_comment, NotificationComment.class,
                notificationComment -> openComment(this, notificationComment)));
        adapter.addDelegate(new NotificationDelegate<>(R.layout.item_notification, Notification.class,
                notification -> { }));
        
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new NotificationsScrollListener(this));
        
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public final void addTab(String title, String tag) {
        View view = getLayoutInflater().inflate(R.layout.item_tab, null);

        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        // Clearing the tooltip keeps a long press on the custom tab view from showing one.
        TooltipCompat.setTooltipText(view, null);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(tag);
        tab.setCustomView(view);
        // Only the first tab added starts selected, since the tab count is zero just for it.
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);

        tabItems.put(tag, tab);
    }

    @Override
    public final void showNotifications(List list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }

    private static void openRelease(NotificationsFragment fragment, NotificationRelease notificationRelease) {
        // The notification is marked read before leaving the screen. The release is then opened by
        // its id under the presenter's screen key.
        fragment.presenter.markAsRead(notificationRelease);

        NotificationsPresenter presenter = fragment.presenter;
        int releaseId = notificationRelease.getReleaseId();
        presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, releaseId));
    }

    private static void openComment(NotificationsFragment fragment, NotificationComment notificationComment) {
        fragment.presenter.markAsRead(notificationComment);

        // Comments open in a separate activity with no transition animation. The extras carry the
        // release title and id, the episode id and the parent comment id, plus "replies" under the
        // "view" key.
        Intent intent = new Intent(fragment.requireContext(), CommentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("release_title", notificationComment.getReleaseName());
        intent.putExtra("release_id", notificationComment.getReleaseId());
        intent.putExtra("episode_id", notificationComment.getEpisodeId());
        intent.putExtra("comment_parent_id", notificationComment.getCommentParentId());
        intent.putExtra("view", "replies");
        fragment.startActivity(intent);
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
    public final void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog dismisses
        // only the most recent one. If none was ever shown, hideLoadingDialog does nothing.
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final boolean onBackPressed() {
        presenter.router.sendResult("badge", true);
        presenter.router.exit();
        return true;
    }

    @Override
    public final void updateTabCounter(int unreadCount, String tabTag) {
        // A tag never passed to addTab, or a tab without its custom view, leaves every title
        // unchanged.
        if (tabItems.get(tabTag) == null) return;

        View customView = tabItems.get(tabTag).getCustomView();
        if (customView == null) return;

        String title = ((TextView) customView.findViewById(R.id.title)).getText().toString();
        if (title == null) return;

        // -1 means one notification was read. "Replies • 3" becomes "Replies • 2", while "Replies
        // • 1" loses its " • n" suffix and becomes "Replies". A title with no "•" is left alone.
        if (unreadCount == -1) {
            if (title.contains("•")) {
                Pattern pattern = Pattern.compile("[0-9]+");
                Matcher matcher = pattern.matcher(title);

                if (matcher.find(0)) {
                    String tabUnreadCount = matcher.group();
                    int unreadCountOld = Integer.parseInt(tabUnreadCount);

                    if (unreadCountOld > 1) {
                        unreadCount = unreadCountOld - 1;
                        title = title.replaceAll("[0-9]+", String.valueOf(unreadCount));
                    } else {
                        title = title.replaceAll("\\s•\\s[0-9]+", "");
                    }
                }
            }
        } else if (unreadCount == 0) {
            // 0 strips the counter suffix. A positive count appends " • 5" to a bare title, or
            // replaces the digits in a title that already has a counter.
            title = title.replaceAll("\\s•\\s[0-9]+", "");
        } else if (!title.contains("•")) {
            title = title + " • " + unreadCount;
        } else {
            title = title.replaceAll("[0-9]+", String.valueOf(unreadCount));
        }

        ((TextView) customView.findViewById(R.id.title)).setText(title);
    }
}
