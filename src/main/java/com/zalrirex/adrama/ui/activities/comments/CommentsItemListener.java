/*
 * Covers several parts of the comments screen, with the index passed in choosing the behaviour:
 * toolbar menu clicks, header and footer row binding, and comment rows through
 * CommentItemDelegate. State lives in the activity's CommentsPresenter. The menu and vote actions
 * set selectedComment first, so the presenter's follow-up calls act on that comment. Paging goes
 * through loadPage, which picks comment or reply loading by the presenter's source.
 */
package com.zalrirex.adrama.ui.activities.comments;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adapters.AdapterItemDelegate;

import common.CommonUtils;
import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentShowReplies;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import delegate.CommentItemDelegate;

import holder.ItemViewHolder;

/**
 * The comments screen's menus and rows: 1 the toolbar's episode discussions, 2 the toolbar's review
 * text; rows: 0 the total with the sort choice, 3 a comment's menu, 4 a comment, 5 a reply (with
 * whom it answers), 6 the next page, 7 a thread's remaining replies.
 */
public final class CommentsItemListener implements Toolbar.OnMenuItemClickListener, AdapterItemDelegate.Binder,
        CommentItemDelegate.Listener {

    /**
     * Both what the sort popup shows and the titles CommentsActivity.applySortOrder receives with
     * the chosen item.
     */
    private static final String NEWEST = "Сначала новые";
    private static final String OLDEST = "Сначала старые";

    private final CommentsActivity activity;
    private final int index;

    public CommentsItemListener(CommentsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Index 1 opens episode discussions, copying the release id and title from this screen's
        // intent extras. Any other index shows the review text held by the presenter.
        if (index == 1) {
            activity.startActivity(new Intent(activity, EpisodeCommentsActivity.class)
                    .putExtra("release_id", activity.getIntent().getExtras().getInt("release_id"))
                    .putExtra("release_title", activity.getIntent().getExtras().getString("release_title")));
        } else {
            activity.showReviewDialog(activity.presenter.reviewText);
        }
        return true;
    }

    @Override
    public void bind(View view, Object item) {
        CommentsPresenter presenter = activity.presenter;
        switch (index) {
            case 0:
                ((TextView) view.findViewById(R.id.total)).setText("Комментарии: " + presenter.totalCount);
                TextView sortMode = view.findViewById(R.id.sort);
                // The stored "sortcomments" value defaults to 1; 1 shows NEWEST and any other
                // value shows OLDEST.
                sortMode.setText(App.preferences.getInt("sortcomments", 1) == 1 ? NEWEST : OLDEST);
                sortMode.setOnClickListener(v -> {
                    PopupMenu popup = new PopupMenu(activity, sortMode);
                    popup.getMenu().add(NEWEST);
                    popup.getMenu().add(OLDEST);
                    popup.setOnMenuItemClickListener(menuItem -> {
                        CommentsActivity.applySortOrder(activity, sortMode, menuItem);
                        return true;
                    });
                    popup.show();
                });
                break;
            case 6:
                view.setOnClickListener(v -> {
                    // Clicks are ignored while a load runs or after the end is reached, which
                    // stops duplicate or past-the-end requests; otherwise the next page is asked
                    // for, such as page 3 after page 2.
                    if (!presenter.loading && !presenter.endReached) {
                        loadPage(presenter, presenter.currentPage + 1);
                    }
                });
                break;
            // Every other index, 7 among them, expects a CommentShowReplies item and loads that
            // thread's remaining replies on click.
            default:
                view.setOnClickListener(v -> CommentsActivity.loadReplies(activity, (CommentShowReplies) item));
                break;
        }
    }

    @Override
    public void onItem(ItemViewHolder holder, Object item) {
        Comment comment = (Comment) item;
        // CommentBinder reaches index 3 with a null holder, so this branch must return before the
        // holder is used.
        if (index == 3) {
            showMenu(comment);
            return;
        }
        holder.setText(R.id.username, comment.getUserName());
        holder.setText(R.id.user_tag, comment.getUserTag());
        // Colour codes: 1 is gold, 2 green, 3 red, and any other value uses the primary text
        // colour.
        int color = comment.getColor() == 1 ? activity.goldColor : comment.getColor() == 2 ? activity.greenColor
                : comment.getColor() == 3 ? activity.redColor : activity.textPrimaryColor;
        holder.setTextColor(R.id.username, color);
        ImageView poster = (ImageView) holder.findView(R.id.poster);
        // A null avatar skips Picasso; for a set avatar, the same default image serves as the
        // placeholder while it loads.
        if (comment.getAvatar() == null) {
            poster.setImageResource(R.drawable.avatar);
        } else {
            Picasso.get().load(comment.getAvatar()).placeholder(R.drawable.avatar).into(poster);
        }
        // Votes go to the selected comment.
        holder.setClickListener(R.id.like, v -> rate(comment, true));
        holder.setClickListener(R.id.dislike, v -> rate(comment, false));
        // The last argument is true only for index 5, the reply row.
        activity.bindComment(comment, holder, index == 5);
    }

    private void rate(Comment comment, boolean like) {
        // Must be set before rateComment, which is given only the vote's direction.
        activity.presenter.selectedComment = comment;
        activity.presenter.rateComment(like);
    }

    /**
     * The comment becomes the selected one, and its menu offers what the user may do with it: a
     * signed-in user reports others' comments and edits or deletes their own; a moderator
     * (role 3 and above) deletes others' comments and bans their authors.
     */
    private void showMenu(Comment comment) {
        CommentsPresenter presenter = activity.presenter;
        presenter.selectedComment = comment;
        boolean signedIn = !CommonUtils.getToken().isEmpty();
        boolean own = signedIn && CommonUtils.getLogin().equals(comment.getUserName());
        boolean present = comment.getDeleted() != 1;
        boolean moderator = signedIn && CommonUtils.getRole() >= 3;
        // Of the six flags, only the fifth and sixth do not depend on getDeleted(): the fifth
        // passes isHidden as it is, and the sixth needs only a moderator who is not the author.
        // The first flag also requires that the comment is not hidden.
        presenter.getViewState().showCommentMenu(comment, signedIn && !own && present && !comment.isHidden(), own && present,
                own && present, moderator && !own && present, comment.isHidden(), moderator && !own);
    }

    /** Asks for a page of the list: a list's comments, or the replies of the screen's thread. */
    static void loadPage(CommentsPresenter presenter, int page) {
        // A "comments" or "review" source pages through loadComments; any other source loads the
        // replies stored under episodeId.
        if (presenter.source.equals("comments") || presenter.source.equals("review")) {
            presenter.loadComments(page);
        } else {
            presenter.loadReplies(presenter.episodeId, page);
        }
    }
}
