/*
 * Fetches the video setting for AddCoinActivity and passes the video link on, or reports failure.
 * Mode 0 runs a blocking GET and posts VideoLoadTask on success. A false status or any exception
 * posts this class again in failure mode on the UI thread, where it re-enables the button and
 * shows a short "Video load failed" toast.
 */
package app.handlers;

import android.widget.Button;
import android.widget.Toast;

import com.taldarel.app.activityclass.AddCoinActivity;

import config.ApiConfig;

public final class VideoSettingsTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final Button button;

    public VideoSettingsTask(AddCoinActivity activity, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    java.net.URL url = new java.net.URL(ApiConfig.getBaseUrl() + "video_settings.php");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    // Ten-second connect and read timeouts keep a stalled server from holding the
                    // thread. A timeout throws into the catch and so reaches the failure mode.
                    conn.setReadTimeout(10000);

                    java.io.BufferedReader reader = new java.io.BufferedReader(
                            new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) { response.append(line); }
                    reader.close();

                    org.json.JSONObject json = new org.json.JSONObject(response.toString());

                    // A false status posts the failure mode; a missing youtube_url is passed on as
                    // "".
                    if (json.optBoolean("status")) {
                        String videoUrl = json.optString("youtube_url", "");
                        activity.runOnUiThread(new VideoLoadTask(activity, button, videoUrl, 0));
                    } else {
                        activity.runOnUiThread(new VideoSettingsTask(activity, button, 1));
                    }

                } catch (Exception e) {
                    activity.runOnUiThread(new VideoSettingsTask(activity, button, 1));
                }
                break;
            // Every mode other than 0 is the failure path. It touches views, so it must run on the
            // UI thread, which is why it is reached only through runOnUiThread.
            default:
                button.setEnabled(true);
                Toast.makeText(activity, "Video load failed", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
