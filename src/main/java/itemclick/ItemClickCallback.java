/*
 * Binds a release card on the home screen: the title, the year and genre, the poster loaded by
 * Picasso, and a tap that opens the release. The cards fill the fragment's rows, and in vertical
 * mode each card takes the fragment's width.
 */
package itemclick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.home.HomePresenter;
import com.zalrirex.adrama.ui.fragments.tabs.HomeFragment;

import screens.ReleaseScreen;

/**
 * Release cards: 5 on Home, in a row or (vertical) as a card as wide as the grid's column; a tap
 * opens the release in the tab.
 */
public final class ItemClickCallback implements AdapterItemDelegate.Binder {

    private final int index;
    private final HomeFragment fragment;
    private final boolean vertical;

    public ItemClickCallback(int index, HomeFragment fragment, boolean vertical) {
        this.index = index;
        this.fragment = fragment;
        this.vertical = vertical;
    }

    @Override
    public void bind(View view, Object item) {
        Release release = (Release) item;
        if (vertical) {
            // Only vertical cards get a width, read from the fragment's cardWidth field at the
            // time of binding, so that field must already be computed.
            view.getLayoutParams().width = fragment.cardWidth;
        }
        ((TextView) view.findViewById(R.id.title)).setText(release.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(release.getYear() + ", " + release.getGenre());
        Picasso.get().load(release.getPoster()).into((ImageView) view.findViewById(R.id.poster));
        // The listener captures this release, so a tap opens the card's release as it was at bind
        // time. The presenter itself is read from the fragment when the tap happens.
        view.setOnClickListener(v -> {
            HomePresenter presenter = fragment.presenter;
            // beforeNavigation runs before the router switches screens, and the new screen gets
            // the presenter's screen key and the release id.
            presenter.beforeNavigation();
            presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, release.getId()));
        });
    }
}
