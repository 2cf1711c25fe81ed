/*
 * Tests the search screen opened from Home's toolbar. openSearch launches the app, waits for Home
 * and its home request, and opens search through the menu. rows flattens the result list, and
 * searches counts "search" requests on the fake server. One test covers a two-letter query that
 * sends nothing, a longer query paged three at a time, the clear button, the search key's wider
 * matching, and opening a found release. The other shows a failed search offering a retry row that
 * searches again.
 */
package com.zalrirex.adrama.ui.fragments.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;

import java.util.List;

import org.junit.Test;

public class SearchFragmentTest extends AppTestBase {

    /** Opens the search from Home's toolbar. */
    private SearchFragment openSearch() {
        MainActivity activity = launch().get();
        // Both waits are needed before requireView, which throws while the HOME fragment has no
        // view.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("HOME") != null);
        idleUntil(() -> server.requests.contains("home"));
        View home = activity.getSupportFragmentManager().findFragmentByTag("HOME").requireView();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        idleUntil(() -> top(activity) instanceof SearchFragment);
        return (SearchFragment) top(activity);
    }

    private static Object top(MainActivity activity) {
        // Returns Object so callers can test the fragment's type with instanceof before casting.
        return activity.getSupportFragmentManager().findFragmentByTag("HOME")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    private static List<String> rows(SearchFragment search) {
        return texts(search.requireView().findViewById(R.id.recyclerView));
    }

    private long searches() {
        return server.requests.stream().filter("search"::equals).count();
    }

    @Test
    public void typingSearchesPageByPageAndTheSearchKeySearchesWholeNames() {
        SearchFragment search = openSearch();
        search.queryInput.setText("Но");
        // After 300 ms of idle time the two-letter query has sent no search request and shown no
        // rows.
        idleFor(300);
        assertEquals(0, searches());
        assertTrue(rows(search).isEmpty());

        // Three rows a page: the fourth comes with the next page.
        search.queryInput.setText("Ноч");
        // Four rows come from two pages: 3 on the first + 1 on the second.
        idleUntil(() -> rows(search).size() == 4);
        assertEquals(List.of("Ночной поезд", "Ночная смена", "Ночь в Сеуле", "Ночные огни"), rows(search));
        // At least two requests, one for each page.
        assertTrue(searches() >= 2);

        search.clearButton.performClick();
        // The field is emptied at once, while the rows are cleared only after the looper runs.
        assertEquals("", search.queryInput.getText().toString());
        idleUntil(() -> rows(search).isEmpty());

        // As typed, a query matches the start of a word; the search key matches any part of a name.
        long before = searches();
        search.queryInput.setText("очн");
        // The typed search's answer must be in before the search key sends its own.
        idleUntil(() -> searches() > before && search.errorView.getVisibility() == View.VISIBLE);
        // Lets pending work settle, so the shown error is the final state before the search key is
        // pressed.
        idleFor(300);
        assertEquals("Ничего не найдено", search.errorView.getText().toString());
        search.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(search).size() == 3);
        // The search key matches "очн" inside words, so three names match where typing alone found
        // none.
        assertEquals(List.of("Ночной поезд", "Ночная смена", "Ночные огни"), rows(search));

        // A found release opens in the tab.
        ((RecyclerView) search.requireView().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        idleUntil(() -> top((MainActivity) search.requireActivity()) instanceof DetailsFragment
                && ((DetailsFragment) top((MainActivity) search.requireActivity())).titleText.getText().toString().startsWith("Ночная смена"));
    }

    @Test
    public void aFailedSearchShowsARetryRowThatSearchesAgain() {
        SearchFragment search = openSearch();
        // JsonObject.remove returns the removed array, which is kept to put back later; without it
        // the search fails.
        JsonElement releases = server.data.remove("releases");
        search.queryInput.setText("Осенний");
        idleUntil(() -> rows(search).contains("Повторить"));

        server.data.add("releases", releases);
        RecyclerView list = search.requireView().findViewById(R.id.recyclerView);
        // The retry button sits in the first and only row of the failed result.
        list.getChildAt(0).findViewById(R.id.retry).performClick();
        idleUntil(() -> rows(search).equals(List.of("Осенний вальс")));
    }
}
