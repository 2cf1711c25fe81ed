package bookmarksview;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

/**
 * The bookmarks screen's view state: the screen takes no commands, its tabs load themselves.
 */
public class BookmarksViewState extends MvpViewState<MvpView> implements MvpView {
}
