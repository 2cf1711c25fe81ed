package listeners;

/**
 * Picks TabPresenterField's constructor for OrderFragment.
 */
public final class OrderBinderTag {
    /**
     * The private constructor keeps instances out; a typed null carries the type.
     */
    private OrderBinderTag() {
    }
}
