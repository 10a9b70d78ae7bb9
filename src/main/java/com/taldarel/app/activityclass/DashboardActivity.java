/*
 * Hosts a two-page ViewPager and listens for connectivity changes while the activity lives. The
 * adapter makes HomeFragment for position 0 and GaliDisawarFragment.newInstance(0) for any other
 * position. The receiver is registered through ReceiverRegistrar in onCreate and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.taldarel.app.activityclass;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.games.GaliDisawarFragment;
import app.handlers.ReceiverRegistrar;
import app.home.HomeFragment;

import com.taldarel.app.R;

import util.AppBroadcastReceiver;

/** The start of the app: page 0 home, page 1 the Gali Disawar bid history. */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Static, and each onCreate overwrites it, so it always refers to the pager of the most
     * recently created dashboard.
     */
    public static ViewPager viewPager;
    public final AppBroadcastReceiver receiver = new AppBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the other
        // page stops at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() { return 2; }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the bid history page; with a count of 2, that
                // means position 1.
                return position == 0 ? new HomeFragment() : GaliDisawarFragment.newInstance(0);
            }
        });
        ReceiverRegistrar.registerDashboardReceiver(this, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate and runs before super.onDestroy, so
        // the receiver is released while the activity still exists.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
