package backhandler;

/**
 * An activity that passes back presses to its BackHandledFragment.
 */
public interface BackPressedHost {
}
