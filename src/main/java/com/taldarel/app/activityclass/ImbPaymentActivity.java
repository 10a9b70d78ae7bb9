/*
 * Loads a payment page in a JavaScript-enabled WebView and keeps the order id and amount from the
 * launching intent in public fields. Page events go to PaymentWebViewClient kind 0, and the result
 * comes back through handlePaymentResult, which sets the activity result and finishes.
 */
package com.taldarel.app.activityclass;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.R;

import app.handlers.PaymentWebViewClient;

/** Shows the IMB payment page of extra "payment_url"; PaymentWebViewClient kind 0 reports the result. */
public class ImbPaymentActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    /**
     * Starts false and turns true on the first handlePaymentResult, so later page events can
     * neither overwrite the result nor call finish again.
     */
    public boolean paymentFinished;
    public String orderId;
    public String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imb_payment);
        progressBar = findViewById(R.id.progressBar);
        // Null when the launching intent has no such extra.
        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so events from the very first page load already reach
        // it.
        webView.setWebViewClient(new PaymentWebViewClient(this, 0));
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }

    /** Returns the result once only, RESULT_OK with "success" true or false. */
    public void handlePaymentResult(String orderId, String amount, boolean success) {
        if (paymentFinished) return;
        paymentFinished = true;
        Intent data = new Intent();
        data.putExtra("order_id", orderId);
        data.putExtra("amount", amount);
        data.putExtra("success", success);
        // Failures also return RESULT_OK, so a caller must read the success extra to tell the two
        // outcomes apart.
        setResult(RESULT_OK, data);
        finish();
    }
}
