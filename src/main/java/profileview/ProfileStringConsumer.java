package profileview;

import common.CommonUtils;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.presentation.profile.ProfilePresenter;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The answers of the profile requests about one path: 0 the link of the "vk" or "google" account,
 * 1 the change of the "hidebl" or "hideadult" filter, 2 that change's error (the box goes back),
 * 3 the change of the login (the path is the new login), 4 the change of the password, 5 the new
 * avatar.
 */
public final class ProfileStringConsumer implements Consumer<Object> {

    private final ProfilePresenter presenter;
    private final String path;
    private final int index;

    public ProfileStringConsumer(ProfilePresenter presenter, String path, int index) {
        this.presenter = presenter;
        this.path = path;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        ProfileView view = presenter.getViewState();
        // An error carries no answer to read. The box goes back and the method returns before the
        // answer's message.
        if (index == 2) {
            revert(view);
            view.showToast(((Throwable) value).getMessage());
            return;
        }
        JsonObject answer = (JsonObject) value;
        // Every answer needs boolean "success" and string "message". The message is shown in all
        // non-error cases, including failures and index 4.
        boolean success = answer.get("success").getAsBoolean();
        if (index == 0 && success) {
            // Stored under "l" plus the path, e.g. "lvk" or "lgoogle".
            App.prefs.edit().putBoolean("l" + path, answer.get("linked").getAsBoolean()).apply();
            view.updateLinkButtons();
            view.finishWithResultOk();
        } else if (index == 1 && success) {
            CommonUtils.putBoolean(path, answer.get("value").getAsBoolean());
            view.finishWithResultOk();
        } else if (index == 1) {
            revert(view);
        } else if (index == 3 && success) {
            // The new login is saved only once the server agreed.
            App.prefs.edit().putString("login", path).apply();
            view.updateUsername();
            view.finishWithResultOk();
        } else if (index == 5 && success) {
            String avatar = answer.get("avatar").getAsString();
            App.prefs.edit().putString("avatar", avatar).apply();
            view.loadAvatar(avatar);
            view.finishWithResultOk();
        }
        view.showToast(answer.get("message").getAsString());
    }

    /**
     * Any path other than "hidebl" resets the adult box.
     */
    private void revert(ProfileView view) {
        if (path.equals("hidebl")) {
            view.updateHideBlCheckBox();
        } else {
            view.updateHideAdultCheckBox();
        }
    }
}
