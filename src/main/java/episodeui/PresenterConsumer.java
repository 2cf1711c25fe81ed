/*
 * Hands each answer of an EpisodesPresenter request back to the presenter, with the step chosen by
 * the index fixed at construction. A successful answer is stored in the presenter's public fields,
 * and then the presenter's follow-up method for that step runs. Any index not listed in the switch
 * treats the result as a Throwable and shows its message. The result's type depends on the index
 * and is cast without a check, so pairing an index with the wrong stream fails with a
 * ClassCastException.
 */
package episodeui;

import com.zalrirex.adrama.model.video.EpisodeResponse;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.model.video.TranslationResponse;
import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * EpisodesPresenter's answers: 0 the seasons (1 error), 2 a season's episodes (3 error), 8 the
 * translations asked for, 9 the translations (one is taken at once, more are offered; 10 error),
 * 11 a download's and 12 a stream's links by quality, 13 the link of source 13 or 14 for the web
 * player.
 */
public final class PresenterConsumer implements Consumer<Object> {

    private final EpisodesPresenter presenter;
    private final int index;

    public PresenterConsumer(EpisodesPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // The index picks both the cast applied to result and the presenter fields that are
        // written.
        switch (index) {
            case 0:
                // The list is stored first because applySeasons reads it from the presenter.
                presenter.seasons = (List<Season>) result;
                presenter.applySeasons();
                break;
            case 2:
                presenter.episodes = ((EpisodeResponse) result).getEpisodes();
                // The stage and the unsorted flag are set before the merge and the display, so
                // both of those calls see the new episode list's state.
                presenter.stage = 2;
                presenter.episodesSorted = false;
                // Viewed progress is merged into the list before showEpisodes runs, so the rows
                // appear with their marks.
                presenter.mergeViewedProgress();
                presenter.showEpisodes();
                break;
            case 8:
                presenter.getViewState().showPlayerLoading();
                break;
            case 9:
                presenter.getViewState().hideLoading();
                presenter.translations = ((TranslationResponse) result).getTranslations();
                // A null or empty list shows a fixed message. Exactly one translation is selected
                // without asking. Two or more are handed to updateEpisodes for the user to pick.
                if (presenter.translations == null || presenter.translations.isEmpty()) {
                    presenter.getViewState().showMessage("Нет доступных переводов");
                } else if (presenter.translations.size() == 1) {
                    presenter.selectTranslation(presenter.translations.get(0));
                } else {
                    presenter.getViewState().updateEpisodes(presenter.translations, true);
                }
                break;
            case 11:
            // Both link answers share one handler, and the map keeps its quality order.
            case 12:
                presenter.showVideoLinks((LinkedHashMap) result);
                break;
            case 13:
                LinkedHashMap<String, String> links = (LinkedHashMap<String, String>) result;
                presenter.getViewState().hideLoading();
                // An empty map or a "msg" key means no link. An empty map shows a fixed text, and
                // otherwise the "msg" value is shown.
                if (links.isEmpty() || links.containsKey("msg")) {
                    presenter.getViewState().showMessage(links.isEmpty() ? "Не удалось получить ссылку на видео" : links.get("msg"));
                } else {
                    // The first value in insertion order is opened, together with the id of the
                    // presenter's current translation, which must be set by this point.
                    presenter.getViewState().openWebPlayer(presenter.translation.getSId(), links.values().iterator().next());
                }
                break;
            // The error answers reach this branch, so the loading indicator is hidden before the
            // message is shown.
            default:
                presenter.getViewState().hideLoading();
                presenter.getViewState().showMessage(((Throwable) result).getMessage());
                break;
        }
    }
}
