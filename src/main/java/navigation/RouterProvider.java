package navigation;

import com.github.terrakok.cicerone.Router;

/**
 * A tab container that hands its own router to the screens inside it.
 */
public interface RouterProvider {
    /**
     * Each container's own router, so its screens navigate within that tab.
     */
    Router getRouter();
}
