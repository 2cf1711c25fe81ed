/*
 * Exercises the DetailsFragment actions that change data: favourite, watch list, rating through a
 * review, and complaint. Each test checks both the test server's stored rows and the screen.
 * choose drives the latest PopupMenu by item title, and listOfMira reads user 1's watch-list value
 * for release 1 from server data. Signed-in tests call signIn before openRelease, so the stored
 * account exists when the app starts. The signed-out test checks that nothing reaches the server
 * and that the prompt leads through SignInActivity back to the drawer's account views.
 */
package com.zalrirex.adrama.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.ReviewsActivity;
import com.zalrirex.adrama.ui.activities.auth.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ReleaseActionsTest extends ReleaseTestBase {

    /**
     * Calls the menu's click listener directly, since the shadow popup is never drawn. Titles must
     * match exactly and the first match wins; if none matches, an AssertionError names the missing
     * title.
     */
    private static void choose(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Returns the "list" value of the first watch_lists row with user_id 1 and release_id 1, or 0
     * when there is no such row. So 0 means the release is in no list.
     */
    private int listOfMira() {
        for (JsonElement row : server.data.getAsJsonArray("watch_lists")) {
            if (row.getAsJsonObject().get("user_id").getAsInt() == 1 && row.getAsJsonObject().get("release_id").getAsInt() == 1) {
                return row.getAsJsonObject().get("list").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void signedInTheFavouriteAndTheWatchListChangeOnTheServerAndOnScreen() {
        signIn();
        DetailsFragment details = openRelease("Лунный сад");

        details.favoriteButton.performClick();
        // The server row is awaited first. The icon is then checked by the drawable resource it
        // was created from.
        idleUntil(() -> count("favorites", "user_id", 1) == 1);
        idleUntil(() -> shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_heart_fill);
        // Opened again from its related row, from the kept info, the release shows the mark.
        click(details.connectionsContainer, "Лунный сад");
        DetailsFragment related = top(DetailsFragment.class);
        // A GONE placeholder marks the related screen as loaded, and its heart must already be
        // filled from the kept info.
        idleUntil(() -> related != details && related.placeholderLayout.getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_favorite_heart_fill, shadowOf(related.favoriteButton.getDrawable()).getCreatedFromResId());
        activity.onBackPressed();
        idleUntil(() -> top() == details);

        details.addWatchListButton.performClick();
        choose("В планах");
        // "В планах" stores list 2. The planning count on screen goes from the other user's 1 to
        // 2.
        idleUntil(() -> listOfMira() == 2);
        assertEquals("В планах", details.watchListText.getText().toString());
        assertEquals("2", details.watchList2CountText.getText().toString());

        // In a list, the menu starts with "Удалить", which takes the release out again.
        details.addWatchListButton.performClick();
        choose("Удалить");
        // Removing sends a second "watchlist/change" request and deletes the row, so listOfMira
        // returns 0. The planning count falls back from 2 to 1.
        idleUntil(() -> listOfMira() == 0 && server.requests.stream().filter("watchlist/change"::equals).count() == 2);
        assertEquals("1", details.watchList2CountText.getText().toString());

        // Back in a list and opened again from Home, the user's own list counts once.
        details.addWatchListButton.performClick();
        // "Смотрю" stores list 1. With two other users already watching, the screen reopened from
        // Home must show 3, counting the user's own entry once.
        choose("Смотрю");
        idleUntil(() -> listOfMira() == 1);
        activity.onBackPressed();
        click(top(com.zalrirex.adrama.ui.fragments.tabs.HomeFragment.class).getView(), "Лунный сад");
        DetailsFragment again = top(DetailsFragment.class);
        idleUntil(() -> again != details && again.watchListText.getText().toString().equals("Смотрю"));
        assertEquals("3", again.watchList1CountText.getText().toString());
    }

    @Test
    public void signedOutTheScreenAsksToSignIn() {
        DetailsFragment details = openRelease("Лунный сад");
        // Both buttons are tapped while signed out, and the latest dialog is the sign-in prompt.
        // Neither tap may add a favourite or send any favourites or watchlist request.
        details.favoriteButton.performClick();
        details.addWatchListButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Данная функция доступна только зарегистрированным пользователям."));
        assertEquals(0, count("favorites", "user_id", 1));
        assertTrue(server.requests.stream().noneMatch(path -> path.startsWith("favorites") || path.startsWith("watchlist")));

        // Its "Регистрация" signs in through the drawer's launcher, whose answer shows the account.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // The positive button started the sign-in activity, which is built from that same intent
        // and signed in with the test credentials. Once it finishes, RESULT_OK is handed back for
        // that intent, and the main activity must then show the login and the logout view.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        ((EditText) signIn.findViewById(R.id.usernameEmail)).setText("mira");
        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        signIn.findViewById(R.id.signin).performClick();
        idleUntil(signIn::isFinishing);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idleUntil(() -> activity.loginView.getText().toString().equals("mira"));
        assertEquals(View.VISIBLE, activity.logoutView.getVisibility());
    }

    @Test
    public void aReviewWrittenFromTheRatingIsCountedAndShownAsTheUsersVote() {
        signIn();
        DetailsFragment details = openRelease("Лунный сад");
        // Before the review, the release shows 2 reviews and the unrated label.
        assertEquals("2", details.reviewsCountText.getText().toString());
        assertEquals("Оценить", details.ratingText.getText().toString());
        details.getView().findViewById(R.id.add_rating).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // The rating dialog's positive button started ReviewsActivity, which is built from the
        // recorded intent. Its "new_review" dialog fragment then takes a rating of 7 and a text.
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idleFor(100);
        AlertDialog form = (AlertDialog) ((DialogFragment) reviews.getSupportFragmentManager().findFragmentByTag("new_review")).getDialog();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(7);
        ((EditText) form.findViewById(R.id.text)).setText("Тёплая история, смотрела с мамой.");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's reviews array reaching 4 confirms the review was stored. The reviews
        // activity is then finished by hand.
        idleUntil(() -> server.data.getAsJsonArray("reviews").size() == 4);
        reviews.finish();

        // Opened again, the release's info counts the review and shows its rating as the user's vote.
        activity.onBackPressed();
        idleUntil(() -> top() instanceof com.zalrirex.adrama.ui.fragments.tabs.HomeFragment);
        click(top().getView(), "Лунный сад");
        DetailsFragment again = top(DetailsFragment.class);
        // The count must rise from 2 to 3, and the label must carry the 7 given in the form.
        idleUntil(() -> again.reviewsCountText.getText().toString().equals("3"));
        assertEquals("Моя оценка 7", again.ratingText.getText().toString());
    }

    @Test
    public void aShortComplaintIsRefusedOnScreenALongerOneReachesTheServer() {
        DetailsFragment details = openRelease("Лунный сад");
        details.moreButton.performClick();
        choose("Пожаловаться");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.complaint_text)).setText("ой");
        // The two-letter complaint is refused on screen: a new dialog replaces the form, carrying
        // the "too short" message.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog sent = form;
        idleUntil(() -> ShadowDialog.getLatestDialog() != sent);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("Жалоба слишком короткая."));

        details.moreButton.performClick();
        choose("Пожаловаться");
        form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.complaint_text)).setText("Нет звука во 2 серии");
        // The longer text must arrive as the server's only complaint, stored as typed, followed by
        // the success toast. The details view must still exist afterwards.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.data.getAsJsonArray("complaints").size() == 1);
        assertEquals("Нет звука во 2 серии", server.data.getAsJsonArray("complaints").get(0).getAsJsonObject().get("text").getAsString());
        idleUntil(() -> "Жалоба отправлена".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(details.getView());
    }
}
