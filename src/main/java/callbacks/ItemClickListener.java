package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Translator;
import com.zalrirex.adrama.ui.activities.order.TranslatorSearchActivity;

/**
 * List rows that hand a choice back: 17 a found translator, returned to the translation video
 * form.
 */
public final class ItemClickListener implements AdapterItemDelegate.Binder {

    private final int index;
    private final Object screen;

    public ItemClickListener(int index, Object screen) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void bind(View view, Object item) {
        Translator translator = (Translator) item;
        TranslatorSearchActivity activity = (TranslatorSearchActivity) screen;
        ((TextView) view.findViewById(R.id.title)).setText(translator.getTitle());
        view.setOnClickListener(v -> {
            activity.setResult(TranslatorSearchActivity.RESULT_OK, new Intent()
                    .putExtra("translator_id", translator.getID())
                    .putExtra("translator_title", translator.getTitle()));
            activity.finish();
        });
    }
}
