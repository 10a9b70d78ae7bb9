/*
 * Opens one of three activities from the home screen when a view is clicked, with the target
 * chosen by the mode number given at construction. HomeFragment creates one instance per button
 * and passes itself in, so the intent is started from the fragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldarel.app.activityclass.AddCoinActivity;
import com.taldarel.app.activityclass.DishawarappActivity;
import com.taldarel.app.activityclass.WithdrawNewActivity;

public final class ActivityLauncherClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment homeFragment;

    public ActivityLauncherClickListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.homeFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 opens AddCoinActivity and mode 1 opens WithdrawNewActivity. Every other value,
        // including the 2 that HomeFragment passes, opens DishawarappActivity.
        switch (mode) {
            case 0:
                Fragment fragment = homeFragment;
                // The host activity serves as the intent's context, so the fragment must still be
                // attached when the click arrives.
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, AddCoinActivity.class);
                fragment.startActivity(intent);
                break;
            case 1:
                Fragment fragment2 = homeFragment;
                FragmentActivity activity2 = fragment2.getActivity();
                Intent intent2 = new Intent(activity2, WithdrawNewActivity.class);
                fragment2.startActivity(intent2);
                break;
            default:
                Fragment fragment3 = homeFragment;
                FragmentActivity activity3 = fragment3.getActivity();
                Intent intent3 = new Intent(activity3, DishawarappActivity.class);
                fragment3.startActivity(intent3);
                break;
        }
    }
}
