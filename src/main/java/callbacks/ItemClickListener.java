/*
 * Binds rows whose click hands a choice onward. For index 16, an episode row opens the comments
 * screen through the activity's result launcher. For any other index, the row is treated as a
 * translator: its click sets the screen's result and closes it.
 */
package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.EpisodeComments;
import com.zalrirex.adrama.model.video.Translator;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;
import com.zalrirex.adrama.ui.activities.comments.EpisodeCommentsActivity;
import com.zalrirex.adrama.ui.activities.order.TranslatorSearchActivity;

/**
 * List rows that hand a choice back: 16 an episode's discussion, opened for the count of comments
 * it returns, 17 a found translator, returned to the translation video form.
 */
public final class ItemClickListener implements AdapterItemDelegate.Binder {

    private final int index;
    private final Object screen;

    public ItemClickListener(int index, Object screen) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void bind(View view, Object item) {
        // The screen must be an EpisodeCommentsActivity here, or the cast fails.
        if (index == 16) {
            EpisodeComments episode = (EpisodeComments) item;
            EpisodeCommentsActivity commentsActivity = (EpisodeCommentsActivity) screen;
            ((TextView) view.findViewById(R.id.title)).setText(episode.getTitle());
            ((TextView) view.findViewById(R.id.subtitle)).setText(episode.getSubtitle());
            ((TextView) view.findViewById(R.id.comments_count)).setText(String.valueOf(episode.getCommentsCount()));
            // The episode id is parsed when the row is clicked, so a non-numeric id throws at that
            // moment; the release title is copied from the activity's own intent.
            view.setOnClickListener(v -> commentsActivity.resultLauncher.launch(new Intent(commentsActivity, CommentsActivity.class)
                    .putExtra("view", "comments")
                    .putExtra("episode_id", Integer.parseInt(episode.getId()))
                    .putExtra("episode_title", episode.getTitle())
                    .putExtra("release_title", commentsActivity.getIntent().getStringExtra("release_title"))));
            // Returning here keeps episode rows out of the translator code below.
            return;
        }
        // Any index other than 16 reaches this point, so the item must be a Translator and the
        // screen a TranslatorSearchActivity.
        Translator translator = (Translator) item;
        TranslatorSearchActivity activity = (TranslatorSearchActivity) screen;
        ((TextView) view.findViewById(R.id.title)).setText(translator.getTitle());
        // The result is set before finish so the calling screen receives the translator id and
        // title.
        view.setOnClickListener(v -> {
            activity.setResult(TranslatorSearchActivity.RESULT_OK, new Intent()
                    .putExtra("translator_id", translator.getID())
                    .putExtra("translator_title", translator.getTitle()));
            activity.finish();
        });
    }
}
