/*
 * Serves the reviews screen in three roles, and the constructor index chooses what bind draws. The
 * roles share state through the activity's presenter, chiefly editedReview. The row's comments and
 * menu buttons set editedReview before the comments screen opens, and onActivityResult later reads
 * it to write back that review's comment count.
 */
package com.zalrirex.adrama.ui.activities;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import adapters.AdapterItemDelegate;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.model.review.Spoiler;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import common.Texts;

import java.util.ArrayList;

/**
 * The reviews screen's hooks: 0 a review's comments screen came back with their number, 1 the
 * toolbar's "add" (the user's own review opens for editing when the list has it), 2 a review row,
 * 3 the total with the sort choice.
 */
public final class ReviewsResultCallback implements ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener,
        AdapterItemDelegate.Binder {

    /**
     * These titles are both what the sort popup shows and the key for the stored value: NEWEST
     * maps to 1 and HELPFUL to 2.
     */
    private static final String NEWEST = "Сначала новые";
    private static final String HELPFUL = "Сначала полезные";

    private final ReviewsActivity activity;
    private final int index;

    public ReviewsResultCallback(ReviewsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ReviewsPresenter presenter = activity.presenter;
        // Acts only when the returned screen sent data and a review was recorded as edited; if the
        // "count" extra is absent, the old count is kept.
        if (result.getData() != null && presenter.editedReview != null) {
            presenter.editedReview.setCommentCount(result.getData().getIntExtra("count", presenter.editedReview.getCommentCount()));
            // The row is found by the review's position in the presenter's list, so only that item
            // is redrawn.
            activity.notifyItemChangedAt(presenter.reviews.indexOf(presenter.editedReview));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ReviewsPresenter presenter = activity.presenter;
        // Cleared first so that an earlier selection cannot carry over. The loop keeps the last
        // Review whose author equals the signed-in login and skips rows that are not Review
        // objects.
        presenter.editedReview = null;
        for (Object row : presenter.reviews) {
            if (row instanceof Review && ((Review) row).getUserName().equals(CommonUtils.getLogin())) {
                presenter.editedReview = (Review) row;
            }
        }
        // True only when the user's own review was found in the loaded list.
        presenter.showReviewForm(presenter.editedReview != null);
        return true;
    }

    @Override
    public void bind(View view, Object item) {
        // Index 3 binds the header row; every other index treats the item as a Review.
        if (index == 3) {
            bindTotal(view);
            return;
        }
        Review review = (Review) item;
        ReviewsPresenter presenter = activity.presenter;
        TextView name = view.findViewById(R.id.username);
        name.setText(review.getUserName());
        // Name colour codes: 1 is gold, 2 green, 3 red, and any other value uses the primary text
        // colour.
        name.setTextColor(review.getColor() == 1 ? activity.userNameGoldColor : review.getColor() == 2 ? activity.userNameGreenColor
                : review.getColor() == 3 ? activity.userNameRedColor : activity.textPrimaryColor);
        ((TextView) view.findViewById(R.id.date)).setText(Texts.formatDate(review.getDate(), true));
        ((TextView) view.findViewById(R.id.rating)).setText("Оценка: " + review.getRatingVote() + "/10");
        TextView text = view.findViewById(R.id.text);
        SpannableString shown = new SpannableString(review.getText());
        // Spoiler spans and the link movement method are applied only when spoilers exist;
        // otherwise the plain text is set.
        if (review.getSpoilers() != null) {
            // The spans move their own copies, so the next binding hides the spoilers again.
            ArrayList<Spoiler> spoilers = new ArrayList<>();
            for (Spoiler spoiler : review.getSpoilers()) {
                spoilers.add(new Spoiler(spoiler.getStartTitle(), spoiler.getLengthTitle(), spoiler.getText()));
            }
            activity.applySpoilerSpans(text, spoilers, shown);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        text.setText(shown);
        TextView like = view.findViewById(R.id.like);
        TextView dislike = view.findViewById(R.id.dislike);
        like.setText("Полезно " + review.getLikeCount());
        dislike.setText("Бесполезно " + review.getDislikeCount());
        // At most one button is highlighted: a helpful vote of 1 colours like, -1 colours dislike,
        // and any other value leaves both neutral.
        like.setTextColor(review.getHelpfulVote() == 1 ? activity.agreePositiveColor : activity.reviewNeutralColor);
        dislike.setTextColor(review.getHelpfulVote() == -1 ? activity.agreeNegativeColor : activity.reviewNeutralColor);
        // Listeners are reassigned on every bind, so a reused view always acts on the review it
        // now shows.
        like.setOnClickListener(v -> presenter.rateReview(review, 1));
        dislike.setOnClickListener(v -> presenter.rateReview(review, -1));
        TextView comments = view.findViewById(R.id.comments);
        comments.setText("Комментарии: " + review.getCommentCount());
        comments.setOnClickListener(v -> {
            presenter.editedReview = review;
            activity.openComments(review.getId(), review.getComments());
        });
        view.findViewById(R.id.menu).setOnClickListener(v -> {
            presenter.editedReview = review;
            // Signed in means a non-empty token. showReviewMenu gets three flags: signed in and
            // not the author; the author; and the author or a signed-in user with role 3 or more.
            boolean signedIn = !CommonUtils.getToken().isEmpty();
            boolean own = signedIn && review.getUserName().equals(CommonUtils.getLogin());
            activity.showReviewMenu(review, signedIn && !own, own, own || (signedIn && CommonUtils.getRole() >= 3));
        });
    }

    private void bindTotal(View view) {
        ((TextView) view.findViewById(R.id.total)).setText("Отзывы: " + activity.presenter.reviewCount);
        TextView sortMode = view.findViewById(R.id.sort);
        // When nothing is stored, the value defaults to 1, so NEWEST is shown.
        sortMode.setText(App.preferences.getInt("sortreviews", 1) == 1 ? NEWEST : HELPFUL);
        sortMode.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, sortMode);
            popup.getMenu().add(NEWEST);
            popup.getMenu().add(HELPFUL);
            popup.setOnMenuItemClickListener(choice -> {
                // The choice is matched by its title, and picking the title already shown still
                // saves and reloads. The loaded page is reset to 0 before page 0 is requested, so
                // paging starts over.
                App.preferences.edit().putInt("sortreviews", NEWEST.contentEquals(choice.getTitle()) ? 1 : 2).apply();
                activity.presenter.getViewState().setLoadedPage(0);
                activity.presenter.loadReviews(0);
                return true;
            });
            popup.show();
        });
    }
}
