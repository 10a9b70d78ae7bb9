/*
 * Re-enables the deposit-video button that AddCoinActivity disabled on tap, so the button works
 * again whether or not a URL was found.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import com.taldarel.app.activityclass.AddCoinActivity;

/** Runs on the UI thread: enables the button again and opens the deposit video. */
public final class VideoLoadTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final Button button;
    public final String url;

    public VideoLoadTask(AddCoinActivity activity, Button button, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
        this.url = url;
    }

    @Override
    public final void run() {
        button.setEnabled(true);
        // A null or empty URL shows a toast instead of starting a view intent.
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, "Video not available", Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_VIEW lets the system pick an app that can open the URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
