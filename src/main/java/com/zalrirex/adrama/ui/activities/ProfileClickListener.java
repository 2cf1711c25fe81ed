/*
 * Runs the profile screen's buttons by index, through the activity's result launchers, the
 * presenter, or the presenter's repository for account deletion. The launchers and the presenter
 * are read from the activity at click time, so they must be set up before any click arrives.
 */
package com.zalrirex.adrama.ui.activities;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.profile.ProfilePresenter;
import com.zalrirex.adrama.ui.activities.auth.AuthVkActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The profile's controls: 0 back, 1 pick a new avatar, 2 change the login, 3 change the password,
 * 4 link or unlink VK, 5 link or unlink Google, 6 delete the account after a confirmation.
 */
public final class ProfileClickListener implements View.OnClickListener {

    private final ProfileActivity activity;
    private final int index;

    public ProfileClickListener(ProfileActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ProfilePresenter presenter = activity.presenter;
        switch (index) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.avatarLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
                break;
            case 2:
                // The "type" extra tells ChangeAccountActivity which form to show, and the typed
                // values come back through this launcher.
                activity.changeLoginLauncher.launch(new Intent(activity, ChangeAccountActivity.class).putExtra("type", "login"));
                break;
            case 3:
                activity.changePasswordLauncher.launch(new Intent(activity, ChangeAccountActivity.class).putExtra("type", "password"));
                break;
            case 4:
                // When the "lvk" flag in the profile store is set, linkAccount is called with "0"
                // for vk; otherwise the VK sign-in screen opens, and its result comes back under
                // request code 4.
                if (App.prefs.getBoolean("lvk", false)) {
                    presenter.linkAccount("0", "vk");
                } else {
                    activity.startActivityForResult(new Intent(activity, AuthVkActivity.class), 4);
                }
                break;
            case 5:
                if (App.prefs.getBoolean("lgoogle", false)) {
                    presenter.linkAccount("0", "google");
                } else {
                    // Only the e-mail is requested on top of the default Google sign-in, and the
                    // sign-in result goes to googleSignInLauncher.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                    activity.googleSignInLauncher.launch(GoogleSignIn.getClient(activity, options).getSignInIntent());
                }
                break;
            case 6:
                // Nothing is deleted until the positive button is tapped. The request runs on the
                // io scheduler, its answer is observed on the main thread, and the subscription is
                // added to the presenter's disposables. Success finishes the profile as deleted,
                // and an error shows its message as a toast.
                new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                        .setMessage("Удалить аккаунт? Его можно будет восстановить при входе.")
                        .setNegativeButton("Отмена", null)
                        .setPositiveButton("Удалить", (dialog, which) -> presenter.disposables.add(presenter.profileRepository.deleteAccount()
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(answer -> activity.finishAsDeleted(), error -> activity.showToast(error.getMessage()))))
                        .show();
                break;
            default:
                break;
        }
    }
}
