/*
 * Builds the profile screen: avatar, login, account-linking buttons, two content filter check
 * boxes and a delete-account button. onCreate wires them to ProfileClickListener and
 * ProfileCheckedListener instances that are told apart by an integer index. Values are read from
 * App.prefs and CommonUtils when the screen is built, and again whenever the presenter calls the
 * ProfileView refresh methods. Three launchers are registered through registerForActivityResult in
 * field initializers, which that API requires to happen before the activity starts; a fourth comes
 * from GoogleSignInHelper.createLauncher. VK and Google sign-in results reach onActivityResult,
 * which passes the token and provider name to the presenter's linkAccount.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import common.CommonUtils;
import com.google.android.gms.tasks.Task;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.profile.ProfilePresenter;

import auth.GoogleSignInHelper;
import contracts.ChangeLoginContract;
import contracts.ResultContract;
import profileview.ProfileView;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

public class ProfileActivity extends MvpAppCompatActivity implements ProfileView {

    @InjectPresenter
    ProfilePresenter presenter;
    /**
     * The view fields are assigned in onCreate; the update methods below dereference them, so they
     * must not run before onCreate has set them.
     */
    public TextView usernameView;
    public RoundedImageView avatarView;
    public TextView linkVkTitle;
    public TextView linkGoogleView;
    public CheckBox hideBlCheckBox;
    public CheckBox hideAdultCheckBox;
    /**
     * Holds only the most recent dialog from showLoading; it stays null until the first
     * showLoading call.
     */
    public Dialog loadingDialog;

    /**
     * Each launcher gets its own ProfileResultCallback with a distinct index from 0 to 3, so a
     * shared callback class can tell which flow returned.
     */
    public final ActivityResultLauncher changeLoginLauncher = registerForActivityResult(
            new ChangeLoginContract(4),
            new ProfileResultCallback(this, 0)
    );

    public final ActivityResultLauncher googleSignInLauncher = GoogleSignInHelper.createLauncher(
            this,
            new ProfileResultCallback(this, 1)
    );

    public final ActivityResultLauncher changePasswordLauncher = registerForActivityResult(
            new ResultContract(),
            new ProfileResultCallback(this, 2)
    );

    public final ActivityResultLauncher avatarLauncher = registerForActivityResult(
            new ResultContract(),
            new ProfileResultCallback(this, 3)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new ProfileClickListener(this, 0));
        toolbar.setTitle("Профиль");

        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(new ProfileClickListener(this, 1));
        // A missing or empty "avatar" preference falls back to the default image address below.
        String avatar = App.prefs.getString("avatar", "");
        if (avatar.isEmpty()) {
            avatar = "http://avatars.example/img/avatar/default.jpg";
        }
        // Called only after avatarView is assigned, because loadAvatar loads straight into that
        // view.
        loadAvatar(avatar);

        usernameView = findViewById(R.id.username);
        // Must follow the assignment of usernameView, which updateUsername writes to.
        updateUsername();

        TextView changeLoginButton = findViewById(R.id.changeLogin);
        changeLoginButton.setOnClickListener(
                new ProfileClickListener(this, 2));

        TextView changePasswordButton = findViewById(R.id.changePassword);
        changePasswordButton.setOnClickListener(
                new ProfileClickListener(this, 3));

        LinearLayout linkVkButton = findViewById(R.id.linkVk);
        linkVkButton.setOnClickListener(
                new ProfileClickListener(this, 4));

        linkVkTitle = findViewById(R.id.linkVkTitle);

        linkGoogleView = findViewById(R.id.linkGoogle);
        linkGoogleView.setOnClickListener(
                new ProfileClickListener(this, 5));

        // Runs after both linkVkTitle and linkGoogleView are found, since it sets text on both.
        updateLinkButtons();

        hideBlCheckBox = findViewById(R.id.hideBL);
        hideAdultCheckBox = findViewById(R.id.hideAdult);

        // The stored flags are applied before the listeners are attached, so restoring the initial
        // state does not fire ProfileCheckedListener.
        hideBlCheckBox.setChecked(CommonUtils.getBoolean("hidebl"));
        hideAdultCheckBox.setChecked(CommonUtils.getBoolean("hideadult"));

        hideBlCheckBox.setOnCheckedChangeListener(
                new ProfileCheckedListener(this, 0));

        hideAdultCheckBox.setOnCheckedChangeListener(
                new ProfileCheckedListener(this, 1));

        View deleteAccountButton = findViewById(R.id.deleteAccount);
        deleteAccountButton.setOnClickListener(
                new ProfileClickListener(this, 6));
    }

    @Override
    public void loadAvatar(String path) {
        // fit() waits until the view has been measured and resizes to its bounds, and
        // centerInside() scales the image down to fit whole within them.
        RequestCreator request = Picasso.get().load(path);
        request.fit();
        request.centerInside();
        request.into(avatarView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 brings the VK sign-in's uid and 660 the Google sign-in result; other
        // codes are left to the superclass only.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            presenter.linkAccount(data.getStringExtra("uid"), "vk");
        }
        if (requestCode == 660) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // then shows the status code in a toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The Google ID token takes the place that the VK branch fills with the uid, with
                // the provider name as the second argument.
                presenter.linkAccount(account.getIdToken(), "google");

            } catch (ApiException e) {
                showToast("Не удалось авторизоваться c помощью Google. " +
                        "Код ошибки: " + e.getStatus().getStatusCode());
            }
        }
    }

    @Override
    public void finishAsDeleted() {
        // Uses the custom result code -2 instead of RESULT_OK or RESULT_CANCELED, so the caller
        // can tell a deletion apart from a normal close.
        setResult(-2, null);
        finish();
    }

    @Override
    public void showInvalidNicknameDialog() {
        AlertDialog.Builder message = new AlertDialog.Builder(
                this, R.style.AlertDialogCustom)
                .setTitle("Никнейм содержит недопустимые символы");

        message.setMessage(getString(R.string.login_invalid));
        message.setNegativeButton("Закрыть", null);
        message.show();
    }

    @Override
    public void updateUsername() {
        usernameView.setText(CommonUtils.getLogin());
    }

    @Override
    public void updateHideBlCheckBox() {
        // Once the listeners are attached, this setChecked call fires ProfileCheckedListener
        // whenever the stored value differs from the box's current state.
        hideBlCheckBox.setChecked(CommonUtils.getBoolean("hidebl"));
    }

    @Override
    public void updateHideAdultCheckBox() {
        hideAdultCheckBox.setChecked(CommonUtils.getBoolean("hideadult"));
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog, and the field keeps only the latest one; a second
        // showLoading before hideLoading leaves the earlier dialog with no reference.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading being called before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateLinkButtons() {
        // Starts from the resource labels each time, so a label that was switched earlier returns
        // to its base text once the flag is cleared.
        String vkText = getString(R.string.linkVk);
        String googleText = getString(R.string.linkGoogle);
        if (App.prefs.getBoolean("lvk", false)) {
            // When "lvk" is true, the word "Привязать" in the label is replaced by "Отвязать"; a
            // label without that word stays unchanged.
            vkText = vkText.replace("Привязать", "Отвязать");
        }
        if (App.prefs.getBoolean("lgoogle", false)) {
            googleText = googleText.replace("Привязать", "Отвязать");
        }

        linkVkTitle.setText(vkText);
        linkGoogleView.setText(googleText);
    }

    @Override
    public void finishWithResultOk() {
        // Only records RESULT_OK for the caller; the activity stays open until it is finished some
        // other way.
        setResult(RESULT_OK, null);
    }
}
