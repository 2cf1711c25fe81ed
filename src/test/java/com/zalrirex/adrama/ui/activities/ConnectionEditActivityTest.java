/*
 * Drives ConnectionEditActivity, which lists a release's related releases in order, opened from
 * the details screen's more menu for "Лунный сад" by a signed-in user; signIn, openRelease and
 * activity come from ReleaseTestBase. Tests call the reorder callback's onMove and onSwiped
 * directly instead of touch gestures, then read the rows as visible texts, the save item's
 * visibility and what ApiServer stored or was asked for.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class ConnectionEditActivityTest extends ReleaseTestBase {

    /** Opens the editor from the details' more menu, as the details screen starts it. */
    private ActivityController<ConnectionEditActivity> openEditor() {
        signIn();
        DetailsFragment details = openRelease("Лунный сад");
        details.moreButton.performClick();
        // The assert pins item 1 to "Связанное", so a change in menu order fails here, not later.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem related = menu.getMenu().getItem(1);
        assertEquals("Связанное", related.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(related);
        // Robolectric only records the started activity; its intent is built into the editor by
        // hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ConnectionEditActivity.class, intent).setup();
    }

    private static List<String> rows(ConnectionEditActivity editor) {
        // Rows are read in layout order, so indexOf gives screen positions.
        return texts(editor.findViewById(R.id.recyclerView));
    }

    @Test
    public void reorderRemoveAddThenBackAsksToSaveAndTheNewOrderReachesTheServer() {
        ConnectionEditActivity editor = openEditor().get();
        // Rows load asynchronously; the save item stays hidden until the list is changed.
        idleUntil(() -> rows(editor).contains("Последнее письмо"));
        assertTrue(rows(editor).indexOf("Лунный сад") < rows(editor).indexOf("Последнее письмо"));
        assertFalse(editor.saveMenuItem.isVisible());
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        nb.ReorderCallback gestures = new nb.ReorderCallback(editor.presenter);

        // Moving position 1 onto 0 swaps the first two rows, putting "Последнее письмо" above
        // "Лунный сад".
        gestures.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        idleUntil(() -> rows(editor).indexOf("Последнее письмо") < rows(editor).indexOf("Лунный сад"));

        // The release search for lists is asked for a release; it hands back the one it added.
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.add_connection, 0);
        Intent search = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity", search.getComponent().getClassName());
        assertEquals("connection_edit", search.getStringExtra("activity"));
        // The search screen's result carries no data (null below); the added release is put into
        // the shared releaseList of the settings store, where the new row must come from.
        App.instance.getComponent().settingsStoreProvider.get().releaseList.releases.add(
                new Gson().fromJson("{\"id\": 4, \"name\": \"Весёлая школа\", \"year\": 2024, \"genre\": \"Комедия\"}", Release.class));
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, null);
        idleUntil(() -> rows(editor).contains("Весёлая школа"));

        // After the swap, position 1 holds "Лунный сад", so this swipe removes it; the change
        // makes save visible.
        gestures.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        idleUntil(() -> !rows(editor).contains("Лунный сад"));
        assertTrue(editor.saveMenuItem.isVisible());

        // Back with unsaved changes opens a dialog whose negative button is the save action, as
        // the label check shows.
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Сохранить", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !editor.saveMenuItem.isVisible());
        // The server keeps connections under release_info, then the release id "1"; [5,4] is the
        // two remaining rows in screen order, with the added release 4 last.
        JsonArray saved = server.data.getAsJsonObject("release_info").getAsJsonObject("1").getAsJsonArray("connections");
        assertEquals("[5,4]", saved.toString());
    }

    @Test
    public void aSingleReleaseIsNotSaved() {
        ConnectionEditActivity editor = openEditor().get();
        idleUntil(() -> rows(editor).contains("Последнее письмо"));
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        // Row 0 is "Лунный сад" before any move; removing it leaves a single release.
        new nb.ReorderCallback(editor.presenter).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        idleUntil(() -> !rows(editor).contains("Лунный сад"));
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.save_connection, 0);
        idleFor(300);
        // With one release left no "release/connections" request is sent and the save item stays
        // visible.
        assertFalse(server.requests.contains("release/connections"));
        assertTrue(editor.saveMenuItem.isVisible());
    }
}
