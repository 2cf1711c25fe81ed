package detailsui;

import android.view.View;

import adapters.AdapterItemDelegate;

import binders.ViewBinder;

import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;

import screens.PersonScreen;
import screens.ReleaseScreen;

/**
 * The details screen's rows: 0 the cast and 1 the crew (a tap opens the person), 2 a related and
 * 3 a similar release (a tap opens it).
 */
public final class ItemBinder implements AdapterItemDelegate.Binder {

    private final DetailsFragment fragment;
    private final int index;

    public ItemBinder(DetailsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void bind(View view, Object item) {
        // Read at bind time; the tap handlers keep this presenter.
        DetailsPresenter presenter = fragment.presenter;
        // 0 and 1 are people, any other index a release; the item is cast only on tap, so a wrong
        // type throws then.
        if (index <= 1) {
            new ViewBinder(12).bind(view, item);
            view.setOnClickListener(v -> presenter.router.navigateTo(new PersonScreen(presenter.key, (Person) item)));
        } else {
            new ViewBinder(10).bind(view, item);
            view.setOnClickListener(v -> presenter.router.navigateTo(new ReleaseScreen(presenter.key, (Release) item)));
        }
    }
}
