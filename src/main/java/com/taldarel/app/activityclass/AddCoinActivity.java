/*
 * Preset buttons fill the amount field. The pay button starts a CreatePaymentTask on a new thread
 * with a mode derived from activeGateway, and the video button starts a VideoSettingsTask. Two
 * PaymentConfigTask threads start in onCreate and may change activeGateway and ekqrApiKey later,
 * so a tap before they finish uses the defaults. A connectivity receiver lives from onCreate to
 * onDestroy, and onActivityResult reports one payment result as a toast.
 */
package com.taldarel.app.activityclass;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.R;

import app.handlers.AddCoinClickListener;
import app.handlers.CreatePaymentTask;
import app.handlers.PaymentConfigTask;
import app.handlers.ReceiverRegistrar;
import app.handlers.VideoSettingsTask;
import util.AppBroadcastReceiver;

/** Deposit screen: picks an amount and starts a payment through the active gateway. */
public class AddCoinActivity extends AppCompatActivity {
    /**
     * Public so that ErrorReportTask and PaymentPollTask can hide it when they finish.
     */
    public ProgressBar progressBar;
    public TextView hindiOfferText;
    public TextView englishOfferText;
    // Set by PaymentConfigTask on its own thread, read on the UI thread.
    public volatile String activeGateway = "pay0";
    /**
     * Null until a config task sets it.
     */
    public volatile String ekqrApiKey;

    private EditText amountInput;
    private final AppBroadcastReceiver receiver = new AppBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coin);
        amountInput = findViewById(R.id.amountInput);
        progressBar = findViewById(R.id.progressBar);
        hindiOfferText = findViewById(R.id.hindiOfferText);
        englishOfferText = findViewById(R.id.englishOfferText);

        // The mode passed to AddCoinClickListener does not follow amount order: 1000 is mode 0,
        // 2000 is mode 1, and 50 to 500 are modes 2 to 5.
        findViewById(R.id.btn50).setOnClickListener(new AddCoinClickListener(this, 2));
        findViewById(R.id.btn100).setOnClickListener(new AddCoinClickListener(this, 3));
        findViewById(R.id.btn200).setOnClickListener(new AddCoinClickListener(this, 4));
        findViewById(R.id.btn500).setOnClickListener(new AddCoinClickListener(this, 5));
        findViewById(R.id.btn1000).setOnClickListener(new AddCoinClickListener(this, 0));
        findViewById(R.id.btn2000).setOnClickListener(new AddCoinClickListener(this, 1));

        findViewById(R.id.payButton).setOnClickListener(v -> {
            // Trimmed so stray spaces around a typed amount are not sent.
            String amount = amountInput.getText().toString().trim();
            // Read once into a local, so the derived mode stays consistent even if a config thread
            // changes the field meanwhile.
            String gateway = activeGateway;
            // Gateway to mode: "ekqr" is 0, "imb" is 1, "payupi" is 2, and anything else,
            // including the default "pay0", is 3.
            int mode = "ekqr".equals(gateway) ? 0 : "imb".equals(gateway) ? 1 : "payupi".equals(gateway) ? 2 : 3;
            // Shown before the thread starts; the payment tasks hide it again.
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new CreatePaymentTask(this, amount, mode)).start();
        });

        Button howToDeposit = findViewById(R.id.howToDepositButton);
        howToDeposit.setOnClickListener(v -> {
            // Disabled until VideoLoadTask re-enables it, so repeated taps do not start a second
            // lookup.
            howToDeposit.setEnabled(false);
            new Thread(new VideoSettingsTask(this, howToDeposit, 0)).start();
        });

        // Both config fetches run at once on separate threads, and their finishing order is not
        // fixed.
        new Thread(new PaymentConfigTask(this, 0)).start();
        new Thread(new PaymentConfigTask(this, 1)).start();

        // onDestroy unregisters this same receiver instance, which is why it is held in a final
        // field.
        ReceiverRegistrar.registerAddCoinReceiver(this, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void selectAmount(String amount) {
        // setText replaces whatever the user had typed.
        amountInput.setText(amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            // Success needs all three parts: RESULT_OK, an Intent, and a true "success" extra. A
            // back-press gives RESULT_CANCELED with no data, so it reads as cancelled.
            boolean success = resultCode == RESULT_OK && data != null && data.getBooleanExtra("success", false);
            Toast.makeText(this, success ? "Payment successful" : "Payment cancelled", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
