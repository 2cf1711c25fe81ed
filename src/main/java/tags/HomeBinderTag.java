package tags;

/**
 * Picks TabPresenterField's constructor for HomeFragment.
 */
public final class HomeBinderTag {
    /**
     * The private constructor forbids instances; only the class itself serves.
     */
    private HomeBinderTag() {
    }
}
