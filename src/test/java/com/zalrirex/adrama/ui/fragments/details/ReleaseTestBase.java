package com.zalrirex.adrama.ui.fragments.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * Opens the release screens as a user does: from Home, by tapping what the screen shows.
 */
public abstract class ReleaseTestBase extends AppTestBase {

    protected MainActivity activity;

    /** Signs in as data.json's user, as the sign-in screen stores the account. */
    protected static void signIn() {
        // The role and avatar are stored with the login, as a real sign-in leaves them.
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira")
                .putString("avatar", "images/avatar.png").putInt("role", 1).commit();
    }

    /** The screen on top of the Home tab. */
    protected Fragment top() {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("HOME");
        // Null until the Home tab has been added.
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T top(Class<T> type) {
        // Waits until the top screen has the type and its view, so callers can use the view at
        // once.
        idleUntil(() -> type.isInstance(top()) && top().getView() != null);
        return (T) top();
    }

    /** Launches the app and opens the release from Home's "Новинки" row. */
    protected DetailsFragment openRelease(String name) {
        activity = launch().get();
        // Home loads its rows asynchronously; the name must be shown before it can be tapped.
        idleUntil(() -> top() != null && top().getView() != null && texts(top().getView()).contains(name));
        click(top().getView(), name);
        DetailsFragment details = top(DetailsFragment.class);
        // The placeholder goes away only once the release's info has loaded.
        idleUntil(() -> details.titleText.getText().toString().startsWith(name) && details.placeholderLayout.getVisibility() == View.GONE);
        return details;
    }

    /** Opens the release's episodes and its first season. */
    protected com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment openSeason() {
        DetailsFragment details = openRelease("Лунный сад");
        click(details.getView(), "Смотреть");
        com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment episodes = top(com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment.class);
        idleUntil(() -> texts(episodes.getView()).contains("2 сезон"));
        click(episodes.getView(), "1 сезон");
        idleUntil(() -> texts(episodes.getView()).contains("3 серия"));
        return episodes;
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView find(View view, String text) {
        // A hidden view hides its whole subtree, so its children are not searched either.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match counts; the first one found depth-first wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's row (its nearest clickable view). */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + texts(root));
        }
        // Text views often lack a listener themselves, so the tap goes to the nearest ancestor
        // that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The rows of a data.json list whose key equals the value. */
    protected int count(String list, String key, int value) {
        int count = 0;
        for (JsonElement row : server.data.getAsJsonArray(list)) {
            // Every row of the list must have the key, read as an int.
            if (row.getAsJsonObject().get(key).getAsInt() == value) {
                count++;
            }
        }
        return count;
    }
}
