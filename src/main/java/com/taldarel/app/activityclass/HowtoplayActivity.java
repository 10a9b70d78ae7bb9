/*
 * Binds three buttons to links that start out empty and are filled in later by HowToPlayUrlLoader.
 * Tapping a button before its link has arrived shows a toast instead of opening anything.
 */
package com.taldarel.app.activityclass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.R;

import app.handlers.HowToPlayUrlLoader;

/** Three help links, filled in by HowToPlayUrlLoader. */
public class HowtoplayActivity extends AppCompatActivity {
    /**
     * The click lambdas read these fields when tapped, not when created, so a value the loader
     * writes later is picked up with no need to rebind the listeners.
     */
    public String howToPlayUrl = "";
    public String howToDepositUrl = "";
    public String howToWithdrawUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howtoplay);
        findViewById(R.id.howToPlayButton).setOnClickListener(v -> openLink(howToPlayUrl));
        findViewById(R.id.howToDepositButton).setOnClickListener(v -> openLink(howToDepositUrl));
        findViewById(R.id.howToWithdrawButton).setOnClickListener(v -> openLink(howToWithdrawUrl));
        new HowToPlayUrlLoader(this).execute();
    }

    private void openLink(String url) {
        // Both null and empty count as not loaded yet. Any other string is parsed and handed to
        // ACTION_VIEW for whichever app claims the URI.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "Link not available", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
