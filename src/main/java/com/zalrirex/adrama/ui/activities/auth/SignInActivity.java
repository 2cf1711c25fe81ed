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

import androidx.appcompat.app.AlertDialog;

import bh.f_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.play_billing.n0_2;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.auth.signin.SignInPresenter;

import h8.o_2;

import login.SignInClickListener;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import rg.g_2;
import rg.h_2;

import signin.SignInPresenterCallback;
import signin.SignInView;

public class SignInActivity extends MvpAppCompatActivity implements SignInView {

    public static final int UNSET_CODE = 0;

    @InjectPresenter
    SignInPresenter presenter;
    public ProgressBar progressIndicator;
    public Button signInButton;
    public GoogleSignInAccount googleAccount;
    public final c.b_2 googleLauncher = bb.b_2.c(this, new SignInResultHandler(this, 0));
    public String uid;
    public String email;
    public final c.b_2 activityLauncher = registerForActivityResult(new d.d_2(), new SignInResultHandler(this, 1));

    public static void submitSignIn(SignInActivity activity, EditText loginText, EditText passwordText) {
        SignInPresenter presenter = activity.presenter;
        String login = loginText.getText().toString();
        String password = passwordText.getText().toString();
        if (password.length() < 6) {
            presenter.getViewState().showToast("Минимальная длина пароля 6 символов");
        } else {
            f_2 subscribed = presenter.repository.signIn(login, password, n0_2.Z()).c(eh.e_2.a);
            g_2 mainScheduler = sg.c_2.a();
            f_2 observed = new f_2(subscribed, mainScheduler, 0);
            SignInPresenterCallback doOnSubscribe = new SignInPresenterCallback(presenter, 4);
            h_2 source = new bh.c_2(observed, doOnSubscribe, 0);
            SignInPresenterCallback doFinally = new SignInPresenterCallback(presenter, 5);
            SignInPresenterCallback onSuccess = new SignInPresenterCallback(presenter, 6);
            SignInPresenterCallback onError = new SignInPresenterCallback(presenter, 7);
            yg.a_2 observer = new yg.a_2(onSuccess, onError);
            try {
                source.a(new bh.a_2(observer, doFinally));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw p4.y1.i(e, "subscribeActual failed", e);
            }
            presenter.disposables.a(observer);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNSET_CODE + 1 && resultCode == RESULT_OK) finishWithSuccess();
        // result of the Google sign-in screen
        if (requestCode == 660) {
            o_2 task = q9.b_2.F0(data);
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) task.e(f7.d_2.class);
                googleAccount = account;
                if (account == null) {
                    showToast("Не удалось данные google аккаунта");
                } else {
                    presenter.signIn(account.c, "google");
                }
            } catch (f7.d_2 exception) {
                showToast("Не удалось авторизоваться c помощью Google. " +
                        "Код ошибки: " + exception.b.b);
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
        builder.a.f = message;
        builder.b("Ok", null);
        builder.c();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void showUserNotFound(String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("Пользователь не найден");
        String message = "Если вы регистрировались с помощью почты и пароля, то можете привязать " +
                "ваш аккаунт " + email + ".\nЕсли нет, то можете пройти быструю регистрацию.";
        builder.a.f = message;
        builder.a("Привязать", new AuthDialogListener(this, email, 1));
        builder.b("Регистрация", new AuthDialogListener(this, email, 2));
        builder.c();
    }

    @Override
    public final void showAccountDeleted(String deletedAt, String userUid) {
        deletedAt = rg.b_2.g0(deletedAt, "yyyy-MM-dd", "dd MMMM yyyy");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("Аккаунт удалён");
        builder.a.f = "Ваш аккаунт был удалён " + deletedAt + ". Хотите восстановить аккаунт?";
        builder.a.m = false;
        builder.b("Отмена", null);
        builder.a("Восстановить", new AuthDialogListener(this, userUid, 0));
        builder.c();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(b0.e_2.b(this, R.color.black));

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
        if(!n0_2.W("auth_social")) social.setVisibility(View.GONE);
        signInButton.setOnClickListener(v -> submitSignIn(this, emailOrUsername, password));
        forgot.setOnClickListener(new SignInClickListener(this, 0));
        signUp.setOnClickListener(new SignInClickListener(this, 1));
        back.setOnClickListener(new SignInClickListener(this, 2));
        vk.setOnClickListener(new SignInClickListener(this, 3));
        google.setOnClickListener(new SignInClickListener(this, 4));
    }

    public final void openSignUp(int type, String authType) {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("type", type);
        if (authType.equals("Google")) {
            intent.putExtra("uid", googleAccount.c);
            intent.putExtra("email", googleAccount.e);
            intent.putExtra("google_name", googleAccount.f);
            Uri uri = googleAccount.g;
            if (uri != null) intent.putExtra("google_photo", uri.toString());
        } else {
            intent.putExtra("uid", this.uid);
            intent.putExtra("email", this.email);
        }
        startActivityFromChild(this, intent, UNSET_CODE + 1);
    }

}
