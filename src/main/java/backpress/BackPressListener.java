package backpress;

/**
 * A tab's screen that handles the back press; true when it did.
 */
public interface BackPressListener {
    /**
     * False lets the press go on to the next handler.
     */
    boolean onBackPressed();
}
