/*
 * Shows a user's name and avatar from the launching intent, plus a toolbar menu item that asks
 * UserPresenter to block or unblock that user. The presenter answers through the UserView methods,
 * which show the loading dialog and toasts and switch the item's title between the block and
 * unblock labels.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.user.UserPresenter;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import userview.UserView;

public class UserActivity extends MvpAppCompatActivity implements UserView {

    public static final int UNSET_CODE = 0;

    @InjectPresenter
    UserPresenter presenter;
    public MenuItem blockMenuItem;
    public Dialog loadingDialog;
    /**
     * Read from the "user_id" extra. It stays -1 when the extra is absent, and that value is still
     * passed to toggleBlockState.
     */
    public int userId = -1;

    @Override
    public final void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public final void showLoading() {
        // Each call makes a new dialog and overwrites the field, so hideLoading dismisses only the
        // last one shown.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setBlockedState(boolean blocked) {
        if (blocked) {
            blockMenuItem.setTitle("Разблокировать");
        } else {
            blockMenuItem.setTitle("Заблокировать");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        userId = getIntent().getIntExtra("user_id", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolbar.inflateMenu(R.menu.user_menu);
        Menu menu = toolbar.getMenu();
        blockMenuItem = menu.findItem(R.id.block);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.block:
                    presenter.toggleBlockState(userId);
                    return true;
            }
            return false;
        });

        ((TextView) findViewById(R.id.username)).setText(getIntent().getExtras().getString("user_name"));
        AppCompatImageView avatar = findViewById(R.id.avatar);
        // The name and avatar URL come from the intent extras, which must be present. fit waits
        // for the view's size, and centerCrop fills the view and crops the overflow.
        RequestCreator request = Picasso.get().load(getIntent().getExtras().getString("user_avatar"));
        request.fit();
        request.centerCrop();
        request.into(avatar);
    }
}
