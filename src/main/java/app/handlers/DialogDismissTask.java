/*
 * A Runnable that is posted to run later, with mode choosing between two unrelated jobs. owner and
 * item are cast to whatever types the chosen mode needs.
 */
package app.handlers;

import android.app.Dialog;

import app.home.HomeFragment;

import com.taldarel.app.activityclass.LuckyNumberActivity;

/**
 * Mode 3 closes the Lucky Number result dialog and asks for the next round; mode 7 moves the home
 * poster banner on by one, wrapping at the number of posters.
 */
public final class DialogDismissTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object item;

    public DialogDismissTask(int mode, Object owner, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
                LuckyNumberActivity activity = (LuckyNumberActivity) owner;
                Dialog dialog = (Dialog) item;
                // Checked first because the dialog may already be closed; the next-round request
                // goes out either way.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                activity.apiService.currentRound().enqueue(new LuckyNumberCallback(activity, 5));
                break;
            default:
                HomeFragment home = (HomeFragment) owner;
                // The poster array arrives as item so its length sets the wrap: with 3 posters,
                // index 2 moves to 0. item must hold at least one poster.
                home.bannerIndex = (home.bannerIndex + 1) % ((String[]) item).length;
                // true makes the pager animate the slide.
                home.bannerPager.setCurrentItem(home.bannerIndex, true);
                break;
        }
    }
}
