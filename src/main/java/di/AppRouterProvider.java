package di;

import com.github.terrakok.cicerone.Router;

/**
 * A screen that hands out the app's router.
 */
public interface AppRouterProvider {
    /**
     * Returns the app's router; screens navigate through it.
     */
    Router getAppRouter();
}
