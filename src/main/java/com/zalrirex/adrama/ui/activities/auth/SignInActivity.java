/*
 * Signs a user in through SignInPresenter, either with login and password or with a Google or VK
 * account. submitSignIn checks the password length, then subscribes to the repository's signIn
 * with the device id. Google results return to onActivityResult under request code 660 and are
 * passed to presenter.signIn. Dialogs for a missing or deleted account offer linking, registration
 * or restoring. openSignUp starts SignUpActivity, and its OK result under request code 1 closes
 * this screen with success.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import auth.GoogleSignInHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import common.CommonUtils;
import com.zalrirex.adrama.R;
import com.google.android.gms.tasks.Task;
import com.zalrirex.adrama.presentation.auth.signin.SignInPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import login.SignInClickListener;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import signinview.SignInCallback;
import signinview.SignInView;

public class SignInActivity extends MvpAppCompatActivity implements SignInView {

    public static final int UNSET_CODE = 0;

    @InjectPresenter
    SignInPresenter presenter;
    public ProgressBar progressIndicator;
    public Button signInButton;
    /**
     * Set from the Google result. openSignUp reads it on the "Google" path, so that path needs a
     * successful Google sign-in first.
     */
    public GoogleSignInAccount googleAccount;
    public final ActivityResultLauncher<Intent> googleLauncher = GoogleSignInHelper.createLauncher(this, new SignInResultHandler(this, 0));
    /**
     * uid and email supply the non-Google path of openSignUp.
     */
    public String uid;
    public String email;
    /**
     * registerForActivityResult must run before the activity starts, and a field initializer
     * ensures that. This handler gets index 1; the Google one above gets index 0.
     */
    public final ActivityResultLauncher<Intent> vkLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SignInResultHandler(this, 1));

    public static void submitSignIn(SignInActivity activity, EditText loginText, EditText passwordText) {
        SignInPresenter presenter = activity.presenter;
        String login = loginText.getText().toString();
        String password = passwordText.getText().toString();
        // Only the password length is checked: "12345" shows a toast, while six or more characters
        // go on. The login is sent as typed.
        if (password.length() < 6) {
            presenter.getViewState().showToast("Минимальная длина пароля 6 символов");
        } else {
            // Runs on an IO thread and reports on the main thread. SignInCallback indices 4 to 7
            // select the subscribe, finally, success and error handling, and the presenter keeps
            // the disposable.
            presenter.disposables.add(presenter.repository.signIn(login, password, CommonUtils.getDeviceId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new SignInCallback(presenter, 4)).doFinally(new SignInCallback(presenter, 5))
                    .subscribe(new SignInCallback(presenter, 6), new SignInCallback(presenter, 7)));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openSignUp, so a successful sign-up ends this screen too. The
        // two checks are separate ifs, but a code can match only one of them.
        if (requestCode == UNSET_CODE + 1 && resultCode == RESULT_OK) finishWithSuccess();
        // result of the Google sign-in screen
        if (requestCode == 660) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in failed, and the catch shows
                // its status code. A null account gets a toast instead.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                googleAccount = account;
                if (account == null) {
                    showToast("Не удалось данные google аккаунта");
                } else {
                    // The account id is sent with the lowercase type "google".
                    presenter.signIn(account.getId(), "google");
                }
            } catch (ApiException exception) {
                showToast("Не удалось авторизоваться c помощью Google. " +
                        "Код ошибки: " + exception.getStatus().getStatusCode());
            }
        }
    }


    @Override
    public final void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void showForm() {
        signInButton.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void showProgress() {
        signInButton.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setNegativeButton("Ok", null);
        builder.show();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void showUserNotFound(String authType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("Пользователь не найден");
        String message = "Если вы регистрировались с помощью почты и пароля, то можете привязать " +
                "ваш аккаунт " + authType + ".\nЕсли нет, то можете пройти быструю регистрацию.";
        builder.setMessage(message);
        // Index 1 backs the link button and index 2 the registration button. authType goes to both
        // listeners and into the message.
        builder.setPositiveButton("Привязать", new AuthDialogListener(this, authType, 1));
        builder.setNegativeButton("Регистрация", new AuthDialogListener(this, authType, 2));
        builder.show();
    }

    @Override
    public final void showAccountDeleted(String deletedAt, String userUid) {
        // Turns the yyyy-MM-dd input into day, full month name and year for the message.
        deletedAt = rg.Dates.reformat(deletedAt, "yyyy-MM-dd", "dd MMMM yyyy");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("Аккаунт удалён");
        builder.setMessage("Ваш аккаунт был удалён " + deletedAt + ". Хотите восстановить аккаунт?");
        // The dialog is not cancelable, so it closes only through Cancel or Restore. Restore
        // passes userUid with index 0.
        builder.setCancelable(false);
        builder.setNegativeButton("Отмена", null);
        builder.setPositiveButton("Восстановить", new AuthDialogListener(this, userUid, 0));
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        EditText emailOrUsername = findViewById(R.id.usernameEmail);
        EditText password = findViewById(R.id.password);
        signInButton = findViewById(R.id.signin);
        progressIndicator = findViewById(R.id.progressBar);
        TextView forgot = findViewById(R.id.forgot);
        TextView signUp = findViewById(R.id.signup);
        ImageView back = findViewById(R.id.back);
        ImageView vk = findViewById(R.id.authVk);
        ImageView google = findViewById(R.id.authGoogle);
        LinearLayout social = findViewById(R.id.social);
        // The VK and Google buttons are hidden together when the "auth_social" flag is false.
        if(!CommonUtils.getBoolean("auth_social")) social.setVisibility(View.GONE);
        signInButton.setOnClickListener(v -> submitSignIn(this, emailOrUsername, password));
        // SignInClickListener indices 0 to 4 map, in order, to the forgot, sign-up, back, VK and
        // Google views.
        forgot.setOnClickListener(new SignInClickListener(this, 0));
        signUp.setOnClickListener(new SignInClickListener(this, 1));
        back.setOnClickListener(new SignInClickListener(this, 2));
        vk.setOnClickListener(new SignInClickListener(this, 3));
        google.setOnClickListener(new SignInClickListener(this, 4));
    }

    public final void openSignUp(int type, String authType) {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("type", type);
        // authType must not be null. For "Google" the extras come from googleAccount, with the
        // photo added only when the account has one. Any other value uses the uid and email
        // fields.
        if (authType.equals("Google")) {
            intent.putExtra("uid", googleAccount.getId());
            intent.putExtra("email", googleAccount.getEmail());
            intent.putExtra("google_name", googleAccount.getDisplayName());
            Uri uri = googleAccount.getPhotoUrl();
            if (uri != null) intent.putExtra("google_photo", uri.toString());
        } else {
            intent.putExtra("uid", this.uid);
            intent.putExtra("email", this.email);
        }
        // Request code 1 ties the result to the check at the top of onActivityResult.
        startActivityForResult(intent, UNSET_CODE + 1);
    }

}
