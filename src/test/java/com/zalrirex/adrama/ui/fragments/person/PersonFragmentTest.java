/*
 * Tests the cast list and person screen reached from a release's details. The first test opens
 * "Лунный сад" and taps the cast link. It checks that role headings come before the names under
 * them, then opens a person and waits for films loaded over two pages. It checks the English name,
 * birth text, tab count and the film list after switching tabs, then opens a film's details. The
 * second test blanks a person's birth date on the server and checks that this person's screen
 * still opens and shows the English name.
 */
package com.zalrirex.adrama.ui.fragments.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;
import com.zalrirex.adrama.ui.fragments.staff.StaffFragment;

import java.util.List;

import org.junit.Test;

public class PersonFragmentTest extends ReleaseTestBase {

    @Test
    public void theCastListOpensAPersonWhoseFilmsArePagedAndAFilmOpensItsRelease() {
        DetailsFragment details = openRelease("Лунный сад");
        details.castAllText.performClick();
        StaffFragment staff = top(StaffFragment.class);
        idleUntil(() -> texts(staff.getView()).contains("Пак Чжун"));
        List<String> cast = texts(staff.getView());
        // Positions in the flattened texts are compared, so a heading earlier in the list than a
        // name places that name under that heading.
        assertTrue(cast.indexOf("Главная роль") < cast.indexOf("Ким Со Ён"));
        assertTrue(cast.indexOf("Второстепенная роль") < cast.indexOf("Пак Чжун"));
        assertTrue(cast.contains("Эпизодическая роль"));

        click(staff.getView(), "Ким Со Ён");
        PersonFragment person = top(PersonFragment.class);
        // Four films come in pages of three: the second page follows by itself.
        idleUntil(() -> texts(person.getView()).contains("Звёздный шеф"));
        // Shows the films were requested from the server, not only taken from the cast data.
        assertTrue(server.requests.contains("person/items"));
        assertEquals("Kim So Yeon", ((TextView) person.getView().findViewById(R.id.itemEname)).getText().toString());
        // Only the day prefix is pinned; the rest of the date's formatting is not checked.
        assertTrue(((TextView) person.getView().findViewById(R.id.itemBorn)).getText().toString().startsWith("14 "));
        assertEquals(3, person.tabLayout.getTabCount());
        assertTrue(texts(person.getView()).contains("Учительница"));

        TabLayout.Tab producer = person.tabLayout.getTabAt(2);
        producer.select();
        // Waiting for the first tab's role text to vanish makes sure the next assertion reads the
        // third tab's list.
        idleUntil(() -> !texts(person.getView()).contains("Учительница"));
        assertTrue(texts(person.getView()).contains("Звёздный шеф"));

        click(person.getView(), "Звёздный шеф");
        DetailsFragment film = top(DetailsFragment.class);
        // A GONE placeholder is taken as the sign that the film's details have finished loading.
        idleUntil(() -> film.titleText.getText().toString().startsWith("Звёздный шеф") && film.placeholderLayout.getVisibility() == View.GONE);
    }

    @Test
    public void aPersonWithAnEmptyBirthOpens() {
        // Set before any screen loads, so the second person in the server data is served with born
        // as an empty string.
        server.data.getAsJsonArray("persons").get(1).getAsJsonObject().addProperty("born", "");
        DetailsFragment details = openRelease("Лунный сад");
        details.castAllText.performClick();
        StaffFragment staff = top(StaffFragment.class);
        idleUntil(() -> texts(staff.getView()).contains("Пак Чжун"));
        click(staff.getView(), "Пак Чжун");
        PersonFragment person = top(PersonFragment.class);
        idleUntil(() -> texts(person.getView()).contains("Хён У"));
        assertEquals("Park Jun", ((TextView) person.getView().findViewById(R.id.itemEname)).getText().toString());
    }
}
