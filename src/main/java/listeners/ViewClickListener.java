/*
 * Routes taps on MainActivity's drawer-header controls by index: 0 logs out, 1 opens the profile,
 * and 2 opens sign-in only while no login is stored. Profile and sign-in start through the
 * activity's accountLauncher, so MainActivity receives their results.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import common.CommonUtils;

import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.ProfileActivity;
import com.zalrirex.adrama.ui.activities.auth.SignInActivity;

/**
 * The drawer header's controls: 0 logout, 1 the profile, 2 the login link opens sign-in while
 * signed out.
 */
public final class ViewClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final int index;

    public ViewClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                activity.logout();
                break;
            case 1:
                activity.accountLauncher.launch(new Intent(activity, ProfileActivity.class));
                break;
            case 2:
                // An empty login means signed out; a signed-in user who taps the link gets
                // nothing.
                if (CommonUtils.getLogin().isEmpty()) {
                    activity.accountLauncher.launch(new Intent(activity, SignInActivity.class));
                }
                break;
            // Unknown indices are ignored.
            default:
                break;
        }
    }
}
