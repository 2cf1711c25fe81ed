package backhandler;

/**
 * A fragment that takes the back press first; true when it handled it.
 */
public interface BackHandledFragment {
    /**
     * False lets the host handle the press itself.
     */
    boolean handleBackPress();
}
