/*
 * Checks what DetailsFragment shows for a release served by the test server and where its taps
 * lead. It relies on ReleaseTestBase to open releases from Home and to find and click views by
 * their text. The first test covers the title, info line, genres, rating, view and watch-list
 * counts, crew, related and similar rows, and a Parcel round trip of ReleaseInfo. The other tests
 * cover the age warning on an adult release, with the "adult" preference off and on, and a genre
 * tap opening the filtered catalog.
 */
package com.zalrirex.adrama.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.model.ReleaseInfo;
import com.zalrirex.adrama.ui.fragments.list.ListFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailsFragmentTest extends ReleaseTestBase {

    @Test
    public void aReleaseShowsItsInfoCastRelatedAndSimilarFromTheServer() {
        DetailsFragment details = openRelease("Лунный сад");
        List<String> shown = texts(details.getView());
        assertEquals("Лунный сад / Moon Garden", details.titleText.getText().toString());
        assertEquals("Корея, 2024 год, 16 эп., 12+", details.infoText.getText().toString());
        assertTrue(shown.contains("Драма"));
        assertTrue(shown.contains("Романтика"));
        assertTrue(details.synopsisText.getText().toString().startsWith("Садовница"));
        // 80 votes: the breakdown shows, and the average of 1..5 stars.
        assertEquals("4.2", details.ratingGradeText.getText().toString());
        assertEquals("40", details.ratingVote5CountText.getText().toString());
        assertEquals("1250", details.viewsCountText.getText().toString());
        // The watch lists of the other users: two watching, one planning, one done.
        assertEquals("2", details.watchList1CountText.getText().toString());
        assertTrue(shown.contains("Ким Со Ён"));
        assertTrue(shown.contains("Режиссёр, Сценарист"));
        // Opened again from its related row, from the kept info, the crew's roles stay as they were.
        click(details.connectionsContainer, "Лунный сад");
        DetailsFragment related = top(DetailsFragment.class);
        // A related row with the same title still opens a new DetailsFragment. Waiting for related
        // != details keeps the check off the old screen.
        idleUntil(() -> related != details && texts(related.getView()).contains("Ким Со Ён"));
        assertTrue(texts(related.getView()).contains("Режиссёр, Сценарист"));
        // Back must return to the very same fragment object, so its fields are checked on details
        // again.
        activity.onBackPressed();
        idleUntil(() -> top() == details);
        assertEquals("12", details.castAllText.getText().toString());
        assertTrue(texts(details.connectionsContainer).contains("Последнее письмо"));
        assertTrue(texts(details.similarLayout).contains("Тихий свидетель"));
        assertEquals(View.VISIBLE, details.screenshotsRecycler.getVisibility());
        // Parcelled and recreated, the info keeps its screenshots.
        Parcel parcel = Parcel.obtain();
        // The info is written into the parcel and read back through CREATOR from position 0.
        // Comparing the second screenshot's URL requires at least two screenshots from the server.
        details.presenter.info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(details.presenter.info.getScreenshots().get(1).getUrl(),
                ReleaseInfo.CREATOR.createFromParcel(parcel).getScreenshots().get(1).getUrl());
    }

    @Test
    public void anAdultReleaseAsksFirstAndNoLeavesIt() {
        DetailsFragment details = openRelease("Лунный сад");
        click(details.similarLayout, "Тихий свидетель");
        // Behind the dialog, the adult release's screen is already on top, as the title check
        // shows. The negative button must remove it and leave the first release on top.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        DetailsFragment adult = top(DetailsFragment.class);
        assertTrue(adult.titleText.getText().toString().startsWith("Тихий свидетель"));

        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> top() instanceof DetailsFragment && ((DetailsFragment) top()).titleText.getText().toString().startsWith("Лунный сад"));
    }

    @Test
    public void withTheSettingOnAnAdultReleaseOpensWithoutAsking() {
        // The preference is committed before openRelease launches the app.
        com.zalrirex.adrama.App.preferences.edit().putBoolean("adult", true).commit();
        DetailsFragment details = openRelease("Лунный сад");
        click(details.similarLayout, "Тихий свидетель");
        idleUntil(() -> top() instanceof DetailsFragment && ((DetailsFragment) top()).titleText.getText().toString().startsWith("Тихий свидетель"));
        // The 300 ms gives a late dialog time to appear. Every dialog shown so far is then checked
        // for the age text, not only the latest.
        idleFor(300);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(texts(dialog.getWindow().getDecorView()).stream().noneMatch(text -> text.contains("18 лет")));
        }
    }

    @Test
    public void aGenreOpensTheCatalogFilteredByIt() {
        DetailsFragment details = openRelease("Лунный сад");
        click(details.genreContainer, "Драма");
        // The filtered catalog must list releases of that genre, this one included, and leave out
        // "Весёлая школа", which the test data is expected not to mark with it.
        idleUntil(() -> top() instanceof ListFragment && texts(top().requireView()).contains("Последнее письмо"));
        List<String> shown = texts(top().requireView());
        assertTrue(shown.contains("Драма"));
        assertTrue(shown.contains("Лунный сад"));
        assertFalse(shown.contains("Весёлая школа"));
    }
}
