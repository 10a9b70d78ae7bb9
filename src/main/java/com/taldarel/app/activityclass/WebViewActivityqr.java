/*
 * Loads a QR payment page in a JavaScript-enabled WebView and passes its events to
 * PaymentWebViewClient kind 2. It reads its amount from the payment_amount extra, not amount as
 * the other payment screens do, and also keeps payment_method and order_id.
 */
package com.taldarel.app.activityclass;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.R;

import app.handlers.PaymentWebViewClient;

/** Shows the QR payment page of extra "payment_url"; PaymentWebViewClient kind 2 sets the result. */
public class WebViewActivityqr extends AppCompatActivity {
    public ProgressBar progressBar;
    public String paymentMethod;
    public String paymentAmount;
    public String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_qr);
        // Looked up before the client is created, so the field is already set by the time page
        // events arrive.
        progressBar = findViewById(R.id.progressBar);
        paymentMethod = getIntent().getStringExtra("payment_method");
        paymentAmount = getIntent().getStringExtra("payment_amount");
        orderId = getIntent().getStringExtra("order_id");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 2));
        // Loaded only after the client is attached, so kind 2 sees the first page's events.
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }
}
