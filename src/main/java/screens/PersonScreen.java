/*
 * Passes a Person as a Parcelable plus the tab key to PersonFragment, and keys the stack entry by
 * that person's id.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.ui.fragments.person.PersonFragment;

/**
 * A person with their filmography, opened in the tab named by key.
 */
public class PersonScreen implements FragmentScreen {

    private final String key;
    private final Person person;

    public PersonScreen(String key, Person person) {
        this.key = key;
        // person must not be null, because getScreenKey calls person.getId().
        this.person = person;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        args.putParcelable("extra_data", person);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        // Replace rather than add in the tab container.
        return true;
    }

    @Override
    public String getScreenKey() {
        // Person id 7 gives "person_7".
        return "person_" + person.getId();
    }
}
