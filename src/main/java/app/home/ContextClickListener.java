/*
 * Handles the home screen's support and share taps. The support number is read from default shared
 * preferences on every tap, so a newly saved number applies without rebuilding the listener.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The support number (whtappNumber): mode 0 dials it, mode 1 opens a WhatsApp chat with it;
 * mode 2 shares the app's store link.
 */
public final class ContextClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment home;
    public final Context context;

    public ContextClickListener(HomeFragment fragment, Context context, int mode) {
        this.mode = mode;
        this.home = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // A missing number reads as empty, so mode 0 then opens the dialer with no number filled
        // in.
        String number = PreferenceManager.getDefaultSharedPreferences(context).getString("whtappNumber", "");
        switch (mode) {
            case 0:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                home.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                break;
            // Every non-digit is stripped, so "+12 345-678" becomes "12345678".
            case 1:
                // LinkOpener puts the number into the chat link as it is: digits only.
                new LinkOpener(home, number.replaceAll("[^0-9]", ""), 0).onClick(view);
                break;
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The store link uses this app's own package name, so it always matches the
                // installed application id.
                send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                        + context.getPackageName());
                home.startActivity(Intent.createChooser(send, "Share via"));
                break;
        }
    }
}
