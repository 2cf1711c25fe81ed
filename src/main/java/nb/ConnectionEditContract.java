package nb;

/**
 * What the related-release editor's presenter does for its screen.
 */
public interface ConnectionEditContract {
    /**
     * Saves the related releases as the editor's drags and swipes left them.
     */
    void saveConnections();
}
