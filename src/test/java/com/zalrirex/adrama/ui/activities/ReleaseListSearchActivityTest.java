/*
 * Launches the app, then ReleaseListSearchActivity with activity "connection_edit" as the
 * connection editor starts it, types a query and waits for a single result. Tapping it must show
 * the toast, set RESULT_OK and put the release into the settings store's releaseList, where the
 * caller picks it up.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReleaseListSearchActivityTest extends AppTestBase {

    @Test
    public void tappingAFoundReleaseAddsItToTheListHandedBack() {
        MainActivity main = launch().get();
        // Started as the connection editor starts it.
        Intent intent = new Intent(main, ReleaseListSearchActivity.class).putExtra("activity", "connection_edit");
        ReleaseListSearchActivity search = Robolectric.buildActivity(ReleaseListSearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.edit_query)).setText("звезда");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The search runs as the text changes; one child means one match, whose row shows the
        // title, then year and genre.
        idleUntil(() -> results.getChildCount() == 1);
        assertEquals(List.of("Утренняя звезда", "2016, Драма"), texts(results));

        results.getChildAt(0).performClick();
        assertEquals("Добавлено", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        List<Release> handedBack = App.instance.getComponent().settingsStoreProvider.get().releaseList.releases;
        // The found release, id 12, is first in the handed-back list.
        assertEquals(12, handedBack.get(0).getId());
    }
}
