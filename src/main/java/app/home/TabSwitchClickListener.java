/*
 * Switches the dashboard's shared static ViewPager to page 1 with a smooth scroll when clicked.
 */
package app.home;

import android.view.View;

import com.taldarel.app.activityclass.DashboardActivity;

public final class TabSwitchClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DashboardActivity.viewPager.setCurrentItem(1, true);
    }
}
