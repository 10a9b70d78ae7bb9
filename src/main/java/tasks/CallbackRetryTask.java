/*
 * When run, sends a fresh currentRound() request through the owner's activity and its API service.
 * Each reply gets a new LuckyNumberCallback of its own.
 */
package tasks;

import app.handlers.LuckyNumberCallback;

/**
 * Asks for the current round again while it is WAITING: a new currentRound() call with a mode 3
 * callback.
 */
public final class CallbackRetryTask implements Runnable {
    public final int mode;
    public final LuckyNumberCallback owner;

    public CallbackRetryTask(LuckyNumberCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The activity is reached through owner, so owner.activity and its apiService must be set
        // by the time this runs.
        owner.activity.apiService.currentRound().enqueue(new LuckyNumberCallback(owner.activity, 3));
    }
}
