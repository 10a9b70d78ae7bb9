/*
 * Fetches three help page addresses from the account_urls.php endpoint on a background thread,
 * stores them in HowtoplayActivity's fields, and shows a toast on the UI thread when the fetch
 * fails. doInBackground fills either the activity fields or errorMessage, and onPostExecute then
 * reads only the returned boolean and errorMessage.
 */
package app.handlers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taldarel.app.activityclass.HowtoplayActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import config.ApiConfig;

public final class HowToPlayUrlLoader extends AsyncTask<Void, Void, Boolean> {
    public final HowtoplayActivity activity;
    /**
     * doInBackground replaces this default with the server message or the exception message before
     * it returns false.
     */
    public String errorMessage = "URL loading failed";

    public HowToPlayUrlLoader(HowtoplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ApiConfig.getBaseUrl() + "account_urls.php");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connecting and reading each get up to 15 seconds, so a stalled server ends in the
            // catch block instead of holding the task open.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
            reader.close();

            JSONObject json = new JSONObject(responseBuilder.toString());
            // The status match ignores case, and any other value, including a missing status,
            // takes the failure branch.
            if (json.optString("status").equalsIgnoreCase("success")) {
                // Both reply shapes are accepted: fields nested under a "data" object, or fields
                // placed directly beside "status".
                JSONObject data = json.has("data") ? json.getJSONObject("data") : json;

                // A missing key yields an empty string, never null.
                activity.howToPlayUrl = data.optString("how_to_play_url", "");
                activity.howToDepositUrl = data.optString("how_to_deposit_url", "");
                activity.howToWithdrawUrl = data.optString("how_to_withdraw_url", "");
                return true;
            } else {
                errorMessage = json.optString("message", "Failed to fetch URLs");
                return false;
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        if (!success) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
