/*
 * Builds the adapter delegate for one notification subclass. The lambda passed to
 * AdapterItemDelegate fills a row's views each time it is bound. The row's tap listener passes
 * that same typed object to the consumer the caller supplied.
 */
package com.zalrirex.adrama.ui.fragments.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.model.NotificationComment;
import com.zalrirex.adrama.model.NotificationRelease;

import java.util.function.Consumer;

/**
 * A notification row of one kind: its title, date and unread mark, a release update's subtitle
 * and poster, a reply's text, release and avatar; a tap hands the notification on.
 */
final class NotificationDelegate<T extends Notification> extends AdapterItemDelegate {

    NotificationDelegate(int layout, Class<T> kind, Consumer<T> onClick) {
        super(layout, kind, (view, item) -> {
            // kind.cast throws if the item is of another class, so this delegate must only be
            // given items of type T.
            T notification = kind.cast(item);
            ((TextView) view.findViewById(R.id.title)).setText(notification.getTitle());
            ((TextView) view.findViewById(R.id.date)).setText(notification.getDate());
            // A viewed value of 0 counts as unread. INVISIBLE rather than GONE keeps the mark's
            // space, so the row layout does not shift between states.
            view.findViewById(R.id.unread).setVisibility(notification.getViewed() == 0 ? View.VISIBLE : View.INVISIBLE);
            // A release update fills the subtitle and poster from the release. A reply joins its
            // release name and comment text and puts the user's avatar in the same poster view.
            if (notification instanceof NotificationRelease) {
                NotificationRelease release = (NotificationRelease) notification;
                ((TextView) view.findViewById(R.id.subtitle)).setText(release.getSubtitle());
                Picasso.get().load(release.getReleasePoster()).into((ImageView) view.findViewById(R.id.poster));
            } else if (notification instanceof NotificationComment) {
                NotificationComment comment = (NotificationComment) notification;
                ((TextView) view.findViewById(R.id.subtitle)).setText(comment.getReleaseName() + ": " + comment.getCommentText());
                Picasso.get().load(comment.getUserAvatar()).into((ImageView) view.findViewById(R.id.poster));
            }
            // The listener is set again on every bind, replacing the previous item's, so a
            // recycled row hands on the notification it shows now.
            view.setOnClickListener(v -> onClick.accept(notification));
        });
    }
}
