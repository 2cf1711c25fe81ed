package delegates;

import com.zalrirex.adrama.model.Release;

import java.util.function.Consumer;

/**
 * The catalog's release cards, their taps going to the catalog's listener.
 */
public class ItemClickWrapper extends ReleaseItemDelegate {

    /**
     * Same card and tap as its parent; it adds nothing of its own.
     */
    public ItemClickWrapper(Consumer<Release> listener) {
        super(listener);
    }
}
