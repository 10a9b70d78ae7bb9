/*
 * Shows three swipeable pages from DishawarPagerAdapter under a TabLayout. The activity itself is
 * the tab configuration strategy and labels each tab from TITLES by its position.
 */
package com.taldarel.app.activityclass;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.games.adapter.DishawarPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.taldarel.app.R;

/** The Gali Disawar pages: bids, wins and the chart. */
public class DishawarappActivity extends AppCompatActivity implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Indexed by tab position, so it needs one entry per page the adapter reports; a position past
     * 2 would throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] TITLES = {"Bids", "Wins", "Chart"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishawarapp);
        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(new DishawarPagerAdapter(this));
        // attach() links the tabs to the pager and calls onConfigureTab for each page, so the
        // pager's adapter has to be set first.
        new TabLayoutMediator((TabLayout) findViewById(R.id.tabs), pager, this).attach();
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(TITLES[position]);
    }
}
