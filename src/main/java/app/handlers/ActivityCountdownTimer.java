/*
 * A once-a-second CountDownTimer whose mode decides what the target is and what gets updated. The
 * caller must pass a target of the type its mode casts to. In mode 1, onFinish hands over to
 * LuckyNumberCallback, which continues the round flow.
 */
package app.handlers;

import android.os.CountDownTimer;
import android.view.View;

import app.games.adapter.CountdownHolder;

import com.taldarel.app.activityclass.LuckyNumberActivity;

/**
 * Ticks once a second. Mode 1 drives the LuckyNumberActivity round clock, mode 2 a game card's
 * countdown in a CountdownHolder.
 */
public final class ActivityCountdownTimer extends CountDownTimer {
    public final int mode;
    public final Object target;

    /**
     * millis is the whole countdown, and ticks arrive every 1000 ms within it.
     */
    public ActivityCountdownTimer(Object target, long millis, int mode) {
        super(millis, 1000);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms left shows as 59 seconds.
        long seconds = millisUntilFinished / 1000;
        switch (mode) {
            case 1:
                LuckyNumberActivity activity = (LuckyNumberActivity) target;
                activity.remainingSeconds = seconds;
                // The total is split into minutes and seconds, so 125 s shows 02 and 05; minutes
                // are not capped, so 6,000 s shows 100.
                activity.minutesText.setText(String.format("%02d", seconds / 60));
                activity.secondsText.setText(String.format("%02d", seconds % 60));
                break;
            default:
                CountdownHolder holder = (CountdownHolder) target;
                // Hours are not capped at 24, so 90,061 s shows 25:01:01.
                holder.timeOutView.setText(String.format("%02d:%02d:%02d",
                        seconds / 3600, seconds / 60 % 60, seconds % 60));
                // Set visible on each tick, so the countdown appears from the first tick on.
                holder.timeOutView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 1:
                LuckyNumberActivity activity = (LuckyNumberActivity) target;
                // onTick is not called at zero, so the last tick can leave 01 showing; onFinish
                // writes the zeros itself.
                activity.minutesText.setText("00");
                activity.secondsText.setText("00");
                // The period-change check: callback 4 waits for the next period, then shows the result.
                activity.apiService.currentRound().enqueue(new LuckyNumberCallback(activity, 4));
                break;
            default:
                ((CountdownHolder) target).timeOutView.setText("Time Out");
                break;
        }
    }
}
