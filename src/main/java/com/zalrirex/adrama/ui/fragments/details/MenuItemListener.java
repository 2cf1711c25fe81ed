/*
 * Handles clicks in the details screen's two popup menus, chosen by index. For the watch-list menu
 * it finds the clicked item's position and turns it into a list id, updating the fragment's
 * selection and telling the presenter. For the more menu it matches the item's title: a complaint
 * dialog, the related-release editor through connectionsLauncher, a local reset of the viewed
 * episodes, or, for any other title, loading the user's lists.
 */
package com.zalrirex.adrama.ui.fragments.details;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.ConnectionEditActivity;

/**
 * The details screen's menus: 0 the more menu (complaint, related releases, reset of the viewed
 * episodes, the user's lists), 1 the watch-list menu (its first item "Удалить" when the release
 * is in a list, then lists 1 to 5).
 */
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    private final DetailsFragment fragment;
    private final int index;

    public MenuItemListener(DetailsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (index == 1) {
            int position = 0;
            // Finds the clicked item's position by comparing it by identity with each item in
            // order.
            while (fragment.statusMenu.getMenu().getItem(position) != item) {
                position++;
            }
            // When a list is already selected, the first item is "Удалить", so position 0 gives id
            // 0 and position 3 gives list 3. Otherwise position 0 gives list 1.
            int listId = fragment.watchListSelection > 0 ? position : position + 1;
            fragment.setWatchListSelection(listId);
            fragment.presenter.onWatchListClick(listId);
            return true;
        }
        String title = item.getTitle().toString();
        if (title.equals("Пожаловаться")) {
            EditText complaintInput = new EditText(fragment.requireContext());
            complaintInput.setId(R.id.complaint_text);
            complaintInput.setHint("Что не так с релизом?");
            new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogCustom).setTitle("Жалоба").setView(complaintInput)
                    .setNegativeButton("Отмена", null)
                    .setPositiveButton("Отправить", (dialog, which) -> DetailsFragment.submitComplaint(fragment, complaintInput))
                    .show();
        } else if (title.equals("Связанное")) {
            fragment.connectionsLauncher.launch(new Intent(fragment.requireContext(), ConnectionEditActivity.class).putExtra("release_id", fragment.presenter.releaseId));
        } else if (title.equals("Сбросить просмотренные")) {
            fragment.clearViewedEpisodes();
            fragment.showToast("Просмотренные серии сброшены");
        } else {
            fragment.presenter.loadLists();
        }
        return true;
    }
}
