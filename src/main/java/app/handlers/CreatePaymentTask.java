/*
 * Starts a deposit payment with the server for the given amount, choosing one of four endpoints by
 * mode, and hands the outcome back to AddCoinActivity on its UI thread. Each branch POSTs the
 * URL-encoded amount with the stored SignInToken as a "token" header, reads the whole reply as one
 * JSON object and checks its "status" field. On success it posts a PaymentRedirectTask carrying
 * values from "data". On a rejected status it posts a PaymentToastTask or an ErrorReportTask, and
 * any thrown exception becomes an ErrorReportTask. The network calls block, so run belongs on a
 * background thread, since Android rejects network I/O on the main thread.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldarel.app.activityclass.AddCoinActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import config.ApiConfig;

public final class CreatePaymentTask implements Runnable {
    /**
     * Mode picks the endpoint: 0 is create_payment, 1 is create_imb_payment, 2 is
     * createPayIndiaOrder, and every other value is create_pay0_payment. Each flow passes its own
     * mode numbers to the follow-up tasks; for example, mode 2 posts PaymentRedirectTask mode 3
     * and PaymentToastTask mode 2.
     */
    public final int mode;
    public final AddCoinActivity activity;
    /**
     * Amount as given, sent only URL-encoded in the form body, so "1 000" goes out as
     * amount=1+000. A null amount makes URLEncoder.encode throw, and each branch's catch turns
     * that into an ErrorReportTask.
     */
    public final String amount;

    public CreatePaymentTask(AddCoinActivity activity, String amount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    String urlParameters = "amount=" + URLEncoder.encode(amount, "UTF-8");
                    URL obj = new URL(ApiConfig.getBaseUrl() + "ApiController/create_payment");
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The token comes from the private "appName" preferences file. When no token
                    // is stored, the default null is what is passed to setRequestProperty.
                    SharedPreferences prefs = activity.getSharedPreferences("appName", Context.MODE_PRIVATE);
                    String Token = prefs.getString("SignInToken", null);
                    con.setRequestProperty("token", Token);

                    OutputStream os = con.getOutputStream();
                    os.write(urlParameters.getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    // getInputStream sends the request and waits for the reply. A status of 400 or
                    // above makes it throw, so server errors land in the catch rather than in the
                    // JSON checks.
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which leaves the JSON structure intact
                    // because line breaks between tokens are only whitespace.
                    while ((line = in.readLine()) != null) { response.append(line); }
                    in.close();

                    JSONObject json = new JSONObject(response.toString());
                    // optString gives "" when status is absent, so a missing field counts as
                    // failure. The match ignores case, so "SUCCESS" also passes.
                    boolean success = "success".equalsIgnoreCase(json.optString("status"));

                    // Redirect mode 1 parses amount with Integer.parseInt, so this flow needs a
                    // whole-number amount such as "500"; "500.50" would throw on the UI thread.
                    if (success) {
                        // getJSONObject and getString throw JSONException when "data" or "txn_id"
                        // is missing, so such a success reply goes down the ErrorReportTask path
                        // instead.
                        String txnId = json.getJSONObject("data").getString("txn_id");
                        // the amount is handed on together with the transaction id
                        activity.runOnUiThread(new PaymentRedirectTask(activity, amount, txnId, 1));
                    } else {
                        // PaymentToastTask mode 1 hides the progress bar and shows the server
                        // message, or "Txn failed" when the reply has none.
                        activity.runOnUiThread(new PaymentToastTask(activity, json, 1));
                    }
                } catch (Exception ex) {
                    // Any failure in the block, from building the URL to parsing the reply, is
                    // reported on the UI thread with ErrorReportTask mode 1.
                    activity.runOnUiThread(new ErrorReportTask(activity, ex, 1));
                }
                break;
            case 1:
                try {
                    // IMB flow: on success the reply must carry payment_url and order_id under
                    // "data", which feed a WebView rather than a transaction poll.
                    String params = "amount=" + java.net.URLEncoder.encode(amount, "UTF-8");
                    java.net.URL url = new java.net.URL(ApiConfig.getBaseUrl() + "ApiController/create_imb_payment");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    SharedPreferences prefs = activity.getSharedPreferences("appName", Context.MODE_PRIVATE);
                    String token = prefs.getString("SignInToken", null);
                    conn.setRequestProperty("token", token);
                    java.io.OutputStream os = conn.getOutputStream();
                    os.write(params.getBytes());
                    os.flush();
                    os.close();

                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) { response.append(line); }
                    reader.close();
                    org.json.JSONObject json = new org.json.JSONObject(response.toString());

                    if ("success".equalsIgnoreCase(json.optString("status"))) {
                        org.json.JSONObject data = json.getJSONObject("data");
                        String paymentUrl = data.getString("payment_url");
                        String orderId = data.getString("order_id");
                        // PaymentRedirectTask mode 2 opens Pay0WebView with the gateway extra
                        // "imb" and request code 888.
                        activity.runOnUiThread(new PaymentRedirectTask(activity, paymentUrl, orderId, 2));
                    } else {
                        // A rejected status is not toasted here. The server "message" is wrapped
                        // in an Exception, so it takes the same ErrorReportTask mode 2 path as a
                        // thrown error; an absent message gives an Exception with text "".
                        activity.runOnUiThread(new ErrorReportTask(activity, new Exception(json.optString("message")), 2));
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, 2));
                }
                break;
            case 2:
                try {
                    String params2 = "amount=" + java.net.URLEncoder.encode(amount, "UTF-8");
                    java.net.URL url2 = new java.net.URL(ApiConfig.getBaseUrl() + "ApiController/createPayIndiaOrder");
                    java.net.HttpURLConnection conn2 = (java.net.HttpURLConnection) url2.openConnection();
                    conn2.setRequestMethod("POST");
                    conn2.setDoOutput(true);
                    conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    SharedPreferences prefs2 = activity.getSharedPreferences("appName", Context.MODE_PRIVATE);
                    String token = prefs2.getString("SignInToken", null);
                    conn2.setRequestProperty("token", token);
                    java.io.OutputStream os2 = conn2.getOutputStream();
                    os2.write(params2.getBytes("UTF-8"));
                    os2.flush();
                    os2.close();
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn2.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) { response.append(line); }
                    reader.close();
                    org.json.JSONObject json = new org.json.JSONObject(response.toString());

                    if ("success".equalsIgnoreCase(json.optString("status"))) {
                        org.json.JSONObject data = json.getJSONObject("data");
                        String paymentUrl2 = data.getString("payment_url");
                        String orderId2 = data.getString("order_id");
                        // Mode 3 falls into PaymentRedirectTask's default branch, which tags the
                        // WebView launch with gateway "payupi".
                        activity.runOnUiThread(new PaymentRedirectTask(activity, paymentUrl2, orderId2, 3));
                    } else {
                        // PaymentToastTask mode 2 falls back to "PayIndia order failed" when the
                        // reply has no message.
                        activity.runOnUiThread(new PaymentToastTask(activity, json, 2));
                    }
                } catch (Exception e) {
                    // This branch also prints the stack trace before reporting with
                    // ErrorReportTask mode 3.
                    e.printStackTrace();
                    activity.runOnUiThread(new ErrorReportTask(activity, e, 3));
                }
                break;
            // Any mode other than 0, 1 or 2, negatives included, runs the Pay0 flow.
            default:
                try {
                    String params3 = "amount=" + URLEncoder.encode(amount, "UTF-8");
                    URL url3 = new URL(ApiConfig.getBaseUrl() + "ApiController/create_pay0_payment");
                    HttpURLConnection conn3 = (HttpURLConnection) url3.openConnection();
                    conn3.setRequestMethod("POST");
                    conn3.setDoOutput(true);
                    conn3.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    SharedPreferences prefs3 = activity.getSharedPreferences("appName", Context.MODE_PRIVATE);
                    conn3.setRequestProperty("token", prefs3.getString("SignInToken", null));
                    OutputStream os3 = conn3.getOutputStream();
                    os3.write(params3.getBytes("UTF-8"));
                    os3.flush();
                    os3.close();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn3.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line);
                    reader.close();

                    JSONObject json3 = new JSONObject(sb.toString());

                    if ("success".equalsIgnoreCase(json3.optString("status"))) {
                        JSONObject data = json3.getJSONObject("data");
                        String pUrl = data.getString("payment_url");
                        String oId = data.getString("order_id");
                        // Mode 0 opens Pay0WebView without a gateway extra.
                        activity.runOnUiThread(new PaymentRedirectTask(activity, pUrl, oId, 0));
                    } else {
                        // PaymentToastTask mode 0 falls back to "Pay0 failed".
                        activity.runOnUiThread(new PaymentToastTask(activity, json3, 0));
                    }

                } catch (Exception e) {
                    // Thrown errors here are reported with ErrorReportTask mode 0.
                    activity.runOnUiThread(new ErrorReportTask(activity, e, 0));
                }
                break;
        }
    }
}
