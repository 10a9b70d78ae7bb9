/*
 * Reports the outcome of payment and offer requests on AddCoinActivity's UI thread. Modes 0 to 2
 * hide the progress bar and toast the reply's "message", each with its own fallback, for the Pay0,
 * create_payment and PayIndia flows. Mode 3 shows or hides the bonus-offer texts, and any other
 * mode reads "msg" instead of "message".
 */
package app.handlers;

import android.widget.Toast;

import com.taldarel.app.activityclass.AddCoinActivity;

import org.json.JSONObject;

public final class PaymentToastTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final JSONObject json;

    public PaymentToastTask(AddCoinActivity activity, JSONObject json, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.progressBar.setVisibility(android.view.View.GONE);
                // The fallback is used only when the key is absent; an empty message string is
                // toasted as it is.
                Toast.makeText(activity, json.optString("message", "Pay0 failed"), Toast.LENGTH_LONG).show();
                break;
            case 1:
                activity.progressBar.setVisibility(android.view.View.GONE);
                Toast.makeText(activity, json.optString("message", "Txn failed"), Toast.LENGTH_LONG).show();
                break;
            case 2:
                activity.progressBar.setVisibility(android.view.View.GONE);
                Toast.makeText(activity, json.optString("message", "PayIndia order failed"), Toast.LENGTH_LONG).show();
                break;
            case 3:
                // optBoolean gives false when status is missing or not boolean-like, and then both
                // texts are hidden. On true, a missing hindi_text or english_text leaves that view
                // visible with empty text.
                boolean st = json.optBoolean("status");
                if (st) {
                    activity.hindiOfferText.setVisibility(android.view.View.VISIBLE);
                    activity.englishOfferText.setVisibility(android.view.View.VISIBLE);

                    activity.hindiOfferText.setText(json.optString("hindi_text"));
                    activity.englishOfferText.setText(json.optString("english_text"));
                } else {
                    activity.hindiOfferText.setVisibility(android.view.View.GONE);
                    activity.englishOfferText.setVisibility(android.view.View.GONE);
                }
                break;
            default:
                activity.progressBar.setVisibility(android.view.View.GONE);
                Toast.makeText(activity, json.optString("msg", "Order failed"), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
