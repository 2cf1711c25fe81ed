package bc;

import com.zalrirex.adrama.model.review.ReviewResponse;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A page of the release's reviews (0): the details screen lists none, so a page only tells how
 * many reviews there are, and an empty first page says so.
 */
public final class ReviewsPageCallback implements Consumer<ReviewResponse> {

    private final DetailsPresenter presenter;
    private final int page;
    private final int index;

    public ReviewsPageCallback(DetailsPresenter presenter, int page, int index) {
        this.presenter = presenter;
        this.page = page;
        this.index = index;
    }

    @Override
    public void accept(ReviewResponse response) {
        // Only the first page reports an empty total. A later page with zero results stays silent,
        // and non-empty pages show nothing.
        if (index == 0 && page == 1 && response.getTotalResults() == 0) {
            presenter.getViewState().showToast("Отзывов пока нет");
        }
    }
}
