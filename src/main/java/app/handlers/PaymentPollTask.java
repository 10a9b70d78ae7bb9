/*
 * Waits for the final state of one payment, then reports it on AddCoinActivity's UI thread by
 * hiding the progress bar and showing a toast. The loop blocks its thread for up to 19 sleeps of 3
 * s plus request time. Only "success" counts as paid; "failed", running out of tries, or an
 * interrupt all show the not-completed message.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taldarel.app.activityclass.AddCoinActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import config.ApiConfig;

/**
 * Runs off the main thread: asks check_payment_status every 3 s, at most 20 times, until the
 * status is "success" or "failed"; pending replies and network errors just try again.
 */
public final class PaymentPollTask implements Runnable {
    public final AddCoinActivity activity;
    public final String txnId;
    public final int amount;

    public PaymentPollTask(AddCoinActivity activity, String txnId, int amount) {
        this.activity = activity;
        this.txnId = txnId;
        this.amount = amount;
    }

    @Override
    public final void run() {
        AddCoinActivity a = activity;
        String token = a.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null);
        String status = "";
        for (int i = 0; i < 20; i++) {
            try {
                // There is no wait before the first try, so 20 tries need only 19 sleeps.
                if (i > 0) Thread.sleep(3000);
                // txnId is URL-encoded so characters such as & or spaces cannot break the query
                // string.
                URL url = new URL(ApiConfig.getBaseUrl() + "ApiController/check_payment_status?txn_id=" + URLEncoder.encode(txnId, "UTF-8"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Each try can wait at most 10 s to connect and 10 s per read, so one try stays
                // bounded.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("token", token);

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = reader.readLine()) != null) { response.append(line); }
                reader.close();

                // optString gives an empty string when status is absent, and an empty status
                // counts as still pending.
                status = new JSONObject(response.toString()).optString("status");
            } catch (InterruptedException e) {
                // An interrupt stops polling early; a success would already have ended the loop,
                // so this path reports as not completed.
                break;
            } catch (Exception e) {
                // Reset so that a failed request reads as pending and the loop tries again.
                status = "";
            }
            // The comparison ignores case, so "SUCCESS" also ends the loop.
            if ("success".equalsIgnoreCase(status) || "failed".equalsIgnoreCase(status)) break;
        }
        // "\u20B9" is the rupee sign.
        String text = "success".equalsIgnoreCase(status) ? "\u20B9" + amount + " added" : "Payment not completed";
        a.runOnUiThread(() -> {
            a.progressBar.setVisibility(View.GONE);
            Toast.makeText(a, text, Toast.LENGTH_LONG).show();
        });
    }
}
