package listeners;

import android.view.View;

import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * The drawer header's controls: 0 logout.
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
            default:
                break;
        }
    }
}
