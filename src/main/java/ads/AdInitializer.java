package ads;

/**
 * The ads SDK's start-up listener.
 */
public final class AdInitializer {

    private final int index;

    public AdInitializer(int index) {
        this.index = index;
    }
}
