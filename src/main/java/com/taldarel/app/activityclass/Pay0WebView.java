/*
 * Opens the payment URL from the launching intent in a JavaScript-enabled WebView and passes page
 * events to PaymentWebViewClient kind 1. The order id and amount from the intent are kept in
 * public fields.
 */
package com.taldarel.app.activityclass;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.R;

import app.handlers.PaymentWebViewClient;

/** Shows the payment page of extra "payment_url"; PaymentWebViewClient kind 1 sets the result. */
public class Pay0WebView extends AppCompatActivity {
    public String orderId;
    public String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay0_web_view);
        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 1));
        // Loaded last, after the client is set, so events from the first page load already reach
        // kind 1.
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }
}
