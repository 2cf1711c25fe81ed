/*
 * Tests the comments screens over the stub server. It covers a release's comments with paging,
 * refresh, posting, spoilers, replies and sort order; the per-comment menu; an episode's
 * discussion and the list of episode discussions; and screens opened directly from
 * notification-style intents. Each CommentsActivity is built from the intent the previous screen
 * recorded, and open() waits until its presenter has finished loading and shows items. Checks read
 * both the screen (presenter counts, bound rows, toasts, dialogs) and the server's JSON data,
 * where stored() finds a comment by id. Results from child screens are passed back with
 * receiveResult so the tests can check that totals flow up to the parent screen.
 */
package com.zalrirex.adrama.ui.activities.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentShowReplies;
import com.zalrirex.adrama.model.comments.EpisodeComments;
import com.zalrirex.adrama.ui.activities.UserActivity;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;
import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CommentsTest extends ReleaseTestBase {

    @Before
    public void signedInAsMira() {
        // Without start-up dialogs, the latest dialog in these tests is one the comments screens
        // show.
        server.data.remove("announcement");
        server.data.remove("update");
        // Signed in with a token and role 1 before every test; the final test clears this to check
        // what a signed-out user may do.
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").putInt("role", 1).commit();
    }

    /**
     * Set by releaseComments so tests can read the release screen's comment counter.
     */
    private DetailsFragment details;

    /** Opens the release from Home and its comments from the release screen's button. */
    private CommentsActivity releaseComments() {
        return releaseComments(openRelease("Лунный сад"));
    }

    private CommentsActivity releaseComments(DetailsFragment release) {
        details = release;
        release.getView().findViewById(R.id.comments).performClick();
        // activity is the release's host from ReleaseTestBase; the comments button records its
        // intent there.
        return open(shadowOf(activity).getNextStartedActivity());
    }

    private static CommentsActivity open(Intent intent) {
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // Waits for the first page: loading has stopped and at least one item is shown.
        idleUntil(() -> !screen.presenter.loading && !screen.comments.isEmpty());
        return screen;
    }

    /** The row showing the item, scrolled into view. */
    private static View row(CommentsActivity screen, Object item) {
        // item must be an element of comments; indexOf compares with equals, and a missing item
        // gives -1, which fails below.
        int position = screen.comments.indexOf(item);
        screen.recyclerView.scrollToPosition(position);
        // The short idle lets the list lay out the scrolled row, so its view holder is found
        // instead of null.
        idleFor(50);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when no shown Comment has the id, for example before a posted comment arrives;
     * the waits on shown(...) != null rely on that.
     */
    private static Comment shown(CommentsActivity screen, int id) {
        for (Object item : screen.comments) {
            if (item instanceof Comment && ((Comment) item).getId() == id) {
                return (Comment) item;
            }
        }
        return null;
    }

    private static String rowText(CommentsActivity screen, int id) {
        return ((TextView) row(screen, shown(screen, id)).findViewById(R.id.text)).getText().toString();
    }

    private static void send(CommentsActivity screen, String text) {
        screen.commentInput.setText(text);
        screen.sendButton.performClick();
    }

    private JsonObject stored(int id) {
        for (JsonElement comment : server.data.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("id").getAsInt() == id) {
                return comment.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject last() {
        // Takes the array's size as the newest id, which holds only while ids run from 1 with no
        // gaps: with 26 stored and one new post, last() is comment 27.
        return stored(server.data.getAsJsonArray("comments").size());
    }

    private static void pickMenuItem(int index) {
        // Robolectric does not show the popup, so the item at the index is passed straight to its
        // click listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }

    private static void openMenu(CommentsActivity screen, int id) {
        row(screen, shown(screen, id)).findViewById(R.id.container).performClick();
    }

    private static void tapInMenu(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void releaseCommentsPageRefreshSortAndTakeNewCommentsAndReplies() {
        CommentsActivity screen = releaseComments();
        assertEquals("20", details.commentsCountText.getText().toString());
        assertEquals("Комментарии", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // The first page holds 5 items; a large scroll reaches the end, which loads the next page
        // and brings the count to 7.
        assertEquals(5, screen.presenter.items.size());
        screen.recyclerView.scrollBy(0, 100_000);
        idleUntil(() -> screen.presenter.items.size() == 7);

        // A copy of comment 6 stored as comment 26, so a refresh must put it first.
        JsonObject another = stored(6).deepCopy();
        another.addProperty("id", 26);
        another.addProperty("text", "Свежий комментарий");
        server.data.getAsJsonArray("comments").add(another);
        // Back at the top, the refresh listener is taken from SwipeRefreshLayout's private
        // mListener field and called directly, as a pull-down would.
        screen.recyclerView.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.refreshLayout, "mListener")).onRefresh();
        // A refresh reloads only the first page: 5 items again, now starting with comment 26.
        idleUntil(() -> screen.presenter.items.size() == 5 && screen.presenter.items.get(0).getId() == 26);

        // Whitespace-only text is refused on the device with a toast, and the server still holds
        // 26 comments.
        send(screen, "   ");
        assertEquals("Напишите комментарий", ShadowToast.getTextOfLatestToast());
        assertEquals(26, server.data.getAsJsonArray("comments").size());

        send(screen, "Моё мнение о дораме");
        // Each post appears at the top; its id follows from the 26 stored, so 27, then 28.
        idleUntil(() -> screen.presenter.items.get(0).getId() == 27);
        screen.spoilerSwitch.setChecked(true);
        send(screen, "В конце все поженятся");
        idleUntil(() -> screen.presenter.items.get(0).getId() == 28);
        assertEquals(0, stored(27).get("spoiler").getAsInt());
        assertEquals(1, stored(28).get("spoiler").getAsInt());
        // The spoiler row hides its text until its spoiler view is tapped.
        View spoilerRow = row(screen, shown(screen, 28));
        assertEquals(View.GONE, spoilerRow.findViewById(R.id.text).getVisibility());
        spoilerRow.findViewById(R.id.spoiler).performClick();
        assertEquals(View.VISIBLE, spoilerRow.findViewById(R.id.text).getVisibility());

        // Reply sets a target shown above the input, so the next post is stored with parent_id 27.
        row(screen, shown(screen, 27)).findViewById(R.id.reply).performClick();
        assertEquals("Ответ для mira", screen.replyForView.getText().toString());
        send(screen, "Дополню сама себя");
        idleUntil(() -> shown(screen, 29) != null);
        assertEquals(27, last().get("parent_id").getAsInt());
        // The reply is inserted directly after its parent in the shown list.
        assertEquals(screen.comments.indexOf(shown(screen, 27)) + 1, screen.comments.indexOf(shown(screen, 29)));
        // 20 at the start, plus the refreshed comment 26 and the posts 27, 28 and 29, gives 24.
        assertEquals(24, screen.presenter.totalCount);

        // The first row holds the sort control; menu item 1 stores 2 under "sortcomments" and
        // reloads so that comment 1 comes first.
        row(screen, screen.comments.get(0)).findViewById(R.id.sort).performClick();
        pickMenuItem(1);
        idleUntil(() -> screen.presenter.items.size() == 5 && screen.presenter.items.get(0).getId() == 1);
        assertEquals(2, App.preferences.getInt("sortcomments", 0));

        // Opened again from Home, the release's info counts the comments on the server.
        screen.finish();
        // Back to Home and open the release again: its counter is reloaded from the server and now
        // reads 24.
        activity.onBackPressed();
        idleUntil(() -> top() instanceof HomeFragment);
        click(top().getView(), "Лунный сад");
        DetailsFragment again = top(DetailsFragment.class);
        idleUntil(() -> again.commentsCountText.getText().toString().equals("24"));
    }

    @Test
    public void theCommentMenuVotesCopiesReportsEditsAndDeletesAndLongThreadsOpenTheirScreen() {
        CommentsActivity screen = releaseComments();
        // The author's name opens the author's profile, with comment 6's user id and name as
        // extras.
        row(screen, shown(screen, 6)).findViewById(R.id.username).performClick();
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(2, author.getIntExtra("user_id", 0));
        assertEquals("leo", author.getStringExtra("user_name"));

        row(screen, shown(screen, 6)).findViewById(R.id.like).performClick();
        idleUntil(() -> "Плюс учтён, рейтинг комментария: 1".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the vote in comment 6's "votes" under key "1" with value 1.
        assertEquals(1, stored(6).getAsJsonObject("votes").get("1").getAsInt());

        openMenu(screen, 6);
        tapInMenu(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(stored(6).get("text").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        openMenu(screen, 6);
        // Comment 6 is by another author, as checked above, and its menu hides the edit item.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.edit).getVisibility());
        tapInMenu(R.id.report);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edit_text)).setText("Спойлер без пометки");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.data.getAsJsonArray("reports").size() == 1);
        assertEquals(6, server.data.getAsJsonArray("reports").get(0).getAsJsonObject().get("id").getAsInt());
        // A reported comment is hidden in its row at once, and the report stored on the server
        // names comment 6.
        assertEquals("Комментарий скрыт", rowText(screen, 6));

        // Comment 7's menu offers editing; the new text must reach both the server and the row.
        openMenu(screen, 7);
        tapInMenu(R.id.edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Исправленный текст");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Исправленный текст".equals(stored(7).get("text").getAsString()));
        idleUntil(() -> "Исправленный текст".equals(rowText(screen, 7)));

        openMenu(screen, 5);
        tapInMenu(R.id.delete);
        // Deleting marks the stored comment with deleted = 1 instead of removing it, and its row
        // shows the deleted text.
        idleUntil(() -> stored(5).get("deleted").getAsInt() == 1);
        idleUntil(() -> "Комментарий удалён".equals(rowText(screen, 5)));
        // One less than the 20 at the start.
        assertEquals(19, screen.presenter.totalCount);

        // The second page brings the "show replies" item for comment 2's long thread.
        screen.recyclerView.scrollBy(0, 100_000);
        idleUntil(() -> screen.presenter.items.size() == 7);
        Object moreReplies = null;
        for (Object item : screen.comments) {
            if (item instanceof CommentShowReplies && ((CommentShowReplies) item).getCommentId() == 2) {
                moreReplies = item;
            }
        }
        row(screen, moreReplies).performClick();
        // The thread screen is started for a result, with the parent comment id 2 as an extra.
        Intent repliesIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(2, repliesIntent.getIntExtra("comment_parent_id", 0));
        CommentsActivity replies = open(repliesIntent);
        // Five replies a page: the second follows as the first one's end shows.
        idleUntil(() -> replies.presenter.items.size() == 10);
        send(replies, "Ответ в длинной ветке");
        // Waits for pageCount to be back to 1 after the post, then checks that the reply went to
        // comment 2.
        idleUntil(() -> replies.presenter.pageCount == 1);
        assertEquals(2, last().get("parent_id").getAsInt());
        replies.onBackPressed();
        // Passing the thread screen's result back raises this screen's total from 19 to 20,
        // counting the new reply.
        shadowOf(screen).receiveResult(repliesIntent, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        assertEquals(20, screen.presenter.totalCount);
        screen.recyclerView.scrollToPosition(0);
        idleFor(50);
        // The first row is the header and shows the updated total.
        assertEquals("Комментарии: 20", ((TextView) row(screen, screen.comments.get(0)).findViewById(R.id.total)).getText().toString());
    }

    /** The season's row of the episode. */
    private static View episodeRow(EpisodesFragment season, String title) {
        // Only attached children are searched, so the episode's row must already be on screen, or
        // this throws.
        RecyclerView list = season.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void anEpisodesDiscussionTakesItsPostsAndTheReleasesEpisodeDiscussionsCountThem() {
        EpisodesFragment season = openSeason();
        View first = episodeRow(season, "1 серия");
        // Episode 1's row shows its 2 stored comments before anything is posted.
        assertEquals("2", ((TextView) first.findViewById(R.id.comments_count)).getText().toString());
        first.findViewById(R.id.comments).performClick();
        CommentsActivity discussion = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Лунный сад", ((Toolbar) discussion.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("1 серия", ((Toolbar) discussion.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals(2, discussion.presenter.items.size());
        send(discussion, "Серия понравилась");
        idleUntil(() -> discussion.presenter.totalCount == 3);
        // The post is stored against episode 1101 with type 2; the review post below gets type 3.
        assertEquals(1101, last().get("media_id").getAsInt());
        assertEquals(2, last().get("type").getAsInt());
        discussion.finish();

        // The release's comments lead to its episodes' discussions, the new post counted.
        activity.onBackPressed();
        // Two back presses return to the release screen, which the next line takes from the top of
        // the stack.
        activity.onBackPressed();
        CommentsActivity screen = releaseComments(top(DetailsFragment.class));
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.episodes, 0);
        Intent episodesIntent = shadowOf(screen).getNextStartedActivity();
        EpisodeCommentsActivity episodes = Robolectric.buildActivity(EpisodeCommentsActivity.class, episodesIntent).setup().get();
        idleUntil(() -> episodes.adapter.getItemCount() == 3);
        RecyclerView list = episodes.findViewById(R.id.recyclerView);
        idleFor(50);
        // Each row lists the episode, the release and its count; episode 1 now shows 3 after the
        // post above.
        assertEquals("[1 серия, Лунный сад, 3, 2 серия, Лунный сад, 1, 3 серия, Лунный сад, 0]", texts(list).toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent episodeIntent = shadowOf(episodes).getNextStartedActivity();
        CommentsActivity episode = open(episodeIntent);
        send(episode, "Пересмотрела ещё раз");
        idleUntil(() -> episode.presenter.totalCount == 4);
        episode.onBackPressed();
        // Posting once more makes 4, and handing back the result updates that episode's row count.
        shadowOf(episodes).receiveResult(episodeIntent, Activity.RESULT_OK, shadowOf(episode).getResultIntent());
        idleFor(50);
        assertEquals("4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comments_count)).getText().toString());
    }

    @Test
    public void notificationsOpenAThreadsRepliesAndAReviewsComments() {
        // The app must be running before screens are opened straight from intents.
        launch();
        // NotificationsFragment and the push service open a reply this way.
        CommentsActivity thread = open(new Intent(App.instance, CommentsActivity.class).putExtra("release_title", "Лунный сад")
                .putExtra("release_id", 1).putExtra("episode_id", 0).putExtra("comment_parent_id", 2).putExtra("view", "replies"));
        assertEquals("Лунный сад", ((Toolbar) thread.findViewById(R.id.toolbar)).getTitle().toString());
        // In the replies view the thread opens on its first reply, not on the parent comment.
        assertEquals("Ответ в ветке №1", ((Comment) thread.comments.get(0)).getText());
        thread.recyclerView.scrollBy(0, 100_000);
        idleUntil(() -> thread.presenter.items.size() == 10);
        // Replying to comment 17 stores the post under thread 2 with reply_id 17, and the new
        // comment names 17's author as the one it answers.
        row(thread, shown(thread, 17)).findViewById(R.id.reply).performClick();
        send(thread, "Отвечаю на последний");
        // Id 26, because 25 comments are stored at this point.
        idleUntil(() -> shown(thread, 26) != null);
        assertEquals(2, last().get("parent_id").getAsInt());
        assertEquals(17, last().get("reply_id").getAsInt());
        assertEquals("leo", shown(thread, 26).getReplyFor());

        // The push service opens a reply to a review this way.
        CommentsActivity review = open(new Intent(App.instance, CommentsActivity.class).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("release_title", "Лунный сад").putExtra("release_id", 1).putExtra("review_id", 1).putExtra("view", "review"));
        // The review view has its own title and loads the review's 2 comments.
        assertEquals("Комментарии к отзыву", ((Toolbar) review.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, review.presenter.items.size());
        ((Toolbar) review.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.review, 0);
        // The review menu item shows the review's text in a dialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Сильная история"));
        send(review, "Отличный отзыв");
        idleUntil(() -> review.presenter.totalCount == 3);
        assertEquals(3, last().get("type").getAsInt());
    }

    @Test
    public void shortReportsAndPostsWhenSignedOutAreRefused() {
        CommentsActivity screen = releaseComments();
        openMenu(screen, 6);
        tapInMenu(R.id.report);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edit_text)).setText("Фу");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(200);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Жалоба слишком короткая"));
        assertEquals(0, server.data.getAsJsonArray("reports").size());

        // Clearing prefs signs the user out; the post is refused with a toast, nothing is stored
        // (still 25), and the typed text stays in the input.
        App.prefs.edit().clear().commit();
        send(screen, "Анонимное мнение");
        idleUntil(() -> "Требуется авторизация".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, server.data.getAsJsonArray("comments").size());
        assertFalse(screen.commentInput.getText().toString().isEmpty());
    }
}
