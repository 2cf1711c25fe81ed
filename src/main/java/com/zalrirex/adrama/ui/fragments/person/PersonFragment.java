/*
 * Shows a person's profile header (name, birth date with age, and photo) and a tabbed, refreshable
 * list of their releases. Tab selection, refresh, scrolling and item clicks are passed to
 * PersonPresenter. The header is filled once in onCreateView from the Person parcelable in the
 * "extra_data" argument. The presenter then drives the list through addTab, showItems and the
 * progress and refresh methods, and tapping a release hands the whole Release to a ReleaseScreen
 * on the presenter's router.
 */
package com.zalrirex.adrama.ui.fragments.person;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import appbar.AppBarOffsetListener;

import base.BaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.presentation.person.PersonPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import personui.PersonView;

import screens.ReleaseScreen;

public class PersonFragment extends BaseFragment implements PersonView, BackPressListener {

    @InjectPresenter
    PersonPresenter presenter;

    public final static int initialPosition = 0;

    /**
     * Holds the name shown in the header: the main name, or the ename when the main name is null.
     */
    public String personName;

    public TabLayout tabLayout;

    public SwipeRefreshLayout refreshLayout;

    public ProgressBar progressBar;

    public ItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> presenter.router.exit());

        AppBarLayout appBarLayout = view.findViewById(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, toolbar));

        // From API level TIRAMISU on, the typed getParcelable overload is used; earlier levels use
        // the untyped one. The argument must be present, since person is dereferenced right after.
        Person person = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? requireArguments().getParcelable("extra_data", Person.class)
                    : requireArguments().getParcelable("extra_data");


        TextView itemName = view.findViewById(R.id.itemName);
        TextView itemEName = view.findViewById(R.id.itemEname);

        // With no main name, the ename takes the main line and the second line is not made
        // visible. Otherwise both lines are filled and the second is shown.
        if (person.getName() == null) {
            itemName.setText(person.getEname());
            this.personName = person.getEname();
        } else {
            itemName.setText(person.getName());
            itemEName.setText(person.getEname());
            itemEName.setVisibility(View.VISIBLE);
            this.personName = person.getName();
        }

        if (person.getBorn() != null) {
            String bornDate = person.getBorn();
            int age;

            if (bornDate != null) {
                // Strings longer than four characters are parsed as yyyy-MM-dd; shorter ones are
                // taken as a bare year. A parse failure leaves date null and falls to the
                // empty-date, zero-age branch.
                if (bornDate.length() > 4) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.setTimeZone(TimeZone.getDefault());

                    Date date = null;
                    try {
                        date = sdf.parse(bornDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (date != null) {
                        // The current year, month and day are read first, because setTime then
                        // reuses the same Calendar for the birth date.
                        Calendar now = Calendar.getInstance();
                        int nowYear = now.get(Calendar.YEAR);
                        int nowMonth = now.get(Calendar.MONTH);
                        int nowDay = now.get(Calendar.DAY_OF_MONTH);

                        now.setTime(date);
                        int bornYear = now.get(Calendar.YEAR);
                        int bornMonth = now.get(Calendar.MONTH);
                        int bornDay = now.get(Calendar.DAY_OF_MONTH);

                        age = nowYear - bornYear;

                        // The year difference drops by one if this year's birthday is still ahead.
                        // With current month 3, birth month 8 and a year difference of 34, the age
                        // is 33.
                        if (nowMonth < bornMonth || (nowMonth == bornMonth && nowDay < bornDay)) {
                            age--;
                        }

                        // The parsed date is reformatted as day, full month name and year in the
                        // default locale.
                        sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getDefault());
                        bornDate = sdf.format(date);
                    } else {
                        bornDate = "";
                        age = 0;
                    }
                } else {
                    Calendar currentDate = Calendar.getInstance();
                    try {
                        // A bare year gives the difference of years only. A non-numeric value
                        // yields an empty date and age 0.
                        age = currentDate.get(Calendar.YEAR) - Integer.parseInt(bornDate);
                    } catch (NumberFormatException e) {
                        bornDate = "";
                        age = 0;
                    }
                }

                // Picks the Russian plural word for years. Ages 11 to 14 keep "лет"; otherwise a
                // last digit of 1 gives "год" (21), 2 to 4 gives "года" (33), and the rest "лет"
                // (25, 30).
                String ageName = "лет";
                if (age < 11 || age > 14) {
                    int lastDigit = age % 10;
                    if (lastDigit == 1) {
                        ageName = "год";
                    } else if (lastDigit == 2 || lastDigit == 3 || lastDigit == 4) {
                        ageName = "года";
                    } else {
                        ageName = "лет";
                    }
                }
                // The result reads "date, age word"; after a failed parse it is ", 0 лет".
                bornDate = String.format("%s, %s %s", bornDate, age, ageName);
            }

            TextView itemBorn = view.findViewById(R.id.itemBorn);
            itemBorn.setText(bornDate);
        }

        AppCompatImageView poster = view.findViewById(R.id.poster);
        // fit makes Picasso wait until the poster is laid out and resize the image to its bounds.
        // centerCrop then fills those bounds, cropping the excess.
        RequestCreator imageRequest = Picasso.get().load(person.getPhoto());
        imageRequest.fit();
        imageRequest.centerCrop();
        imageRequest.into(poster);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new PersonTabListener(this));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(() -> presenter.refresh());


        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_filmography, Release.class,
                (row, release) -> {
                    new binders.ViewBinder(13).bind(row, release);
                    // The click passes the whole Release, not just its id, to the release screen.
                    row.setOnClickListener(v -> openRelease(this, (Release) release));
                }));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PersonScrollListener(this));
        
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public final void addTab(String title, String tag) {
        View view = getLayoutInflater().inflate(R.layout.item_tab, null);

        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        TooltipCompat.setTooltipText(view, null);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(tag);
        tab.setCustomView(view);
        // Only the first tab added starts selected, since the tab count is zero just for it.
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
    }

    @Override
    public final void showItems(List list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    private static void openRelease(PersonFragment fragment, Release release){
        PersonPresenter presenter = fragment.presenter;
        presenter.router.navigateTo(new ReleaseScreen(presenter.screenKey, release));
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public final void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onBackPressed() {
        // Leaves the screen without sending any result, and returns true so the back press counts
        // as handled.
        presenter.router.exit();
        return true;
    }
}
