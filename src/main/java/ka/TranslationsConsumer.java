package ka;

import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.model.video.TranslationResponse;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's answer 4: the new episode's translations; the one of the same title as
 * before plays, else the first. auto: the episode changed without the user's
 * choice (the player passes false only).
 */
public final class TranslationsConsumer implements Consumer<TranslationResponse> {

    private final InternalPlayerActivity activity;

    /**
     * Only the activity is kept. The index and auto are not stored.
     */
    public TranslationsConsumer(int index, InternalPlayerActivity activity, boolean auto) {
        this.activity = activity;
    }

    @Override
    public void accept(TranslationResponse response) {
        List<Translation> translations = response.getTranslations();
        // A null or empty list stops here and leaves the previous translation in place.
        if (translations == null || translations.isEmpty()) {
            activity.showError("Ошибка списка переводчиков");
            return;
        }
        int index = 0;
        // With no previous translation the index stays 0. If titles repeat, the last match wins.
        for (int i = 0; i < translations.size(); i++) {
            if (activity.translation != null && translations.get(i).getTitle().equals(activity.translation.getTitle())) {
                index = i;
            }
        }
        // All three fields are set before playTranslation is called.
        activity.translations = translations;
        activity.translationIndex = index;
        activity.translation = translations.get(index);
        activity.playTranslation();
    }
}
