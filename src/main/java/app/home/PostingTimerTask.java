/*
 * Bridges a java.util.Timer to a Handler. Each timer tick runs on the timer's own background
 * thread and just posts the wrapped task to the handler's thread.
 */
package app.home;

import app.handlers.DialogDismissTask;

import android.os.Handler;

import java.util.TimerTask;

public final class PostingTimerTask extends TimerTask {
    public final Handler handler;

    public final DialogDismissTask task;

    public PostingTimerTask(Handler handler, DialogDismissTask runnable) {
        this.handler = handler;
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.handler.post(this.task);
    }
}
