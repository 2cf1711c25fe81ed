/*
 * Each click first dismisses the menu dialog, then acts on the review given at construction. The
 * switch sends index 0 and index 1 to their own cases, and any other index falls to the report
 * case.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.review.Review;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import reviewsview.ReviewsConsumer;

/**
 * A review menu's items: 0 the review's comments, 1 copy its text, 2 report it with a reason. The
 * menu is dismissed.
 */
public final class ReviewMenuClickListener implements View.OnClickListener {

    private final ReviewsActivity activity;
    private final Review review;
    private final Dialog dialog;
    private final int index;

    public ReviewMenuClickListener(ReviewsActivity activity, Review review, Dialog dialog, int index) {
        this.activity = activity;
        this.review = review;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ReviewsPresenter presenter = activity.presenter;
        switch (index) {
            case 0:
                // Recorded before the comments open, so that ReviewsResultCallback can find this
                // review and update its comment count when that screen returns.
                presenter.editedReview = review;
                activity.openComments(review.getId(), review.getComments());
                break;
            case 1:
                // The original text is copied when it is present; the displayed text is used only
                // when getOriginalText is null.
                String text = review.getOriginalText() == null ? review.getText() : review.getOriginalText();
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("review", text));
                activity.showToast("Отзыв скопирован");
                break;
            default:
                EditText reason = new EditText(activity);
                reason.setId(R.id.edit_text);
                reason.setHint("Причина жалобы");
                // The report is sent only from the positive button, and the reason is read at that
                // moment. The request runs on the io scheduler and delivers on the main thread.
                // ReviewsConsumer 12 takes success and 13 takes errors, and the presenter's
                // disposables keep the subscription.
                new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle("Жалоба на отзыв").setView(reason)
                        .setPositiveButton("Отправить", (d, which) -> presenter.disposables.add(
                                presenter.reviewRepository.reportReview(review.getId(), reason.getText().toString())
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ReviewsConsumer(presenter, 12), new ReviewsConsumer(presenter, 13))))
                        .setNegativeButton("Отмена", null).show();
                break;
        }
    }
}
