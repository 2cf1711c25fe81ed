/*
 * The order form's submit button passes the activity and the name, link and video fields to the
 * static OrderAddActivity.submitOrder.
 */
package listeners;

import android.view.View;
import android.widget.EditText;

import com.zalrirex.adrama.ui.activities.order.OrderAddActivity;

/**
 * A form's submit button: 1 sends the new order.
 */
public final class SubmitClickListener implements View.OnClickListener {

    private final OrderAddActivity activity;
    private final EditText name;
    private final EditText link;
    private final EditText video;
    private final int index;

    public SubmitClickListener(OrderAddActivity activity, EditText name, EditText link, EditText video, int index) {
        this.activity = activity;
        this.name = name;
        this.link = link;
        this.video = video;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The EditText views are passed rather than their text, so submitOrder reads whatever is
        // typed at the moment of the tap.
        OrderAddActivity.submitOrder(activity, name, link, video);
    }
}
