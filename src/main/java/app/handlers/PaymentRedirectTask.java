/*
 * Acts on a successful payment request on the UI thread, either by opening Pay0WebView on the
 * gateway's payment page or by starting a background poll. The two string fields carry a URL and
 * an order id, except in mode 1. Every WebView launch uses request code 888, so its result returns
 * to AddCoinActivity's activity-result handling under that code.
 */
package app.handlers;

import com.taldarel.app.activityclass.AddCoinActivity;

public final class PaymentRedirectTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final String url;
    public final String orderId;

    public PaymentRedirectTask(AddCoinActivity activity, String url, String orderId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        // Modes map to callers: 0 is the Pay0 flow, 1 the create_payment flow, 2 the IMB flow, and
        // 3 or any other value the PayIndia flow, tagged "payupi".
        switch (mode) {
            case 0:
                activity.progressBar.setVisibility(android.view.View.GONE);
                android.content.Intent intent = new android.content.Intent(activity, com.taldarel.app.activityclass.Pay0WebView.class);
                intent.putExtra("payment_url", url);
                intent.putExtra("order_id", orderId);
                activity.startActivityForResult(intent, 888);
                break;
            case 1:
                // here the first value is the amount and the second the transaction id
                activity.progressBar.setVisibility(android.view.View.GONE);
                int amount = Integer.parseInt(url);
                // The bar is hidden and shown again in the same UI pass, so it stays visible while
                // PaymentPollTask runs on its own thread with the transaction id and the parsed
                // amount.
                activity.progressBar.setVisibility(android.view.View.VISIBLE);
                new Thread(new PaymentPollTask(activity, orderId, amount)).start();
                break;
            case 2:
                android.content.Intent openUrl = new android.content.Intent(activity, com.taldarel.app.activityclass.Pay0WebView.class);
                openUrl.putExtra("payment_url", url);
                openUrl.putExtra("gateway", "imb");
                openUrl.putExtra("order_id", orderId);
                activity.startActivityForResult(openUrl, 888);
                break;
            default:
                activity.progressBar.setVisibility(android.view.View.GONE);
                android.content.Intent intent4 = new android.content.Intent(activity, com.taldarel.app.activityclass.Pay0WebView.class);
                intent4.putExtra("payment_url", url);
                intent4.putExtra("order_id", orderId);
                intent4.putExtra("gateway", "payupi");
                activity.startActivityForResult(intent4, 888);
                break;
        }
    }
}
