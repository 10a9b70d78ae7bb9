/*
 * Routes taps on the home screen's cards and links by mode. Most modes open an in-app screen
 * through an explicit Intent at the end. Rate and invite build their own intents and return early.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldarel.app.activityclass.AddCoinActivity;
import com.taldarel.app.activityclass.DishawarappActivity;
import com.taldarel.app.activityclass.HowtoplayActivity;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.activityclass.UserInfoActivity;
import com.taldarel.app.activityclass.WonHistoryActivity;

/**
 * Home's cards and links: 9 and 6 Lucky Number, 0 Disawar, 1 and 5 how to play, 2 add coin,
 * 3 rate, 4 invite, 7 profile, 8 history.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment home;

    public HomeClickListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.home = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every branch that reaches the startActivity at the end sets this; the branches that
        // return do not need it.
        Class<?> screen;
        switch (mode) {
            case 0:
                screen = DishawarappActivity.class;
                break;
            case 1:
            case 5:
                screen = HowtoplayActivity.class;
                break;
            case 2:
                screen = AddCoinActivity.class;
                break;
            case 3:
                // The market: scheme opens the store app's page for this package.
                home.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + home.requireContext().getPackageName())));
                return;
            case 4:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, "Play and win with me: market://details?id="
                        + home.requireContext().getPackageName());
                home.startActivity(Intent.createChooser(send, "Invite via"));
                // Returns so the explicit-screen start below is skipped.
                return;
            case 7:
                screen = UserInfoActivity.class;
                break;
            case 8:
                screen = WonHistoryActivity.class;
                break;
            // Modes 6 and 9, and any unlisted mode, open Lucky Number.
            default:
                screen = LuckyNumberActivity.class;
                break;
        }
        // Started from the fragment, so the new screen opens over the host activity.
        home.startActivity(new Intent(home.getActivity(), screen));
    }
}
