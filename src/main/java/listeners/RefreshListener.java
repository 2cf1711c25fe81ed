/*
 * A pull-to-refresh on TogetherFragment asks the fragment's presenter to load the rooms again; the
 * presenter holds the room state.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.ui.fragments.tabs.TogetherFragment;

/**
 * TogetherFragment's pull to refresh: the rooms again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final TogetherFragment fragment;

    public RefreshListener(TogetherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.loadRooms();
    }
}
