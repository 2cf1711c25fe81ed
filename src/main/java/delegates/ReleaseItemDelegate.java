/*
 * Builds the adapter delegate for Release items. Its binder lambda fills a card's title, year with
 * genre, and poster, stretches the card to its column, and sends taps to the given consumer.
 */
package delegates;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;

import java.util.function.Consumer;

/**
 * A release as a card filling its grid column; a tap hands the release on.
 */
public class ReleaseItemDelegate extends AdapterItemDelegate {

    public ReleaseItemDelegate(Consumer<Release> onClick) {
        super(R.layout.item_release, Release.class, (view, item) -> {
            Release release = (Release) item;
            // The inflated width is replaced with MATCH_PARENT so the card spans its whole grid
            // cell.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((TextView) view.findViewById(R.id.title)).setText(release.getName());
            ((TextView) view.findViewById(R.id.subtitle)).setText(release.getYear() + ", " + release.getGenre());
            Picasso.get().load(release.getPoster()).into((ImageView) view.findViewById(R.id.poster));
            // The listener is set again on every bind, so a reused card reports the release it now
            // shows.
            view.setOnClickListener(v -> onClick.accept(release));
        });
    }
}
