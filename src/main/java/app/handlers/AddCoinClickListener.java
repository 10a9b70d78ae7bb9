/*
 * Maps a fixed action number, set when the listener is built, to a preset coin amount and passes
 * that amount as text to AddCoinActivity.selectAmount on every click. The listener keeps no state
 * beyond the activity and the action, so each button gets its own instance.
 */
package app.handlers;

import android.view.View;

import com.taldarel.app.activityclass.AddCoinActivity;

/** Click handler that picks a preset amount in AddCoinActivity; action selects the amount. */
public final class AddCoinClickListener implements View.OnClickListener {
    public final int action;
    public final AddCoinActivity activity;

    public AddCoinClickListener(AddCoinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Actions 0–5 and 6–11 cover the same six amounts in different orders; for example, action
        // 2 and action 6 both select "50".
        switch (action) {
            case 0:
                activity.selectAmount("1000");
                break;
            case 1:
                activity.selectAmount("2000");
                break;
            case 2:
                activity.selectAmount("50");
                break;
            case 3:
                activity.selectAmount("100");
                break;
            case 4:
                activity.selectAmount("200");
                break;
            case 5:
                activity.selectAmount("500");
                break;
            case 6:
                activity.selectAmount("50");
                break;
            case 7:
                activity.selectAmount("1000");
                break;
            case 8:
                activity.selectAmount("2000");
                break;
            case 9:
                activity.selectAmount("100");
                break;
            case 10:
                activity.selectAmount("200");
                break;
            // Any action without its own case selects "500", including 11, any value above it and
            // any negative value.
            default:
                activity.selectAmount("500");
                break;
        }
    }
}
