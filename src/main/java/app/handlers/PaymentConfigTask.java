/*
 * Loads deposit-screen settings for AddCoinActivity and adjusts its bonus-offer texts. Mode 0
 * fetches the bonus offer and posts PaymentToastTask mode 3 to show or hide the texts. On any
 * error it instead posts modes 2 and 3 of this class, which hide the Hindi and English text on the
 * UI thread. Mode 1 fetches the gateway switch and writes the activity's gateway fields directly.
 * Modes 0 and 1 do blocking network I/O, while modes 2 and 3 touch views and so must run on the UI
 * thread.
 */
package app.handlers;

import com.taldarel.app.activityclass.AddCoinActivity;

import config.ApiConfig;

public final class PaymentConfigTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;

    public PaymentConfigTask(AddCoinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // The offer is always requested with amount=2000. The 10-second connect and
                    // read timeouts make a stalled server fail into the catch below instead of
                    // holding the thread.
                    java.net.URL url = new java.net.URL(ApiConfig.getBaseUrl() + "ApiController/deposit_bonus_offer?amount=2000");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) { response.append(line); }
                    reader.close();

                    org.json.JSONObject json = new org.json.JSONObject(response.toString());
                    activity.runOnUiThread(new PaymentToastTask(activity, json, 3));

                } catch (Exception e) {
                    // Two runnables are posted, one per text view, so both offer texts end up
                    // hidden after a failure.
                    activity.runOnUiThread(new PaymentConfigTask(activity, 2));
                    activity.runOnUiThread(new PaymentConfigTask(activity, 3));
                }
                break;
            case 1:
                try {
                    java.net.URL url = new java.net.URL(ApiConfig.getBaseUrl() + "payment_switch.php");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) { response.append(line); }
                    reader.close();

                    org.json.JSONObject json = new org.json.JSONObject(response.toString());
                    // Settings apply only when status is true. A false or missing status, or any
                    // exception, leaves activeGateway and ekqrApiKey as they were.
                    if (json.optBoolean("status")) {
                        // only the active gateway and the EKQR key are kept
                        activity.activeGateway = json.optString("active_gateway", "pay0");
                        json.optString("pay0_api_key", "");
                        activity.ekqrApiKey = json.optString("ekqr_api_key", "");
                        json.optString("payupi_api_key", "");
                        json.optString("imb_api_key", "");
                    }

                } catch (Exception e) { e.printStackTrace(); }
                break;
            case 2:
                activity.hindiOfferText.setVisibility(android.view.View.GONE);
                break;
            // Any mode above 2, or below 0, hides the English text.
            default:
                activity.englishOfferText.setVisibility(android.view.View.GONE);
                break;
        }
    }
}
