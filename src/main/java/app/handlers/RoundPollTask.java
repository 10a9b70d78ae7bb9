/*
 * Polls the current Lucky Number round again on behalf of a LuckyNumberCallback, reusing that
 * callback's activity and its API service.
 */
package app.handlers;

/**
 * Both modes do the same: a new currentRound() call, since a Retrofit Call runs only once, with a
 * mode 5 callback.
 */
public final class RoundPollTask implements Runnable {
    public final int mode;
    public final LuckyNumberCallback owner;

    public RoundPollTask(LuckyNumberCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.apiService.currentRound().enqueue(new LuckyNumberCallback(owner.activity, 5));
    }
}
