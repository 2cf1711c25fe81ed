/*
 * Shows a paged comment list for a release, an episode, a review or one comment's replies, chosen
 * by the "view" extra and the other intent extras. onCreate reads the extras and builds the
 * toolbar, the input bar and the adapter, and the injected CommentsPresenter then drives the
 * screen through the CommentsView methods here. User actions go back through listener objects
 * built with this activity and a mode number, and through the static helpers below, which run
 * RxJava requests and register each Disposable with the presenter. A replies screen is another
 * instance of this activity started for a result, and the count it returns is added to
 * presenter.totalCount.
 */
package com.zalrirex.adrama.ui.activities.comments;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentChild;
import com.zalrirex.adrama.model.comments.CommentShowMore;
import com.zalrirex.adrama.model.comments.CommentShowReplies;
import com.zalrirex.adrama.model.comments.CommentTotalSort;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import common.Texts;

import commentsview.CommentsCallback;
import commentsview.CommentsView;

import consumers.CommentSentConsumer;

import delegate.CommentItemDelegate;

import dialogs.CommentDialogListener;

import holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import layouts.LayoutListener;

import listeners.ValueClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;
import io.reactivex.rxjava3.disposables.Disposable;

public class CommentsActivity extends MvpAppCompatActivity
        implements CommentsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Moxy injects this through CommentsPresenterField. The static helpers reach its api,
     * disposables, ids and paging flags directly, so changes to those fields affect this class.
     */
    @InjectPresenter
    CommentsPresenter presenter;

    /**
     * This zero serves as the transition animation resource in onPause and as the flags argument
     * to hideSoftInputFromWindow.
     */
    public static final int NONE = 0;
    public int redColor;
    public int greenColor;
    /**
     * Taken from the "view" extra, for example "comments", "review" or the "replies" value set by
     * openRepliesScreen. onCreate, onRefresh and onBackPressed branch on it.
     */
    public String viewMode;
    public int textPrimaryColor;
    public int textSecondaryColor;
    public ImageButton sendButton;
    public TextView replyForView;
    public List comments = new ArrayList<>();
    /**
     * clearFocus resets this to 0, so hiding the keyboard or touching the list drops it.
     */
    public int replyPosition = 0;

    public int pendingId;
    public SwitchCompat spoilerSwitch;
    public CommentsScrollListener scrollListener;
    public Dialog loadingDialog;
    public RecyclerView recyclerView;
    public EditText commentInput;
    public final HashMap commentsById = new HashMap<>();
    public SwipeRefreshLayout refreshLayout;
    public int goldColor;
    public ItemAdapter adapter;

    @Override
    public void setPageCount(int count) {
        // Stores the value on the scroll listener, which exists only after onCreate has created
        // it; setScrollState has the same dependency.
        scrollListener.pageCount = count;
    }

    @Override
    public void setRefreshing(boolean enabled) {
        refreshLayout.setRefreshing(enabled);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both enter and exit resources turns off the transition animation. This
        // matches the FLAG_ACTIVITY_NO_ANIMATION flag set on replies screens.
        overridePendingTransition(NONE, NONE);
    }

    public void clearFocus(View view) {
        hideKeyboard(view);
        commentInput.clearFocus();
        replyPosition = 0;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), NONE);
    }

    @Override
    public void setScrollState(int page) {
        scrollListener.page = page;
    }

    @Override
    public void refreshCommentAt(int position) { adapter.notifyItemChanged(position); }

    @Override
    public void scrollToPosition(int position) {
        // Posting defers the scroll to the view's message queue, after the current pass has
        // finished, so that a position just added through an adapter notification can be reached.
        recyclerView.post(() -> recyclerView.scrollToPosition(position));
    }

    @Override
    public void showReviewDialog(String review) {
        showAlert("Отзыв", review);
    }


    @Override
    public void openRepliesScreen(int commentId) {
        // Starts another instance of this same activity in "replies" mode for the given comment,
        // copying the release title and the release and episode ids from this screen's extras.
        // onActivityResult does not check request code 11 and takes the returned count from any
        // result.
        Intent repliesIntent = new Intent(this, CommentsActivity.class);
        repliesIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        repliesIntent.putExtra("release_title", getIntent().getExtras().getString("release_title"));
        repliesIntent.putExtra("release_id", getIntent().getExtras().getInt("release_id"));
        repliesIntent.putExtra("episode_id", getIntent().getExtras().getInt("episode_id"));
        repliesIntent.putExtra("comment_parent_id", commentId);
        repliesIntent.putExtra("view", "replies");
        startActivityForResult(repliesIntent, 11);
    }

    @Override
    public void onRefresh() {
        // Paging state is reset before the request. The scroll page goes back to 0, endReached is
        // cleared so later pages can load again, and clearList is set on the presenter.
        presenter.getViewState().setScrollState(0);
        presenter.endReached = false;
        presenter.clearList = true;
        String mode = presenter.source;
        // Any source other than "comments" or "review" counts as a replies screen and reloads page
        // 0 of replies for presenter.episodeId. The two list modes reload comments from page 0.
        if (!mode.equals("comments") && !mode.equals("review")) {
            presenter.loadReplies(presenter.episodeId, 0);
        } else {
            presenter.loadComments(0);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // A null message falls back to the generic network-error string.
        showToast((errorMessage == null) ? getString(R.string.network_error) : errorMessage);
    }

    @Override
    public void showToast(String toastMessage) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlert(String title, String body) {
        // The dialog is cancelable and has a single close button, whose null listener just
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom).setTitle(title);
        builder.setMessage(body);
        builder.setCancelable(true);
        builder.setPositiveButton("Закрыть", null);
        builder.show();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the stored reference, so hideLoading
        // dismisses only the dialog stored last.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers a call to hideLoading before showLoading has ever run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void resetInput() {
        // Order matters here. clearFocus hides the keyboard and resets replyPosition before the
        // text is cleared.
        clearFocus(commentInput);
        commentInput.setText("");
        spoilerSwitch.setChecked(false);
        replyForView.setVisibility(View.GONE);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public void showComments(List list) {
        // The list reference itself is kept, so submitReport's indexOf lookup searches this same
        // list. The whole adapter is then redrawn.
        comments = list;
        adapter.setItems(comments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one comment row. Visibility and text are set in every branch because view holders are
     * recycled, so a row must not keep state from an earlier comment. When showReplyFor is false
     * the reply_for_username view is left untouched. The CommentBinder mode numbers 0 to 3 pick
     * the action for each tapped view.
     */
    public void bindComment(Comment comment, ViewHolder viewHolder, boolean showReplyFor) {
        ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        int textColor = textPrimaryColor;
        // Hidden takes precedence over deleted, so a comment that is both shows the hidden
        // placeholder. Either placeholder is drawn in italics in the secondary text color.
        if (!comment.isHidden() && comment.getDeleted() != 1) {
            itemHolder.setText(R.id.text, comment.getText());
        } else {
            Spanned commentText = HtmlCompat.fromHtml(comment.isHidden() ? "<i>Комментарий скрыт</i>" : "<i>Комментарий удалён</i>", HtmlCompat.FROM_HTML_MODE_LEGACY);
            itemHolder.setText(R.id.text, commentText);
            textColor = textSecondaryColor;
        }
        itemHolder.setTextColor(R.id.text, textColor);
        if (showReplyFor) itemHolder.setText(R.id.reply_for_username, comment.getReplyFor());
        itemHolder.setClickListener(R.id.username, new CommentBinder(this, comment, 0));
        itemHolder.setClickListener(R.id.user_tag, new ValueClickListener(15, comment));
        TextView showSpoiler = (TextView) itemHolder.findView(R.id.spoiler);
        // A spoiler value of 1 hides the text behind the spoiler label until the label is tapped;
        // any other value shows the text directly.
        if (comment.getSpoiler() == 1) {
            itemHolder.setVisibility(R.id.text, View.GONE);
            showSpoiler.setVisibility(View.VISIBLE);
            showSpoiler.setOnClickListener(view -> {
                itemHolder.setVisibility(R.id.text, View.VISIBLE);
                showSpoiler.setVisibility(View.GONE);
            });
        } else {
            // Both views are reset because a recycled holder may still have the spoiler layout
            // from an earlier comment.
            itemHolder.setVisibility(R.id.text, View.VISIBLE);
            showSpoiler.setVisibility(View.GONE);
        }
        itemHolder.setText(R.id.date, Texts.formatDate(comment.getDate(), false));
        itemHolder.setViewClickListener(R.id.container, new CommentBinder(this, comment, 1));
        itemHolder.setViewClickListener(R.id.reply, new CommentBinder(this, comment, 2));
        itemHolder.setClickListener(R.id.poster, new CommentBinder(this, comment, 3));
    }

    /**
     * Builds a fresh menu dialog on each call. Reply and copy are always wired, and every other
     * entry is made visible and wired only when its flag is true. The three entries that use
     * DialogActionListener receive the dialog but not the comment, unlike those that use
     * CommentDialogListener.
     */
    @Override
    public void showCommentMenu(Comment comment, boolean displayReport, boolean displayEdit, boolean displayDelete,
                                boolean displayDeleteForOtherUser, boolean displayShow, boolean displayBan) {
        final Dialog commentMenuDialog = new Dialog(this);
        commentMenuDialog.setContentView(R.layout.dialog_comment);
        commentMenuDialog.findViewById(R.id.reply).setOnClickListener(new CommentDialogListener(this, comment, commentMenuDialog, 0));
        commentMenuDialog.findViewById(R.id.copy).setOnClickListener(new CommentDialogListener(this, comment, commentMenuDialog, 1));
        if (displayReport) {
            TextView report = commentMenuDialog.findViewById(R.id.report);
            report.setVisibility(View.VISIBLE);
            report.setOnClickListener(new CommentDialogListener(this, comment, commentMenuDialog, 2));
        }
        if (displayEdit) {
            TextView edit = commentMenuDialog.findViewById(R.id.edit);
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new CommentDialogListener(this, comment, commentMenuDialog, 3));
        }
        if (displayDelete) {
            TextView delete = commentMenuDialog.findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new DialogActionListener(this, commentMenuDialog, 0));
        }
        if (displayDeleteForOtherUser) {
            TextView delete = commentMenuDialog.findViewById(R.id.deleter);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new DialogActionListener(this, commentMenuDialog, 1));
        }
        if (displayShow) {
            TextView show = commentMenuDialog.findViewById(R.id.show);
            show.setVisibility(View.VISIBLE);
            show.setOnClickListener(new DialogActionListener(this, commentMenuDialog, 2));
        }
        if (displayBan) {
            TextView ban = commentMenuDialog.findViewById(R.id.ban);
            ban.setVisibility(View.VISIBLE);
            ban.setOnClickListener(new CommentDialogListener(this, comment, commentMenuDialog, 4));
        }
        commentMenuDialog.show();
    }

    /**
     * Sends a comment with the release and episode ids, title, reply-for name, spoiler flag and
     * deadline. CommentsCallback codes 24 and 25 run on subscribe and on finish, 26 runs on
     * success and 27 on error.
     */
    public void submitNewComment(int releaseId, int episodeId, String text, String title, String replyFor, boolean enableSpoilers, long deadline) {
        CommentsPresenter presenter = this.presenter;
        // Request runs in the background, the result is delivered on the main thread
        // Registered so the presenter can dispose the request when it is torn down.
        Disposable observer = presenter.api.submitComment(releaseId, episodeId, text, title, replyFor, enableSpoilers, deadline)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CommentsCallback(presenter, 24)).doFinally(new CommentsCallback(presenter, 25))
                .subscribe(new CommentsCallback(presenter, 26), new CommentsCallback(presenter, 27));
        presenter.disposables.add(observer);
    }

    /**
     * Reports a comment with the presenter's media and episode ids, using editText's text as the
     * reason. Callback codes 17 to 20 follow the same order: subscribe, finally, success, error.
     */
    public static void submitReport(CommentsActivity activity, EditText editText, Comment comment) {
        CommentsPresenter presenter = activity.presenter;
        String reason = editText.getText().toString();
        // The minimum length of six characters is enforced only when CommonUtils.getRole() is below 3. A short
        // reason shows an alert, sends nothing and leaves the comment as it is.
        if (CommonUtils.getRole() < 3 && reason.length() < 6) {
            presenter.getViewState().showAlert("Длина имеет значение", "Жалоба слишком короткая.");
            return;
        } else {
            Disposable observer = presenter.api.reportComment(comment.getId(), presenter.mediaId, presenter.episodeId, reason)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new CommentsCallback(presenter, 17)).doFinally(new CommentsCallback(presenter, 18))
                    .subscribe(new CommentsCallback(presenter, 19), new CommentsCallback(presenter, 20));
            presenter.disposables.add(observer);
        }
        // Reached only after a request has been sent. The comment is hidden and given the default
        // avatar locally at once, before the server answers, and only its row is redrawn, at the
        // position indexOf finds for this same object in comments.
        comment.setHidden(true);
        comment.setDefaultAvatar();
        activity.adapter.notifyItemChanged(activity.comments.indexOf(comment));
    }

    /**
     * Posts the input text and spoiler switch state as a new comment under presenter.mediaId and
     * mediaType. Codes 21 and 22 run on subscribe and on finish and 23 on error. On success,
     * CommentSentConsumer receives the response along with the sent text and spoiler flag.
     */
    public static void sendComment(CommentsActivity activity, EditText editText, SwitchCompat spoilerSwitch) {
        CommentsPresenter presenter = activity.presenter;
        String text = editText.getText().toString();
        boolean spoiler = spoilerSwitch.isChecked();
        // A reply names the comment it answers; on a replies screen the thread's comment is the
        // parent of a plain post.
        int parentId = presenter.replyTo == null ? 0 : presenter.replyTo.getId();
        CommentSentConsumer onSuccess = new CommentSentConsumer(presenter, text, spoiler);
        Disposable observer = presenter.api.addComment(parentId, presenter.mediaId, presenter.mediaType, text, spoiler)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CommentsCallback(presenter, 21)).doFinally(new CommentsCallback(presenter, 22))
                .subscribe(onSuccess, new CommentsCallback(presenter, 23));
        presenter.disposables.add(observer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are counted. The "count" extra, default 0, is added to
        // totalCount and the adapter is redrawn in full; for example, a total of 40 and a returned
        // count of 3 give 43.
        if (data != null) {
            int commentCount = data.getIntExtra("count", 0);
            presenter.totalCount += commentCount;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // List screens return their total count, while a replies screen returns
        // presenter.pageCount. When the parent is this activity, its onActivityResult adds that
        // value, so a replies screen with pageCount 5 raises the parent's totalCount by 5.
        if (viewMode.equals("comments") || viewMode.equals("review"))
            intent.putExtra("count", presenter.totalCount);
        else
            intent.putExtra("count", presenter.pageCount);
        // The episode id is sent back only when it is positive; -1 is the default when the extra
        // is missing.
        int episodeId = getIntent().getExtras().getInt("episode_id", -1);
        if (episodeId > 0) intent.putExtra("episode_id", episodeId);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Every getIntent().getExtras() read here requires the starting intent to carry extras.
        // "view" must be present too, because viewMode is compared without a null check.
        viewMode = getIntent().getExtras().getString("view");
        // The night bit of uiMode picks the night variants of the primary and secondary text
        // colors. The gold, green and red name colors are read from the same resources in both
        // modes.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            textPrimaryColor = ContextCompat.getColor(this, R.color.night_textPrimary);
            textSecondaryColor = ContextCompat.getColor(this, R.color.night_textSecondary);
        } else {
            textPrimaryColor = ContextCompat.getColor(this, R.color.textPrimary);
            textSecondaryColor = ContextCompat.getColor(this, R.color.textSecondary);
        }
        goldColor = ContextCompat.getColor(this, R.color.userNameGold);
        greenColor = ContextCompat.getColor(this, R.color.userNameGreen);
        redColor = ContextCompat.getColor(this, R.color.userNameRed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Title selection takes the first match. A parent comment id above 0 shows the release
        // title. Otherwise a release id above 0 shows the generic comments title. Otherwise a
        // non-empty release title becomes the title, with the episode title as subtitle, and
        // failing that the episode title is shown alone; for example, release_id 0 with an empty
        // release_title gives only the episode title.
        if (!viewMode.equals("review")) {
            if (getIntent().getExtras().getInt("comment_parent_id") > 0) {
                toolbar.setTitle(getIntent().getExtras().getString("release_title"));
            } else {
                if (getIntent().getExtras().getInt("release_id") > 0) {
                    toolbar.setTitle(R.string.activity_comments);
                } else {
                    if (!getIntent().getExtras().getString("release_title", "").isEmpty()) {
                        toolbar.setTitle(getIntent().getExtras().getString("release_title"));
                        toolbar.setSubtitle(getIntent().getExtras().getString("episode_title"));
                    } else {
                        toolbar.setTitle(getIntent().getExtras().getString("episode_title"));
                    }
                }
            }
        } else {
            // Review mode uses a fixed title and adds the release title as subtitle only when it
            // is non-empty.
            toolbar.setTitle("Комментарии к отзыву");
            if (!getIntent().getExtras().getString("release_title", "").isEmpty())
                toolbar.setSubtitle(getIntent().getExtras().getString("release_title"));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new CommentsClickListener(this, 0));
        // The episodes menu appears only for category "ds" in comments mode with a positive
        // release id. Review mode gets its own menu, and every other case has no menu.
        if (getIntent().getExtras().getString("category", "").equals("ds") && viewMode.equals("comments") && getIntent().getExtras().getInt("release_id") > 0) {
            toolbar.inflateMenu(R.menu.episodes_comment);
            toolbar.setOnMenuItemClickListener(new CommentsItemListener(this, 1));
        } else {
            if (viewMode.equals("review")) {
                toolbar.inflateMenu(R.menu.comments_review_menu);
                toolbar.setOnMenuItemClickListener(new CommentsItemListener(this, 2));
            }
        }
        // Only an explicit 0 hides the input bar; a missing extra reads as -1 and keeps it. When
        // the bar is hidden, spoilerSwitch, replyForView, commentInput and sendButton stay null,
        // which is why the list's touch listener checks commentInput.
        if (getIntent().getExtras().getInt("allow_comments", -1) == 0) {
            findViewById(R.id.add_comment).setVisibility(View.GONE);
        } else {
            spoilerSwitch = findViewById(R.id.spoiler);
            replyForView = findViewById(R.id.reply_for);
            commentInput = findViewById(R.id.comment);
            commentInput.setOnFocusChangeListener((view, hasFocus) -> { if (!hasFocus) hideKeyboard(view); });
            sendButton = findViewById(R.id.send);
            sendButton.setOnClickListener(new CommentsClickListener(this, 1));
        }
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // Comment and CommentChild rows share this listener (mode 3), but each gets its own second
        // listener. Every delegate pairs one layout with one item class.
        CommentsItemListener itemClickListener = new CommentsItemListener(this, 3);
        adapter = new ItemAdapter();
        adapter.addDelegate(new CommentItemDelegate(R.layout.item_comment, Comment.class, itemClickListener, new CommentsItemListener(this, 4)));
        adapter.addDelegate(new CommentItemDelegate(R.layout.item_comment_reply, CommentChild.class, itemClickListener, new CommentsItemListener(this, 5)));
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_comment_show_more, CommentShowMore.class, new CommentsItemListener(this, 6)));
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_comment_show_replies, CommentShowReplies.class, new CommentsItemListener(this, 7)));
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_comment_total_sort, CommentTotalSort.class, new CommentsItemListener(this, 0)));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnLayoutChangeListener(new LayoutListener(3, this));
        recyclerView.setAdapter(adapter);
        // Returning false leaves the touch unconsumed, so the list still scrolls. A touch only
        // drops input focus, hides the keyboard and resets replyPosition.
        recyclerView.setOnTouchListener((view, event) -> { if (commentInput != null) clearFocus(view); return false; });
        // setPageCount and setScrollState write into this object, so they work only once onCreate
        // has reached this line.
        scrollListener = new CommentsScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        // A one-time notice for release comments. It appears only while the "discuss_episodes"
        // preference is false, and the preference is set to true right after, so later visits skip
        // it.
        if (viewMode.equals("comments")
                && getIntent().getExtras().getInt("release_id", -1) > 0
                && !CommonUtils.getBoolean("discuss_episodes")) {
            showAlert("ВНИМАНИЕ!", "Обсуждение вышедших серий перенесено в отдельный раздел в правом верхнем углу.\n\nЗдесь разрешено только обсуждение самой дорамы, а не моменты из серий.\nИсключением является упоминание каких-то моментов из серий в вашем отзыве.");
            CommonUtils.putBoolean("discuss_episodes", true);
        }
    }

    /**
     * Does nothing when the chosen menu title equals the current label. The "Сначала новые" title
     * stores 1 in the sortcomments preference and any other title stores 2. Comments then reload
     * from page 0, and the label is updated afterwards.
     */
    public static void applySortOrder(CommentsActivity activity, TextView sortMode, MenuItem item) {
        String selectedSort = item.getTitle().toString();
        if (!selectedSort.contentEquals(sortMode.getText())) {
            CommentsPresenter presenter = activity.presenter;
            if (selectedSort.equals("Сначала новые")) {
                App.preferences.edit().putInt("sortcomments", 1).apply();
            } else {
                App.preferences.edit().putInt("sortcomments", 2).apply();
            }
            presenter.loadComments(0);
            sortMode.setText(selectedSort);
        }
    }

    /**
     * Searches presenter.items for the Comment whose id matches the item's comment id and makes it
     * presenter.replyTo. The first match ends the search, and no match does nothing. A comment
     * with more than 8 children opens a separate replies screen, and one with 8 or fewer loads its
     * replies in place with page -1; for example, 9 children open a new screen and 8 load inline.
     */
    public static void loadReplies(CommentsActivity activity, CommentShowReplies item) {
        int commentId = item.getCommentId();
        for (int i = 0; i < activity.presenter.items.size(); i++) {
            if ((activity.presenter.items.get(i) instanceof Comment) && ((Comment) activity.presenter.items.get(i)).getId() == commentId) {
                activity.presenter.replyTo = (Comment) activity.presenter.items.get(i);
                if (activity.presenter.replyTo.getChildCount() > 8)
                    activity.presenter.getViewState().openRepliesScreen(commentId);
                else
                    activity.presenter.loadReplies(commentId, -1);
                return;
            }
        }
    }

}
