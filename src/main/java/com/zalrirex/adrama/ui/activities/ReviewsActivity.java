/*
 * Shows a paged, pull-to-refresh list of reviews and comment sort headers for one release, plus
 * dialogs to write, edit, report or delete a review. The presenter drives the screen through
 * ReviewsView calls: it pushes items, page counts and loading state, and the activity stores the
 * page numbers in ReviewsScrollListener. Menu, item and result events go to ReviewsResultCallback
 * instances, each built with its own index. The submit, edit and delete methods start repository
 * requests on the io scheduler. Their results are delivered on the main thread to ReviewsConsumer
 * steps chosen by index, and the subscriptions are added to the presenter's disposables. On back
 * press the current review count and rating vote go back to the caller.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.CommentTotalSort;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.model.review.Spoiler;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import reviews.ReviewEditedAction;
import reviewsview.ReviewsConsumer;
import reviewsview.ReviewsView;
import actions.IndexedAction;
import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;
import contracts.ResultContract;
import dialogs.ReviewDialogFragment;
import views.SpoilerSpan;
import io.reactivex.rxjava3.disposables.Disposable;

public class ReviewsActivity extends MvpAppCompatActivity implements ReviewsView,
        SwipeRefreshLayout.OnRefreshListener {

    public ItemAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds pageCount and loadedPage, which the presenter sets through setPageCount and
     * setLoadedPage.
     */
    public ReviewsScrollListener scrollListener;

    public Dialog loadingDialog;

    @InjectPresenter
    ReviewsPresenter presenter;

    /**
     * Resolved once in onCreate. The first two text colors and iconColor depend on night mode; the
     * rest are the same in both modes.
     */
    public int textPrimaryColor;
    public int textSecondaryColor;
    public int userNameGoldColor;
    public int userNameGreenColor;
    public int userNameRedColor;
    public int iconColor;
    public int reviewNeutralColor;
    public int agreePositiveColor;
    public int agreeNegativeColor;

    public final ActivityResultLauncher commentsLauncher = registerForActivityResult(
            new ResultContract(),
            new ReviewsResultCallback(this, 0)
    );


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);

        // Masking keeps only the night bits of uiMode. UI_MODE_NIGHT_YES picks the night colors,
        // while UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED pick the day colors.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            textPrimaryColor = ContextCompat.getColor(this, R.color.night_textPrimary);
            textSecondaryColor = ContextCompat.getColor(this, R.color.night_textSecondary);
            iconColor = ContextCompat.getColor(this, R.color.night_icon);
        } else {
            textPrimaryColor = ContextCompat.getColor(this, R.color.textPrimary);
            textSecondaryColor = ContextCompat.getColor(this, R.color.textSecondary);
            iconColor = ContextCompat.getColor(this, R.color.icon);
        }
        userNameGoldColor = ContextCompat.getColor(this, R.color.userNameGold);
        userNameGreenColor = ContextCompat.getColor(this, R.color.userNameGreen);
        userNameRedColor = ContextCompat.getColor(this, R.color.userNameRed);
        reviewNeutralColor = ContextCompat.getColor(this, R.color.review_neutral);
        agreePositiveColor = ContextCompat.getColor(this, R.color.agreePositive);
        agreeNegativeColor = ContextCompat.getColor(this, R.color.agreeNegative);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_reviews);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(R.menu.add_review_menu);
        // The same callback class serves as activity result callback (0), menu listener (1) and
        // adapter item handlers (2 and 3), chosen by index.
        toolbar.setOnMenuItemClickListener(new ReviewsResultCallback(
                this,
                1
        ));

        // A review_id of exactly 0 opens the new-review dialog at once with empty text, comments
        // allowed (1) and type 0. A missing extra yields -1 and opens nothing.
        if (getIntent().getExtras().getInt("review_id", -1) == 0) {
            openNewReviewDialog(
                    "",
                    getIntent().getExtras().getInt("release_id", -1),
                    getIntent().getExtras().getInt("rating_vote", -1),
                    1,
                    0);
        }

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);

        adapter = new ItemAdapter();

        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_review,
                Review.class,
                new ReviewsResultCallback(this, 2)
        ));

        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_comment_total_sort,
                CommentTotalSort.class,
                new ReviewsResultCallback(this, 3)
        ));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // With no item animator, rows updated through notifyItemChangedAt are redrawn in place
        // without the default change animation.
        recyclerView.setItemAnimator(null);

        scrollListener = new ReviewsScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing zero for both animations suppresses the transition when this screen is paused,
        // matching the no-animation flag used when opening comments.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(title);

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Закрыть", null);
        builder.show();
    }

    @Override
    public void showError(String errorMessage) {
        if (errorMessage == null) {
            errorMessage = getString(R.string.network_error);
        }
        showToast(errorMessage);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReviewMenu(Review review, boolean canReport, boolean canEdit, boolean canDelete) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_comment);
        // The reply action is wired only when getComments() returns exactly 1; any other value
        // removes it from the layout with GONE.
        if (review.getComments() == 1) {
            dialog.findViewById(R.id.reply).setOnClickListener(new ReviewMenuClickListener(this, review, dialog, 0));
        } else {
            dialog.findViewById(R.id.reply).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.copy).setOnClickListener(new ReviewMenuClickListener(this, review, dialog, 1));
        // Report, edit and delete are only made visible here when their flag is set; otherwise
        // they keep the visibility the layout gives them.
        if (canReport) {
            TextView reportView = dialog.findViewById(R.id.report);
            reportView.setVisibility(View.VISIBLE);
            reportView.setOnClickListener(new ReviewMenuClickListener(this, review, dialog, 2));
        }
        if (canEdit) {
            TextView editView = dialog.findViewById(R.id.edit);
            editView.setVisibility(View.VISIBLE);
            // The edit and delete listeners receive only the dialog, not the review, unlike the
            // reply, copy and report listeners.
            editView.setOnClickListener(new DialogActionListener(this, dialog, 0));
        }
        if (canDelete) {
            TextView deleteView = dialog.findViewById(R.id.delete);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new DialogActionListener(this, dialog, 1));
        }
        dialog.show();
    }

    @Override
    public void openComments(int reviewId, int allowComments) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The release id is copied from this screen's own intent, so it becomes -1 when that extra
        // is missing.
        intent.putExtra("release_id", getIntent().getExtras().getInt("release_id", -1));
        intent.putExtra("review_id", reviewId);
        intent.putExtra("view", "review");
        intent.putExtra("allow_comments", allowComments);
        // The comments screen returns through commentsLauncher, which was registered with
        // ReviewsResultCallback index 0.
        commentsLauncher.launch(intent);
    }

    @Override
    public void showLoading() {
        // Each call makes a new dialog, and only the latest is kept for hideLoading to dismiss.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showReviews(List itemList) {
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPageCount(int pageCount) {
        // The scroll listener keeps this count together with loadedPage, which setLoadedPage
        // updates.
        scrollListener.pageCount = pageCount;
    }

    @Override
    public void notifyItemChangedAt(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setLoadedPage(final int page) {
        scrollListener.loadedPage = page;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void openNewReviewDialog(String text, int releaseId, int ratingVote, int allowComments, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("release_id", releaseId);
        bundle.putInt("rating_vote", ratingVote);
        bundle.putString("text", text);
        bundle.putInt("comments", allowComments);
        bundle.putInt("review_type", type);
        ReviewDialogFragment newReviewDialogFragment = new ReviewDialogFragment();
        newReviewDialogFragment.setArguments(bundle);
        // The "new_review" tag names the fragment in the support fragment manager.
        newReviewDialogFragment.show(getSupportFragmentManager(), "new_review");
    }

    @Override
    public void onRefresh() {
        ReviewsPresenter presenter = this.presenter;
        // The page is reset through the view state before loadReviews(0), so the scroll listener's
        // page counter is back at 0 when the first page arrives.
        presenter.getViewState().setLoadedPage(0);
        presenter.refreshing = true;
        presenter.loadReviews(0);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("count", presenter.reviewCount);
        intent.putExtra("rating_vote", presenter.ratingVote);
        intent.putExtra("reviews", "ok");
        // The result must be set before super.onBackPressed, which finishes the activity and
        // delivers whatever result is set at that point.
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    // Runs the request on the io scheduler and delivers the result on the main thread.
    public static void deleteReview(ReviewsActivity activity) {
        // Requires presenter.editedReview to be set, because its id selects the review to delete.
        ReviewsPresenter presenter = activity.presenter;
        // The callbacks arrive on the UI thread. The indexes pick presenter steps: 15 on subscribe,
        // 16 runs after completion, 17 on success, 18 on error.
        // The observer is tracked so the presenter can dispose it and stop delivery after the view
        // is gone.
        presenter.disposables.add(presenter.reviewRepository.deleteReview(presenter.editedReview.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ReviewsConsumer(presenter, 15)).doFinally(new ReviewsConsumer(presenter, 16))
                .subscribe(new ReviewsConsumer(presenter, 17), new ReviewsConsumer(presenter, 18)));
    }

    public void submitReview(int spoiler, int rating, String text, boolean anon) {
        ReviewsPresenter presenter = this.presenter;
        String trimmed = text.trim();
        // Whitespace-only text such as "  " trims to "" and only shows a toast; nothing is sent.
        if (trimmed.isEmpty()) {
            presenter.getViewState().showToast("Напишите отзыв");
        } else {
            // Indexes 8, 9 and 10 are the subscribe, after and error steps for adding; the success
            // step also receives the spoiler value.
            Disposable observer = presenter.reviewRepository.addReview(presenter.targetId, trimmed, spoiler, anon, rating)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ReviewsConsumer(presenter, 8)).doFinally(new ReviewsConsumer(presenter, 9))
                    .subscribe(new IndexedAction(spoiler, 4, presenter), new ReviewsConsumer(presenter, 10));
            presenter.disposables.add(observer);
        }
    }

    public void editReview(int spoiler, int rating, String text, boolean anon) {
        ReviewsPresenter presenter = this.presenter;
        // Unlike submitReview, the text is sent as given, without trimming or an empty check. The
        // success action gets the same values so the presenter can apply them after the edit.
        ReviewEditedAction successAction = new ReviewEditedAction(presenter, spoiler, text, anon, rating);
        // Requires presenter.editedReview to be set, since its id names the review to change.
        Disposable observer = presenter.reviewRepository.editReview(presenter.editedReview.getId(), text, spoiler, anon, rating)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ReviewsConsumer(presenter, 4)).doFinally(new ReviewsConsumer(presenter, 5))
                .subscribe(successAction, new ReviewsConsumer(presenter, 6));
        presenter.disposables.add(observer);
    }

    // Makes each spoiler title in the text clickable.
    public final void applySpoilerSpans(TextView view, List list, SpannableString string) {
        for (Spoiler spoiler : (List<Spoiler>) list) {
            SpoilerSpan span = new SpoilerSpan(this, view, list, spoiler);
            int startTitle = spoiler.getStartTitle();
            int titleStart = spoiler.getStartTitle();
            // The span covers startTitle up to startTitle + lengthTitle, exclusive of the end. For
            // example, start 10 and length 7 cover characters 10 to 16. Indexes outside the string
            // make setSpan throw. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text
            // inserted at its edges.
            string.setSpan(span, startTitle, spoiler.getLengthTitle() + titleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
