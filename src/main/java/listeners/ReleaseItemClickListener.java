package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;

/**
 * A found release's row: 12 in the release search for a list (opened by the screen named by
 * source), where a tap adds it to the list; opened by the translation video form ("order"), a
 * tap hands the release back to it.
 */
public final class ReleaseItemClickListener implements AdapterItemDelegate.Binder {

    private final ReleaseListSearchActivity activity;
    private final int index;
    private final String source;

    public ReleaseItemClickListener(ReleaseListSearchActivity activity, int index, String source) {
        this.activity = activity;
        this.index = index;
        this.source = source;
    }

    @Override
    public void bind(View view, Object item) {
        Release release = (Release) item;
        // The row is filled the same way for every source; only the tap differs.
        bind(view, release);
        // Comparing on the literal lets a null source take the list branch. For "order" and "room"
        // the pick is returned as the activity result and the search closes.
        if ("order".equals(source) || "room".equals(source)) {
            view.setOnClickListener(v -> {
                // cat_movie is true only for the exact category string "Фильм"; any other
                // category, or null, gives false.
                activity.setResult(ReleaseListSearchActivity.RESULT_OK, new Intent()
                        .putExtra("release_id", release.getId())
                        .putExtra("release_title", release.getName())
                        .putExtra("release_poster", release.getPoster())
                        .putExtra("cat_movie", "Фильм".equals(release.getCategory())));
                activity.finish();
            });
        } else {
            // Any other source adds the tapped release to a list; the search is not finished here.
            view.setOnClickListener(v -> ReleaseListSearchActivity.addReleaseToList(activity, release));
        }
    }

    /** Fills an item_release_list_search row. */
    public static void bind(View view, Release release) {
        ((TextView) view.findViewById(R.id.title)).setText(release.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(release.getYear() + ", " + release.getGenre());
        // The subtitle above reads "year, genre", and a null part shows as the word null. Picasso
        // loads the poster asynchronously into the row.
        Picasso.get().load(release.getPoster()).into((ImageView) view.findViewById(R.id.poster));
    }
}
