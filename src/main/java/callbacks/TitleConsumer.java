package callbacks;

import android.util.Log;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Answers that concern an episode by its title: 9 the play of it was reported; a message the
 * server sends with the report is shown.
 */
public final class TitleConsumer implements Consumer<JsonObject> {

    private final EpisodesPresenter presenter;
    private final int index;
    private final String title;

    public TitleConsumer(EpisodesPresenter presenter, int index, String title) {
        this.presenter = presenter;
        this.index = index;
        this.title = title;
    }

    @Override
    public void accept(JsonObject answer) {
        // Every answer is logged, whatever the index; a null title is logged as "release".
        Log.d("--", "playing " + (title == null ? "release" : title));
        // Only index 9 can show anything, and only when "message" is present and not empty;
        // otherwise the answer is just logged.
        if (index == 9 && answer.has("message") && !answer.get("message").getAsString().isEmpty()) {
            presenter.getViewState().showMessage(answer.get("message").getAsString());
        }
    }
}
