/*
 * Validates the sign-up form and, if every check passes, sends one signUp request through the
 * presenter's api, with loading shown while it runs. The activity's type decides which checks
 * apply. Checks run in a fixed order, and only the first failure is reported.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrirex.adrama.presentation.auth.signup.SignUpPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The sign-up button (0): checks the fields the screen's type shows, then sends the sign-up (type
 * 0), the link of the social account to an existing one (type 1) or the social sign-up (type 2).
 */
public final class SignUpClickListener implements View.OnClickListener {

    private final SignUpActivity activity;
    private final EditText name;
    private final EditText email;
    private final EditText password;
    private final EditText confirm;
    private final CheckBox usePhoto;
    private final int index;

    public SignUpClickListener(SignUpActivity activity, EditText name, EditText email, EditText password, EditText confirm, CheckBox usePhoto, int index) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.password = password;
        this.confirm = confirm;
        this.usePhoto = usePhoto;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        int type = activity.type;
        String login = name.getText().toString().trim();
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        // An empty trimmed login is refused for every type. For type 1 the e-mail pattern is
        // skipped, so an empty e-mail passes.
        if (login.isEmpty()) {
            activity.showToast("Заполните все поля");
        } else if (type != 1 && !login.matches("[A-Za-z0-9_]{3,20}")) {
            activity.showInvalidNicknameDialog();
        } else if (type != 1 && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            activity.showToast("Введите корректный Email");
        } else if (type != 2 && pass.length() < 6) {
            activity.showToast("Минимальная длина пароля 6 символов");
        } else if (type == 0 && !pass.equals(confirm.getText().toString())) {
            activity.showToast("Пароли не совпадают");
        } else {
            // Only a type 2 sign-up with the box ticked sends the activity's googlePhoto; every
            // other case sends an empty string.
            String photo = type == 2 && usePhoto.isChecked() ? activity.googlePhoto : "";
            SignUpPresenter presenter = activity.presenter;
            // The activity's uid and authProvider are sent for every type. An error shows its
            // message as a toast, and hideLoading runs in doFinally after either success or error.
            presenter.disposables.add(presenter.api.signUp(type, login, mail, pass, activity.uid, activity.authProvider, photo)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(started -> presenter.getViewState().showLoading())
                    .doFinally(() -> presenter.getViewState().hideLoading())
                    .subscribe(presenter::handleAuthResponse, error -> presenter.getViewState().showToast(error.getMessage())));
        }
    }
}
