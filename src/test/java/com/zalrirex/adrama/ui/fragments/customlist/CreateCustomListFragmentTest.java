/*
 * Drives the custom-list form through the UI against the test server that AppTestBase provides.
 * openForm launches MainActivity, opens the bookmarks tab from the drawer, and then opens the form
 * from that screen's toolbar; save types a title and presses the toolbar's save item. Each test
 * checks the result on screen (the fragment on top, the toasts) and in server.data's
 * "custom_lists" array, which the tests expect to start with two entries. The @Before step runs
 * before any launch, so the app starts signed in.
 */
package com.zalrirex.adrama.ui.fragments.customlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.fragments.tabs.BookmarksFragment;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CreateCustomListFragmentTest extends AppTestBase {

    private MainActivity main;

    /**
     * Drops the "announcement" and "update" entries from the server data before the app starts.
     * The login and token are written with commit(), which writes synchronously, so they are
     * stored before launch() reads them.
     */
    @Before
    public void signedInAsMira() {
        server.data.remove("announcement");
        server.data.remove("update");
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
    }

    /**
     * The bookmarks screens live in the child fragment manager of the fragment tagged "FAVORITES",
     * inside its tab_container. The visible screen is looked up there, not in the activity's own
     * manager.
     */
    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentByTag("FAVORITES").getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /** Starts the app, opens the bookmarks from the drawer and there "Создать список". */
    private CreateCustomListFragment openForm() {
        main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // Both waits poll until the fragment transaction has run. Asking for the toolbar before
        // BookmarksFragment is on top would fail inside requireView().
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FAVORITES") != null && top() instanceof BookmarksFragment);
        ((Toolbar) top().requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.create_custom_list, 0);
        idleUntil(() -> top() instanceof CreateCustomListFragment && top().requireView().findViewById(R.id.list_title) != null);
        return (CreateCustomListFragment) top();
    }

    private void save(CreateCustomListFragment form, String title) {
        ((EditText) form.requireView().findViewById(R.id.list_title)).setText(title);
        ((Toolbar) form.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
    }

    private JsonArray lists() {
        return server.data.getAsJsonArray("custom_lists");
    }

    @Test
    public void theFormTakesAnImageAndSavingCreatesTheList() {
        CreateCustomListFragment form = openForm();
        form.requireView().findViewById(R.id.pick_image).performClick();
        // Tapping pick_image must start a GET_CONTENT request for any image type. The result is
        // fed back with a content URI, and the shadow resolver serves a six-byte stream for that
        // URI.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri image = Uri.parse("content://media/external/images/7");
        shadowOf(main.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2}));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The presenter's image field must hold the URI string before saving, which shows the
        // picker result reached it.
        idleUntil(() -> image.toString().equals(form.presenter.image));

        ((CheckBox) form.requireView().findViewById(R.id.list_private)).setChecked(true);
        // The surrounding spaces test trimming, since the stored title has none. The new row is
        // appended after the two existing lists, so the count becomes 3 and the row sits at index
        // 2. The screen also pops back to BookmarksFragment.
        save(form, " Дорамы на вечер ");
        idleUntil(() -> lists().size() == 3 && top() instanceof BookmarksFragment);
        JsonObject created = lists().get(2).getAsJsonObject();
        assertEquals("Дорамы на вечер", created.get("title").getAsString());
        assertEquals(1, created.get("user_id").getAsInt());
        assertEquals(1, created.get("is_private").getAsInt());
        // image_size 6 equals the six bytes registered for the URI, so the picked file's content
        // was uploaded.
        assertEquals(6, created.get("image_size").getAsInt());
        assertEquals("Список создан", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListNeedsATitleOfItsOwn() {
        CreateCustomListFragment form = openForm();
        // A title of only spaces is refused before any request: the toast appears at once and no
        // "lists/custom/create" path is recorded by the server.
        save(form, "  ");
        assertEquals("Введите название списка", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch("lists/custom/create"::equals));

        // This title is expected to clash with an existing list, so the server refuses it. The
        // count stays at 2 and the form stays on top.
        save(form, "на выходные");
        idleUntil(() -> "Список с таким названием уже есть".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, lists().size());
        assertTrue(top() instanceof CreateCustomListFragment);
    }
}
