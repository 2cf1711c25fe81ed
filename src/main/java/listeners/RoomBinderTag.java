package listeners;

/**
 * Marker whose typed null picks TabPresenterField's constructor for RoomFragment.
 */
public final class RoomBinderTag {

    /**
     * The private constructor keeps instances out; a typed null selects the constructor.
     */
    private RoomBinderTag() {
    }
}
