/*
 * Fills a list row with its item's data. The index fixed at construction picks the layout branch,
 * and each bind casts the item to that branch's model type. Views are looked up by id on every
 * bind, and images are loaded by Picasso.
 */
package binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.Screenshot;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.model.staff.StaffTitle;

/**
 * Rows that only show their item: 10 a release (poster, name, year and genre), 11 a title, 12 a
 * person (photo, name, role), 13 a film of a person (its role), 15 a screenshot.
 */
public final class ViewBinder implements AdapterItemDelegate.Binder {

    private final int index;

    public ViewBinder(int index) {
        this.index = index;
    }

    @Override
    public void bind(View view, Object item) {
        // Any index not listed here reaches default and leaves the row untouched.
        switch (index) {
            case 10:
            // Index 13 shares the release branch and differs only in its subtitle.
            case 13:
                Release release = (Release) item;
                text(view, R.id.title, release.getName());
                // For 13 with a role name, the subtitle shows that role; otherwise it shows year
                // and genre, for example 2020 and drama giving "2020, drama".
                text(view, R.id.subtitle, index == 13 && release.getFilmographyRoleName() != null
                        ? release.getFilmographyRoleName() : release.getYear() + ", " + release.getGenre());
                Picasso.get().load(release.getPoster()).into((ImageView) view.findViewById(R.id.poster));
                break;
            case 11:
                text(view, R.id.title, ((StaffTitle) item).getTitle());
                // Title rows hide their more view on every bind.
                view.findViewById(R.id.more).setVisibility(View.GONE);
                break;
            case 12:
                Person person = (Person) item;
                // A null name falls back to the other name field.
                text(view, R.id.name, person.getName() != null ? person.getName() : person.getEname());
                text(view, R.id.role, person.getRoleName());
                Picasso.get().load(person.getPhoto()).into((ImageView) view.findViewById(R.id.photo));
                break;
            case 15:
                Picasso.get().load(((Screenshot) item).getUrl()).into((ImageView) view.findViewById(R.id.image));
                break;
            default:
                break;
        }
    }

    private static void text(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
