/*
 * Checks that the dashboard's first fragment is HomeFragment and that it is resumed after setup,
 * which the adapter's resume-only-current behaviour allows for the visible page.
 */
package com.taldarel.app;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;

import com.taldarel.app.activityclass.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test. It starts a server only if api.base.url is still unset, and it
        // signs in with a new token every time.
        Backend.start();
    }

    @Test
    public void dashboardShowsHome() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof HomeFragment);
        assertTrue(page.isResumed());
        activity.finish();
    }
}
