package views;

/**
 * Tag type: a null of it picks the reviews screen's presenter in PresenterFieldBinding.
 */
public final class ReviewsPresenterProvider {

    /**
     * No instance is ever made. The only value of this type is null.
     */
    private ReviewsPresenterProvider() {
    }
}
