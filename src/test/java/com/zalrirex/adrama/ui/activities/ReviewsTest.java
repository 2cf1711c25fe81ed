/*
 * Tests ReviewsActivity against ApiServer's reviews array. open launches the app without start
 * dialogs, builds the screen and waits until presenter.reviews holds more than one item.
 * presenter.reviews mixes Review objects with other items, such as the sort header at position 0,
 * so review finds a review by id and row scrolls to its adapter position before reading the view
 * holder. stored reads the server's copy by id, so each step is checked on screen and on the
 * server; signIn before or mid-test changes which taps are allowed.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppTestBase {

    private void signIn() {
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").putInt("role", 1).commit();
    }

    /** The release screen opens its reviews with the release, the user's vote and their review (0: none yet). */
    private ReviewsActivity open(int releaseId, Integer reviewId) {
        server.data.remove("announcement");
        server.data.remove("update");
        launch();
        Intent intent = new Intent(App.instance, ReviewsActivity.class).putExtra("release_id", releaseId).putExtra("rating_vote", 0);
        // With null the review_id extra is left out; open(1, 0) passes 0.
        if (reviewId != null) {
            intent.putExtra("review_id", reviewId);
        }
        ReviewsActivity screen = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        // More than one item means at least one review beside the header.
        idleUntil(() -> screen.presenter.reviews.size() > 1);
        return screen;
    }

    private static View row(ReviewsActivity screen, Review review) {
        int position = screen.presenter.reviews.indexOf(review);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list
        // scrolls first and the looper runs 50 ms.
        screen.recyclerView.scrollToPosition(position);
        idleFor(50);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Review review(ReviewsActivity screen, int id) {
        for (Object item : screen.presenter.reviews) {
            if (item instanceof Review && ((Review) item).getId() == id) {
                return (Review) item;
            }
        }
        // Null when absent, which tests use to wait for a deletion.
        return null;
    }

    private JsonObject stored(int id) {
        for (JsonElement review : server.data.getAsJsonArray("reviews")) {
            if (review.getAsJsonObject().get("id").getAsInt() == id) {
                return review.getAsJsonObject();
            }
        }
        return null;
    }

    private static AlertDialog reviewForm(ReviewsActivity screen) {
        // The form is a DialogFragment tagged "new_review"; the short idle lets pending fragment
        // work run before the lookup.
        idleFor(50);
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_review")).getDialog();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInUserWritesEditsAndDeletesAReview() {
        signIn();
        // With review_id 0 the screen opens the review form by itself, as no tap comes before
        // reviewForm.
        ReviewsActivity screen = open(1, 0);
        AlertDialog form = reviewForm(screen);
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(7);
        ((EditText) form.findViewById(R.id.text)).setText("Хорошая дорама. [s]Герой уедет.[/s] Смотрите.");
        // Posting creates review 4 with rating 7 for user 1 and raises the count to 3.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> review(screen, 4) != null);
        assertEquals(7, stored(4).get("rating").getAsInt());
        assertEquals(1, stored(4).get("user_id").getAsInt());
        assertEquals(3, screen.presenter.reviewCount);
        View mine = row(screen, review(screen, 4));
        // Text inside [s]...[/s] is hidden in the row until revealed.
        assertFalse(text(mine, R.id.text).contains("Герой уедет"));

        mine.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        form = reviewForm(screen);
        // Editing refills the form with the raw text, tags included, and the rating 7.
        assertEquals("Хорошая дорама. [s]Герой уедет.[/s] Смотрите.", ((EditText) form.findViewById(R.id.text)).getText().toString());
        assertEquals(7, (int) ((RatingBar) form.findViewById(R.id.ratingBar)).getRating());
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) form.findViewById(R.id.text)).setText("Передумала: середина скучная.");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> stored(4).get("rating").getAsInt() == 5);
        idleUntil(() -> text(row(screen, review(screen, 4)), R.id.text).equals("Передумала: середина скучная."));

        row(screen, review(screen, 4)).findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        idleUntil(() -> review(screen, 4) == null);
        assertNull(stored(4));
        // After the delete the result reports count 2 and "reviews" "ok".
        screen.onBackPressed();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("count", -1));
        assertEquals("ok", result.getStringExtra("reviews"));
    }

    @Test
    public void reviewsPageSortHideSpoilersTakeVotesFromSignedInUsersAndOpenTheirComments() {
        ReviewsActivity screen = open(1, null);
        // A page holds one review here, so the second page follows as the first's end shows.
        idleUntil(() -> screen.presenter.reviews.size() == 3);
        assertEquals(2, ((Review) screen.presenter.reviews.get(1)).getId());
        // One "reviews" request per page, two pages.
        assertEquals(2, server.requests.stream().filter("reviews"::equals).count());

        View leo = row(screen, review(screen, 1));
        TextView text = leo.findViewById(R.id.text);
        assertFalse(text.getText().toString().contains("Отец героя жив."));
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("Сильная история о семье. Отец героя жив. Советую всем.", text.getText().toString());

        // Signed out, a vote only shows a toast; after signIn the same view records the vote under
        // key "1" and the label becomes "Полезно 2".
        leo.findViewById(R.id.like).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Данная функция"));
        signIn();
        leo.findViewById(R.id.like).performClick();
        idleUntil(() -> stored(1).getAsJsonObject("votes").has("1"));
        idleUntil(() -> text(row(screen, review(screen, 1)), R.id.like).equals("Полезно 2"));

        row(screen, review(screen, 1)).findViewById(R.id.comments).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The comments screen opens in "review" view for review 1 and shows 3 comments.
        assertEquals("review", intent.getStringExtra("view"));
        assertEquals(1, intent.getIntExtra("review_id", 0));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        idleUntil(() -> comments.comments.size() == 3);
        comments.commentInput.setText("Согласен полностью");
        comments.sendButton.performClick();
        // The server's comments array holds all comments, 26 after this one.
        idleUntil(() -> server.data.getAsJsonArray("comments").size() == 26);
        // The screen counts the new comment once the answer is in, before going back.
        idleUntil(() -> texts(comments.recyclerView).contains("Согласен полностью"));
        comments.onBackPressed();
        // The comments screen's result intent is delivered to the reviews screen, which updates
        // the row's count to 3.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
        idleUntil(() -> text(row(screen, review(screen, 1)), R.id.comments).equals("Комментарии: 3"));

        screen.recyclerView.scrollToPosition(0);
        idleFor(50);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Sort item 1 is stored as sortreviews 2 and the list reloads with review 1 at position 1.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        idleUntil(() -> screen.presenter.reviews.size() == 3 && screen.presenter.reviews.get(1) == review(screen, 1));
        assertEquals(2, App.preferences.getInt("sortreviews", 0));
    }

    @Test
    public void ownReviewsTakeNoVotesAndClosedOnesNoComments() {
        signIn();
        // On release 2, review 3 is mira's own; voting on it shows a toast and leaves its votes
        // empty.
        ReviewsActivity screen = open(2, null);
        View mine = row(screen, review(screen, 3));
        mine.findViewById(R.id.like).performClick();
        idleUntil(() -> "Нельзя оценить свой отзыв".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stored(3).getAsJsonObject("votes").size());

        mine.findViewById(R.id.comments).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The comments screen opened for this review hides add_comment.
        assertEquals(View.GONE, comments.findViewById(R.id.add_comment).getVisibility());
    }
}
