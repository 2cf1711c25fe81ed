/*
 * Handles the buttons of the form for adding a translation video, each listener fixed to one
 * action by its index. Choosing a release or a translator starts another activity with request
 * code 1 or 2. Clearing either choice sets its id back to -1, which submit treats as unset. submit
 * checks the fields in order and reports the first missing one. Only when all are filled does it
 * send the video through the presenter's order repository, with PresenterCallback codes for start,
 * finish, success and error.
 */
package com.zalrirex.adrama.ui.activities.order;

import android.content.Intent;
import android.view.View;

import com.zalrirex.adrama.presentation.order.OrderAddPresenter;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import orderviews.PresenterCallback;

/**
 * The translation video form's controls: 0 back, 1 choose the release (request 1), 2 clear it,
 * 3 choose the translator (request 2), 4 send the video after checking the fields, 5 clear the
 * translator.
 */
final class ActionClickListener implements View.OnClickListener {

    private final OrderAddVideoActivity activity;
    private final int index;

    ActionClickListener(OrderAddVideoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.startActivityForResult(new Intent(activity, ReleaseListSearchActivity.class).putExtra("activity", "order"), 1);
                break;
            case 2:
                // -1 is the value submit checks for as "no release". The clear button is hidden
                // because there is nothing left to clear.
                activity.releaseId = -1;
                activity.releaseTitleView.setText("");
                activity.releaseClearButton.setVisibility(View.GONE);
                break;
            case 3:
                activity.startActivityForResult(new Intent(activity, TranslatorSearchActivity.class), 2);
                break;
            case 4:
                submit();
                break;
            case 5:
                activity.translatorId = -1;
                activity.translatorTitleView.setText("");
                activity.translatorClearButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void submit() {
        // A movie has no episode number, so "0" is sent and the empty-episode check below always
        // passes.
        String episode = activity.isMovie ? "0" : activity.episodeInput.getText().toString();
        String url = activity.urlInput.getText().toString();
        // The checks run in a fixed order, so only the first missing field is reported. For
        // example, with no release and an empty url, only the release message appears.
        if (activity.releaseId == -1) {
            activity.showMessage("Выберите дораму");
        } else if (activity.translatorId == -1) {
            activity.showMessage("Выберите перевод");
        } else if (episode.isEmpty()) {
            activity.showMessage("Введите номер серии");
        } else if (url.isEmpty()) {
            activity.showMessage("Введите ссылку на серию");
        } else {
            OrderAddPresenter presenter = activity.presenter;
            // The request runs on the IO scheduler and reports on the main thread; its
            // subscription is added to the presenter's disposables.
            presenter.disposables.add(presenter.orderRepository.addVideo(activity.releaseId, activity.translatorId, episode,
                            activity.spashlCheckBox.isChecked(), url, activity.noteInput.getText().toString(),
                            activity.commentInput.getText().toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new PresenterCallback(presenter, 4)).doFinally(new PresenterCallback(presenter, 5))
                    .subscribe(new PresenterCallback(presenter, 6), new PresenterCallback(presenter, 7)));
        }
    }
}
