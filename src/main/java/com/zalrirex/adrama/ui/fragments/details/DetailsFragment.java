/*
 * Renders one release's detail screen and keeps it in step with DetailsPresenter. onCreate loads
 * the watch-list names and colors, and onCreateView binds every view field, click listener and the
 * five item adapters. The presenter then pushes data into the screen through the DetailsView
 * methods. Watch-list state lives in fields shared by setWatchListSelection, updateWatchListCounts
 * and showAddToListError: the current and previous selection, a bookmark total and five per-list
 * counts. These are changed locally on each selection and rolled back when the server rejects a
 * change. Every view method assumes onCreateView has already run, since the view fields are null
 * before it.
 */
package com.zalrirex.adrama.ui.fragments.details;

import adapters.ItemAdapter;
import adapters.AdapterItemDelegate;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import bc.DetailsView;

import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Rating;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseInfo;
import com.zalrirex.adrama.model.Screenshot;
import com.zalrirex.adrama.model.CustomListShort;
import com.zalrirex.adrama.model.schedule.ScheduleSeason;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;
import com.zalrirex.adrama.ui.activities.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

public class DetailsFragment extends base.BaseFragment implements DetailsView, backpress.BackPressListener {

    /**
     * Value of watchListSelection meaning the release is in no watch list; setWatchListSelection
     * then shows watchListNames[0] as the label.
     */
    public static final int NO_SELECTION = 0;
    public String releaseCategory;
    public String releaseName;
    public Dialog loadingDialog;
    public PopupMenu statusMenu;
    public PopupMenu moreMenu;

    public int iconColor;
    public int agreePositiveColor;
    public int agreeNegativeColor;
    /**
     * Labels from the watch_list string array, indexed directly by selection values, so any
     * selection passed to setWatchListSelection must be a valid index into it.
     */
    public String[] watchListNames;
    /**
     * Current list index, where 0 means none. previousWatchListSelection holds the value from
     * before the last setWatchListSelection call, which showAddToListError uses to restore the
     * earlier state.
     */
    public int watchListSelection = 0;
    public int previousWatchListSelection = 0;

    // Views
    public RoundedImageView posterImage;
    public AppCompatImageView posterBackImage;
    public ExpandableTextView synopsisText;
    public ImageView favoritePlaceholder;
    public ImageView morePlaceholder;
    public ImageView favoriteButton;
    public ImageView moreButton;
    public ImageView watchListIcon;
    public ImageView ratingIcon;
    public TextView titleText;
    public TextView infoText;
    public TextView messageText;
    public TextView ratingText;
    public TextView viewsCountText;
    public TextView commentsCountText;
    public TextView reviewsCountText;
    public TextView watchListText;
    public LinearLayout placeholderLayout;
    public LinearLayout connectionsContainer;
    public LinearLayout itemParent;
    public LinearLayout watchListPanel;
    public LinearLayout genreContainer;
    public LinearLayout tagsContainer;
    public LinearLayout translationContainer;
    public LinearLayout additionalInfoLayout;
    public LinearLayout scheduleLayout;
    public LinearLayout dayOfWeeksContainer;
    public LinearLayout addWatchListButton;
    public RelativeLayout similarLayout;
    public RelativeLayout castContainer;
    public TextView castAllText;
    public RelativeLayout crewContainer;
    public TextView crewAllText;
    public LinearLayout similarEmptyLayout;
    public ProgressBar loadingBar;
    public RecyclerView screenshotsRecycler;
    public LinearLayout ratingContainer;
    public TextView ratingGradeText;
    public TextView ratingVotesText;
    public RatingBar ratingBar;
    public LinearProgressIndicator ratingProgress1;
    public LinearProgressIndicator ratingProgress2;
    public LinearProgressIndicator ratingProgress3;
    public LinearProgressIndicator ratingProgress4;
    public LinearProgressIndicator ratingProgress5;
    public TextView ratingVote1CountText;
    public TextView ratingVote2CountText;
    public TextView ratingVote3CountText;
    public TextView ratingVote4CountText;
    public TextView ratingVote5CountText;
    public LinearProgressIndicator watchListProgress1;
    public LinearProgressIndicator watchListProgress2;
    public LinearProgressIndicator watchListProgress3;
    public LinearProgressIndicator watchListProgress4;
    public LinearProgressIndicator watchListProgress5;
    public TextView watchList1CountText;
    public TextView watchList2CountText;
    public TextView watchList3CountText;
    public TextView watchList4CountText;
    public TextView watchList5CountText;

    // Counts
    public int bookmarksCount;
    /**
     * Per-list counts, filled from ReleaseInfo in showInfo and then moved up or down locally by
     * updateWatchListCounts; bookmarksCount serves as the denominator for the watch-list panel
     * percentages.
     */
    public int watchList1Count;
    public int watchList2Count;
    public int watchList3Count;
    public int watchList4Count;
    public int watchList5Count;
    /**
     * The user's own score from the last Rating shown, where 0 means no vote; it also seeds the
     * stars in the dialog built by showReviewButton.
     */
    public int userVote = 0;

    /**
     * Each adapter gets one delegate in onCreateView and its items from the matching show method.
     */
    public ItemAdapter screenshotsAdapter;
    public ItemAdapter castAdapter;
    public ItemAdapter crewAdapter;
    public ItemAdapter connectionAdapter;
    public ItemAdapter similarAdapter;

    /**
     * Moxy sets this field through DetailsFragment$$PresentersBinder, which lists it under the
     * name "presenter"; every click handler and callback that reaches the presenter relies on it.
     */
    @InjectPresenter
    public DetailsPresenter presenter;

    /**
     * Static helper that takes the fragment explicitly. Texts under five characters never reach
     * the server: "abcd" (length 4) triggers the error dialog ("Length matters", "Complaint is too
     * short") through the presenter's view state, while "abcde" is sent with the presenter's
     * releaseId.
     */
    public static void submitComplaint(DetailsFragment fragment, EditText editText) {
        DetailsPresenter presenter = fragment.presenter;
        String complaintText = editText.getText().toString();
        if (complaintText.length() < 5) {
            presenter.getViewState().showErrorDialog("Длина имеет значение", "Жалоба слишком короткая.");
        } else {
            // The two PresenterAction objects wrap the presenter as the success and error
            // consumers. The request runs on the io scheduler and both results are delivered on
            // the Android main thread.
            views.PresenterAction onSuccess = new views.PresenterAction(presenter, 19);
            views.PresenterAction onError = new views.PresenterAction(presenter, 20);

            // The request is added to the presenter's disposables so it can be disposed together
            // with the presenter's other work.
            presenter.disposables.add(presenter.api.sendComplaint(presenter.releaseId, complaintText).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError));
        }
    }

    /**
     * Rounds the share of count in total to a whole percent. Example: total 60, count 20 gives
     * 2000 / 60 = 33.3, rounded to 33. A zero count returns 0 without dividing.
     */
    public static int calculatePercent(int total, int count) {
        if (count == 0) {
            return 0;
        }
        // Float division keeps the fraction before rounding. Callers in this class only pass a
        // positive total: more than 50 votes in showRating, and bookmarksCount above zero in
        // setWatchListSelection.
        return Math.round(count * 100f / total);
    }

    @Override
    public final void showRelease(Release release) {
        // The poster is loaded twice, into the foreground image and the backdrop, each request
        // fitted and center-cropped to its own target view's size.
        RequestCreator posterRequest = Picasso.get().load(release.getPoster());
        posterRequest.fit();
        posterRequest.centerCrop();
        posterRequest.into(posterImage);
        RequestCreator posterBackRequest = Picasso.get().load(release.getPoster());
        posterBackRequest.fit();
        posterBackRequest.centerCrop();
        posterBackRequest.into(posterBackImage);
        releaseCategory = release.getCategory();
        releaseName = release.getName();
        String title = release.getName();
        // The title joins both names as "Name / Ename" when an alternate name exists, otherwise it
        // is just the name.
        if (release.getEname() != null) {
            title = title + " / " + release.getEname();
        }
        titleText.setText(title);
        // Info is built as an HTML string so the age mark can be colored. Example: production
        // "Korea", year 2020, 16 episodes, 60 minutes and restrict 16 give "Korea, 2020 год, 16
        // эп., 60 мин., " followed by "16+" in #F7E230; the year is always appended.
        String info = "";
        if (release.getProduction() != null) {
            info += release.getProduction() + ", ";
        }
        info += release.getYear() + " год";
        if (release.getEpisodes() != null) {
            info += ", " + release.getEpisodes() + " эп.";
        }
        if (release.getTime() != null) {
            info += ", " + release.getTime() + " мин.";
        }
        // Any non-negative age limit is shown, 0 included as a green "0+"; 18 and above is red, 12
        // to 17 is yellow, below 12 is green.
        if (release.getRestrict() >= 0) {
            int restrict = release.getRestrict();
            info += ", <font color='" + (restrict >= 18 ? "red" : (restrict >= 12 ? "#F7E230" : "green")) + "'>" + restrict + "+</font>";
        }
        // FROM_HTML_MODE_LEGACY turns the font tags into spans, and SPANNABLE buffering keeps
        // those spans on the TextView.
        infoText.setText(HtmlCompat.fromHtml(info, HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        // 0 adds only the auto-translation item, 1 adds subtitles, 2 adds voice-over and 3 adds
        // both. A negative value leaves the container's visibility as it was; any other positive
        // value makes it visible with no items.
        int translateCompleted = release.getTranslateCompleted();
        if (translateCompleted >= 0) {
            translationContainer.setVisibility(View.VISIBLE);
            if (translateCompleted == 0) {
                translationContainer.addView(createTranslationItem(R.drawable.ic_translate, "Автоперевод"));
            } else {
                if (translateCompleted == 1 || translateCompleted == 3) {
                    translationContainer.addView(createTranslationItem(R.drawable.ic_subtitles, "Субтитры"));
                }
                if (translateCompleted == 2 || translateCompleted == 3) {
                    translationContainer.addView(createTranslationItem(R.drawable.ic_voice, "Озвучка"));
                }
            }
        }
        // Genres arrive as one comma-separated string, and a string of length 1 or less is
        // skipped. Each piece becomes a chip added to the container as it stands, with nothing
        // removed first, so a second call adds another set.
        if (release.getGenre() != null && release.getGenre().length() > 1) {
            for (String genre : release.getGenre().split(",")) {
                String genreName = genre.trim();
                Chip chip = (Chip) LayoutInflater.from(this.requireContext()).inflate(R.layout.item_chip, genreContainer, false);
                // The chip shows the untrimmed piece while its click listener gets the trimmed
                // name: for "Drama, Comedy" the second chip reads " Comedy" and its listener
                // receives "Comedy".
                chip.setText(genre);
                chip.setOnClickListener(new ChipClickListener(this, genreName, 1));
                genreContainer.addView(chip);
            }
        }
    }

    /**
     * The cast section becomes visible on every call, even with an empty list. The "all" link
     * appears only when the server total exceeds the shown list: total 30 with 10 persons shows
     * "30", while total 10 with 10 persons leaves the link as it was.
     */
    @Override
    public final void showCast(int totalCount, List persons) {
        castContainer.setVisibility(View.VISIBLE);
        castAdapter.setItems(persons);
        castAdapter.notifyDataSetChanged();
        if (totalCount > persons.size()) {
            castAllText.setVisibility(View.VISIBLE);
            castAllText.setText(String.valueOf(totalCount));
            castAllText.setOnClickListener(new ViewClickListener(this, 12));
        }
    }

    /**
     * Same rule as showCast, applied to the crew section and its own link.
     */
    @Override
    public final void showCrew(int totalCount, List persons) {
        crewContainer.setVisibility(View.VISIBLE);
        crewAdapter.setItems(persons);
        crewAdapter.notifyDataSetChanged();
        if (totalCount > persons.size()) {
            crewAllText.setVisibility(View.VISIBLE);
            crewAllText.setText(String.valueOf(totalCount));
            crewAllText.setOnClickListener(new ViewClickListener(this, 13));
        }
    }

    /**
     * Posts the list update to the main thread through the host activity, for callers on other
     * threads; requireActivity throws IllegalStateException if the fragment is detached.
     */
    @Override
    public final void showCastOnUi(List persons) {
        this.requireActivity().runOnUiThread(new detailsui.ListUpdateTask(this, persons, 1));
    }

    @Override
    public final void showCrewOnUi(List persons) {
        this.requireActivity().runOnUiThread(new detailsui.ListUpdateTask(this, persons, 0));
    }

    @Override
    public final void showConnections(List releases) {
        connectionsContainer.setVisibility(View.VISIBLE);
        connectionAdapter.setItems(releases);
        connectionAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list shows the empty-state layout. That branch does not touch the list
     * layout's visibility, so it keeps whatever state it had.
     */
    @Override
    public final void showSimilar(List releases) {
        if (releases == null || releases.isEmpty()) {
            similarEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            similarEmptyLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.VISIBLE);
            similarAdapter.setItems(releases);
            similarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the second stage of the screen: description, tags, screenshots and counters. It then
     * swaps the placeholders for the real favorite and more buttons.
     */
    @Override
    public final void showInfo(ReleaseInfo releaseInfo) {
        if (releaseInfo.getDescription() != null) {
            synopsisText.setText(HtmlCompat.fromHtml(releaseInfo.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        String tags = releaseInfo.getTags();
        // Tags follow the same comma-splitting and chip rules as genres in showRelease, with the
        // chip listener built with 0 instead of 1.
        if (tags != null && tags.length() > 1) {
            for (String tag : tags.split(",")) {
                String tagName = tag.trim();
                Chip chip = (Chip) LayoutInflater.from(this.requireContext()).inflate(R.layout.item_chip, tagsContainer, false);
                chip.setText(tag);
                chip.setOnClickListener(new ChipClickListener(this, tagName, 0));
                tagsContainer.addView(chip);
            }
        }

        // Screenshots stay hidden unless the list is non-null and non-empty.
        if (releaseInfo.getScreenshots() != null && !releaseInfo.getScreenshots().isEmpty()) {
            screenshotsRecycler.setVisibility(View.VISIBLE);
            screenshotsAdapter.setItems(releaseInfo.getScreenshots());
            screenshotsAdapter.notifyDataSetChanged();
        }

        // The counts are stored before setWatchListSelection runs below, because that call adjusts
        // them and computes the panel percentages from them. Trace: with the stored selection
        // still 0 and the server reporting list 2, the call raises bookmarksCount and
        // watchList2Count by one each.
        bookmarksCount = releaseInfo.getBookmarksCount();
        watchList1Count = releaseInfo.getWatchList1Count();
        watchList2Count = releaseInfo.getWatchList2Count();
        watchList3Count = releaseInfo.getWatchList3Count();
        watchList4Count = releaseInfo.getWatchList4Count();
        watchList5Count = releaseInfo.getWatchList5Count();

        reviewsCountText.setText(String.valueOf(releaseInfo.getReviewsCount()));
        viewsCountText.setText(String.valueOf(releaseInfo.getViewsCount()));
        commentsCountText.setText(String.valueOf(releaseInfo.getCommentsCount()));
        showRating(releaseInfo.getRating());
        setWatchListSelection(releaseInfo.getWatchList());
        placeholderLayout.setVisibility(View.GONE);
        additionalInfoLayout.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        favoritePlaceholder.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        morePlaceholder.setVisibility(View.GONE);
        setFavoriteState(releaseInfo.isFavorite());
    }

    @Override
    public final void showRating(Rating rating) {
        // The filled star is set only when no vote was recorded before and the incoming rating has
        // one.
        if (userVote == 0 && rating.getVoted() > 0) {
            ratingIcon.setImageResource(R.drawable.ic_star);
        }
        // The label reads "My rating N" when the user has voted, and "Rate" otherwise.
        ratingText.setText(rating.getVoted() > 0 ? "Моя оценка " + rating.getVoted() : "Оценить");
        userVote = rating.getVoted();
        // The distribution only shows above 50 votes, which also guarantees calculatePercent a
        // non-zero total. Example: 80 votes with 20 ones puts the first bar at 25.
        if (rating.getVoteCount() > 50) {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingGradeText.setText(String.valueOf(rating.getRating()));
            ratingVotesText.setText(String.valueOf(rating.getVoteCount()));
            ratingBar.setRating(rating.getRating());
            ratingProgress1.setProgress(calculatePercent(rating.getVoteCount(), rating.getVoteOneCount()));
            ratingProgress2.setProgress(calculatePercent(rating.getVoteCount(), rating.getVoteTwoCount()));
            ratingProgress3.setProgress(calculatePercent(rating.getVoteCount(), rating.getVoteThreeCount()));
            ratingProgress4.setProgress(calculatePercent(rating.getVoteCount(), rating.getVoteFourCount()));
            ratingProgress5.setProgress(calculatePercent(rating.getVoteCount(), rating.getVoteFiveCount()));
            ratingVote1CountText.setText(String.valueOf(rating.getVoteOneCount()));
            ratingVote2CountText.setText(String.valueOf(rating.getVoteTwoCount()));
            ratingVote3CountText.setText(String.valueOf(rating.getVoteThreeCount()));
            ratingVote4CountText.setText(String.valueOf(rating.getVoteFourCount()));
            ratingVote5CountText.setText(String.valueOf(rating.getVoteFiveCount()));
        }
    }

    @Override
    public final void showAddToListError() {
        // Picks the message by which change failed. A selection above 0 names the target list
        // ("failed to add to list «name»"). Selection 0 after a list means a removal failed
        // ("failed to remove from bookmarks"). Any other combination gets the generic add message.
        // setWatchListSelection(previous) then rolls back the label, icon and counts. Trace:
        // previous 2 and selection 0 give the removal message, then the call moves 0 back to 2,
        // raising bookmarksCount and watchList2Count by one each.
        String errorMessage;
        if (watchListSelection > 0) {
            errorMessage = "Не удалось добавить в список «" + watchListNames[watchListSelection] + "»";
        } else if (watchListSelection != 0 || previousWatchListSelection <= 0) {
            errorMessage = "Не удалось добавить в список";
        } else {
            errorMessage = "Не удалось удалить из закладок";
        }
        showToast(errorMessage);
        setWatchListSelection(previousWatchListSelection);
    }

    /**
     * The item is inflated against translationContainer for its layout params but not attached,
     * because showRelease adds it itself.
     */
    public final View createTranslationItem(int iconRes, String title) {
        View itemView = LayoutInflater.from(this.requireContext()).inflate(R.layout.item_translate_completed, translationContainer, false);
        Drawable drawable = this.requireContext().getDrawable(iconRes);
        ((ImageView) itemView.findViewById(R.id.icon)).setImageDrawable(drawable);
        ((TextView) itemView.findViewById(R.id.title)).setText(title);
        return itemView;
    }

    @Override
    public final void showLoginRequired() {
        // The dialog can be closed: "Закрыть" (close) just dismisses it, while "Регистрация"
        // (register) hands off to a DialogButtonListener on this fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext(), R.style.AlertDialogCustom);
        builder.setMessage("Данная функция доступна только зарегистрированным пользователям.");
        builder.setCancelable(true);
        builder.setNegativeButton("Закрыть", null);
        builder.setPositiveButton("Регистрация", new DialogButtonListener(this, 0));
        builder.show();
    }

    @Override
    public final void showAdultWarning() {
        // The dialog cannot be cancelled, so the user must answer. "Нет" (no) goes to a
        // DialogButtonListener on this fragment, and "Да" (yes) to a dialogs.DialogClickListener
        // that gets no reference to it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext(), R.style.AlertDialogCustom).setTitle("Внимание!");
        builder.setMessage("Данный релиз может содержать ненормативную лексику, сексуальные сцены откровенного характера, а также жестокость и насилие.\n\nВам уже есть 18 лет?");
        builder.setCancelable(false);
        builder.setNegativeButton("Нет", new DialogButtonListener(this, 1));
        builder.setPositiveButton("Да", new dialogs.DialogClickListener(1));
        builder.show();
    }

    @Override
    public final void setFavoriteState(int favorite) {
        // 0 shows the outline heart; any other value, not only 1, shows the filled heart.
        favoriteButton.setImageResource(favorite == 0 ? R.drawable.ic_favorite_heart : R.drawable.ic_favorite_heart_fill);
    }

    @Override
    public final void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext(), R.style.AlertDialogCustom).setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton("Закрыть", null);
        builder.show();
    }

    @Override
    public final void showMessage(String message) {
        // beginDelayedTransition must be called before the changes, so the framework can animate
        // the message appearing inside itemParent.
        TransitionManager.beginDelayedTransition(itemParent);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setWatchListSelection(int selection) {
        // The old value is read first so the branches below can compare old and new. None to a
        // list adds one bookmark and sets the bookmark icon. A list to none removes one bookmark
        // and sets the add icon. One list to another moves a count between lists. None to none
        // changes no count. Re-selecting the same list runs updateWatchListCounts, whose increment
        // and decrement cancel out.
        previousWatchListSelection = this.watchListSelection;
        watchListSelection = selection;
        // The names array is indexed directly, so a selection outside it throws
        // ArrayIndexOutOfBoundsException.
        watchListText.setText(watchListNames[watchListSelection]);
        if (watchListSelection > 0 && previousWatchListSelection == 0) {
            bookmarksCount++;
            watchListIcon.setImageResource(R.drawable.ic_bookmark);
            updateWatchListCounts(watchListSelection, previousWatchListSelection);
        } else if (watchListSelection == 0 && previousWatchListSelection > 0) {
            bookmarksCount--;
            watchListIcon.setImageResource(R.drawable.ic_bookmark_plus);
            updateWatchListCounts(watchListSelection, previousWatchListSelection);
        } else if (watchListSelection > 0 || previousWatchListSelection > 0) {
            updateWatchListCounts(watchListSelection, previousWatchListSelection);
        }
        // Panel percentages use bookmarksCount as the total. Example: 10 bookmarks with 4 in list
        // 1 sets its bar to 40. With zero or fewer bookmarks the panel hides, which keeps
        // calculatePercent from receiving a zero total.
        if (bookmarksCount > 0) {
            watchListPanel.setVisibility(View.VISIBLE);
            watchListProgress1.setProgress(calculatePercent(bookmarksCount, watchList1Count));
            watchListProgress2.setProgress(calculatePercent(bookmarksCount, watchList2Count));
            watchListProgress3.setProgress(calculatePercent(bookmarksCount, watchList3Count));
            watchListProgress4.setProgress(calculatePercent(bookmarksCount, watchList4Count));
            watchListProgress5.setProgress(calculatePercent(bookmarksCount, watchList5Count));
            watchList1CountText.setText(String.valueOf(watchList1Count));
            watchList2CountText.setText(String.valueOf(watchList2Count));
            watchList3CountText.setText(String.valueOf(watchList3Count));
            watchList4CountText.setText(String.valueOf(watchList4Count));
            watchList5CountText.setText(String.valueOf(watchList5Count));
        } else {
            watchListPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one to the list in selection and subtracts one from the list in previous; values
     * outside 1 to 5, including 0, touch no count. Example: moving from 1 to 3 lowers
     * watchList1Count and raises watchList3Count, leaving their sum unchanged.
     */
    public final void updateWatchListCounts(int selection, int previous) {
        if (selection == 1) {
            watchList1Count++;
        } else if (selection == 2) {
            watchList2Count++;
        } else if (selection == 3) {
            watchList3Count++;
        } else if (selection == 4) {
            watchList4Count++;
        } else if (selection == 5) {
            watchList5Count++;
        }
        if (previous == 1) {
            watchList1Count--;
        } else if (previous == 2) {
            watchList2Count--;
        } else if (previous == 3) {
            watchList3Count--;
        } else if (previous == 4) {
            watchList4Count--;
        } else if (previous == 5) {
            watchList5Count--;
        }
    }

    @Override
    public final void showReviewButton(int reviewId, String title, String buttonText) {
        // Skips the dialog when the fragment has no activity, since inflation and the builder both
        // need one.
        if (this.getActivity() == null) {
            return;
        }
        // Inflated with a null parent because the AlertDialog owns the view. The local ratingBar
        // is the dialog's bar, not the field bound in onCreateView, and it starts at userVote, so
        // a user with no vote sees zero stars.
        View ratingView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_rating_bar, null);
        RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
        ratingBar.setRating(userVote);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity(), R.style.AlertDialogCustom).setTitle(title).setView(ratingView);
        // reviewId goes only to the positive-button listener; the rating change listener gets just
        // this fragment.
        builder.setPositiveButton(buttonText, new detailsui.RatingDialogListener(this, reviewId, 0));
        builder.create().show();
    }

    @Override
    public final void showLoading() {
        // A new dialog is created on each call, replacing the stored reference. If showLoading
        // runs twice before hideLoading, only the second dialog is dismissed there.
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void showProgress() {
        // This inline bar is separate from the modal loadingDialog.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void clearViewedEpisodes() {
        // Deletes this release's rows from the local episodes_viewed table. The id comes from the
        // "extra_release_id" argument and is passed as a bound selection argument.
        // requireArguments throws if the fragment has no arguments, and getInt yields 0 if the key
        // is absent.
        App.instance.getDownloadsDb().database.delete("episodes_viewed", "release_id = ?", new String[]{String.valueOf(this.requireArguments().getInt("extra_release_id"))});
    }

    @Override
    public final void showStatusMenu() {
        // A previous menu that is still showing is dismissed, so only one is open at a time.
        if (statusMenu != null) {
            statusMenu.dismiss();
        }
        statusMenu = new PopupMenu(requireContext(), addWatchListButton);
        // "Удалить" (remove) is offered only while the release is in a list, so in that case the
        // five status items sit one position lower in the menu.
        if (watchListSelection > 0) {
            statusMenu.getMenu().add("Удалить");
        }
        statusMenu.getMenu().add("Смотрю");
        statusMenu.getMenu().add("В планах");
        statusMenu.getMenu().add("Просмотрено");
        statusMenu.getMenu().add("Отложено");
        statusMenu.getMenu().add("Брошено");
        statusMenu.setOnMenuItemClickListener(new MenuItemListener(this, 1));
        statusMenu.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per fragment instance. setWatchListSelection indexes this array, so it must
        // be ready before any presenter callback reaches that method.
        watchListNames = getResources().getStringArray(R.array.watch_list);
        // The host must be a MainActivity, otherwise the cast throws ClassCastException. The
        // night-mode check only picks which icon color resource is used.
        int color = ((MainActivity) requireActivity()).isNightMode() ? R.color.night_icon : R.color.icon;

        // The colors are resolved to ints once here; agreePositiveColor is later applied to the
        // release days in showReleaseDays.
        iconColor = ContextCompat.getColor(requireContext(), color);
        agreePositiveColor = ContextCompat.getColor(requireContext(), R.color.agreePositive);
        agreeNegativeColor = ContextCompat.getColor(requireContext(), R.color.agreeNegative);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen and binds every view field, listener and adapter that the presenter
        // callbacks use.
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Layouts with a toolbar get a navigation icon and click handler. Layouts without one fall
        // back to a back button, which may also be absent.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_accent);
            toolbar.setNavigationOnClickListener(new ViewClickListener(this, 0));
        } else {
            ImageButton backButton = view.findViewById(R.id.back);
            if (backButton != null) {
                backButton.setOnClickListener(new ViewClickListener(this, 3));
            }
        }

        posterImage = view.findViewById(R.id.poster);
        posterBackImage = view.findViewById(R.id.poster_back);
        view.findViewById(R.id.item_watch).setOnClickListener(new ViewClickListener(this, 4));
        favoritePlaceholder = view.findViewById(R.id.action_favorite_ph);
        morePlaceholder = view.findViewById(R.id.action_more_ph);
        favoriteButton = view.findViewById(R.id.action_favorite);
        moreButton = view.findViewById(R.id.action_more);
        favoriteButton.setOnClickListener(new ViewClickListener(this, 5));
        moreButton.setOnClickListener(new ViewClickListener(this, 6));
        placeholderLayout = view.findViewById(R.id.dop_placeholder);
        additionalInfoLayout = view.findViewById(R.id.dop);
        ratingText = view.findViewById(R.id.rating);
        viewsCountText = view.findViewById(R.id.views_count);
        commentsCountText = view.findViewById(R.id.comments_count);
        reviewsCountText = view.findViewById(R.id.reviews_count);
        watchListText = view.findViewById(R.id.watch_list);
        watchListIcon = view.findViewById(R.id.watch_list_icon);
        ratingIcon = view.findViewById(R.id.rating_icon);
        translationContainer = view.findViewById(R.id.item_translation_completed);
        titleText = view.findViewById(R.id.item_title);
        infoText = view.findViewById(R.id.item_info);
        synopsisText = view.findViewById(R.id.item_synopsis);
        messageText = view.findViewById(R.id.item_message);
        itemParent = view.findViewById(R.id.item_parent);
        watchListPanel = view.findViewById(R.id.watchListContainer);
        genreContainer = view.findViewById(R.id.item_genre_container);
        tagsContainer = view.findViewById(R.id.item_tags_container);
        loadingBar = view.findViewById(R.id.item_loading);
        castContainer = view.findViewById(R.id.conCast);
        castAllText = view.findViewById(R.id.cast_all);
        crewContainer = view.findViewById(R.id.conCrew);
        crewAllText = view.findViewById(R.id.crew_all);
        connectionsContainer = view.findViewById(R.id.conContainer);
        ratingContainer = view.findViewById(R.id.ratingContainer);
        ratingGradeText = view.findViewById(R.id.ratingGrade);
        ratingVotesText = view.findViewById(R.id.ratingVotes);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratingProgress1 = view.findViewById(R.id.rating_progress_1);
        ratingProgress2 = view.findViewById(R.id.rating_progress_2);
        ratingProgress3 = view.findViewById(R.id.rating_progress_3);
        ratingProgress4 = view.findViewById(R.id.rating_progress_4);
        ratingProgress5 = view.findViewById(R.id.rating_progress_5);
        ratingVote1CountText = view.findViewById(R.id.rating_vote_1_count);
        ratingVote2CountText = view.findViewById(R.id.rating_vote_2_count);
        ratingVote3CountText = view.findViewById(R.id.rating_vote_3_count);
        ratingVote4CountText = view.findViewById(R.id.rating_vote_4_count);
        ratingVote5CountText = view.findViewById(R.id.rating_vote_5_count);
        watchListProgress1 = view.findViewById(R.id.watch_list_progress_1);
        watchListProgress2 = view.findViewById(R.id.watch_list_progress_2);
        watchListProgress3 = view.findViewById(R.id.watch_list_progress_3);
        watchListProgress4 = view.findViewById(R.id.watch_list_progress_4);
        watchListProgress5 = view.findViewById(R.id.watch_list_progress_5);
        watchList1CountText = view.findViewById(R.id.watch_list_1_count);
        watchList2CountText = view.findViewById(R.id.watch_list_2_count);
        watchList3CountText = view.findViewById(R.id.watch_list_3_count);
        watchList4CountText = view.findViewById(R.id.watch_list_4_count);
        watchList5CountText = view.findViewById(R.id.watch_list_5_count);
        view.findViewById(R.id.add_rating).setOnClickListener(new ViewClickListener(this, 7));
        ratingContainer.setOnClickListener(new ViewClickListener(this, 8));
        view.findViewById(R.id.reviews).setOnClickListener(new ViewClickListener(this, 9));
        view.findViewById(R.id.comments).setOnClickListener(new ViewClickListener(this, 10));
        addWatchListButton = view.findViewById(R.id.add_watch_list);
        addWatchListButton.setOnClickListener(new ViewClickListener(this, 11));
        // Each ItemAdapter receives a single delegate that maps one item layout to one model
        // class. Cast and crew share item_person and Person but get binders built with different
        // integers.
        screenshotsAdapter = new ItemAdapter();
        screenshotsAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_screenshot, Screenshot.class, new binders.ViewBinder(15)));
        screenshotsRecycler = view.findViewById(R.id.rvScreenshots);
        screenshotsRecycler.setAdapter(screenshotsAdapter);
        similarEmptyLayout = view.findViewById(R.id.similarEmptyContainer);
        view.findViewById(R.id.similarAdd).setOnClickListener(new ViewClickListener(this, 1));
        view.findViewById(R.id.similarAddMore).setOnClickListener(new ViewClickListener(this, 2));
        similarLayout = view.findViewById(R.id.similarContainer);
        // Kept local because only similarAdapter is attached to it; showSimilar toggles the
        // surrounding similarLayout instead.
        RecyclerView similarRecycler = view.findViewById(R.id.similarRv);
        scheduleLayout = view.findViewById(R.id.scheduleContainer);
        dayOfWeeksContainer = view.findViewById(R.id.item_day_of_weeks_container);
        castAdapter = new ItemAdapter();
        castAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_person, Person.class, new detailsui.ItemBinder(this, 0)));
        ((RecyclerView) view.findViewById(R.id.cast)).setAdapter(castAdapter);
        crewAdapter = new ItemAdapter();
        crewAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_person, Person.class, new detailsui.ItemBinder(this, 1)));
        ((RecyclerView) view.findViewById(R.id.crew)).setAdapter(crewAdapter);
        connectionAdapter = new ItemAdapter();
        connectionAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_connection, Release.class, new detailsui.ItemBinder(this, 2)));
        ((RecyclerView) view.findViewById(R.id.connection)).setAdapter(connectionAdapter);
        similarAdapter = new ItemAdapter();
        similarAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_release_smilar, Release.class, new detailsui.ItemBinder(this, 3)));
        similarRecycler.setAdapter(similarAdapter);
        return view;
    }

    /**
     * Registered in field initializers, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires; registering later in
     * the lifecycle throws IllegalStateException.
     */
    public final ActivityResultLauncher connectionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
    public final ActivityResultLauncher commentsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));

    @Override
    public final boolean onBackPressed() {
        // Returns true so the back press counts as handled here; leaving the screen is left to
        // presenter.exit.
        this.presenter.exit();
        return true;
    }

    /** The schedule row shows while the server sends a schedule; its release days are marked apart. */
    @Override
    public final void showSchedule(List<ScheduleSeason> schedule) {
        scheduleLayout.setVisibility(schedule.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Marks the days of this week (1 Monday to 7 Sunday) on which an episode comes out. */
    @Override
    public final void showReleaseDays(ArrayList<Integer> days) {
        // Day 1 maps to child 0, so day 3 colors the third child. Only colors are set, so days
        // missing from the list keep whatever color they had. The container needs at least as many
        // children as the largest day.
        for (int day : days) {
            ((TextView) dayOfWeeksContainer.getChildAt(day - 1)).setTextColor(agreePositiveColor);
        }
    }

    @Override
    public final void showReleaseState(int releaseId, int watchList, int favorite) {
        // The selection is set first, then the favorite state; the selection call also updates the
        // counts and the panel.
        setWatchListSelection(watchList);
        setFavoriteState(favorite);
    }

    /** The user's custom lists, the ones holding this release ticked. */
    @Override
    public final void showCustomLists(List<CustomListShort> lists) {
        // Titles and checked flags are built as parallel arrays indexed like the input list, the
        // form setMultiChoiceItems takes. An empty list yields a dialog with no items.
        String[] titles = new String[lists.size()];
        boolean[] checked = new boolean[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            titles[i] = lists.get(i).getTitle();
            checked[i] = lists.get(i).isChecked();
        }
        new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom).setTitle("Мои списки")
                .setMultiChoiceItems(titles, checked, null).setNegativeButton("Закрыть", null).show();
    }
}
