/*
 * Boots the dashboard under Robolectric after Backend.start, then drives the main looper through
 * Backend.waitFor until the home page's requests have answered and its game list has laid out. It
 * then prints every visible, non-empty text on that page in view-tree order.
 */
package com.taldarel.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.HomeFragment;

import com.taldarel.app.activityclass.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start of the app, not a test: DashboardActivity under Robolectric against the
 * stand-in back end (-Dapi.base.url, or one started in-process), printing the home screen's texts
 * once its calls have answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Index 0 is the home page because the pager adapter makes HomeFragment for position 0.
        // setup() has already taken the activity through to resumed.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The three checks each stand for a separate reply: referral text set, result views added,
        // game list given an adapter.
        Backend.waitFor(() -> home.referralText.getText().length() > 0
                && home.resultContainer.getChildCount() > 0 && home.gameList.getAdapter() != null);
        // A second wait lets the list finish its layout so its item views exist before they are
        // printed.
        Backend.waitFor(() -> false == home.gameList.isLayoutRequested());
        System.out.println("Home screen:");
        print(home.getView());
    }

    /**
     * Depth-first. A hidden view is skipped along with all its children, so only text that is on
     * screen gets printed.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
