package app.handlers;

/**
 * Both modes do the same: a new currentRound() call, since a Retrofit Call runs only once, with
 * a mode 4 callback.
 */
public final class RetryEnqueueTask implements Runnable {
    public final int mode;
    public final LuckyNumberCallback owner;

    public RetryEnqueueTask(LuckyNumberCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.activity.apiService.currentRound().enqueue(new LuckyNumberCallback(owner.activity, 4));
                break;
            default:
                owner.activity.apiService.currentRound().enqueue(new LuckyNumberCallback(owner.activity, 4));
                break;
        }
    }
}
