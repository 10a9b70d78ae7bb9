/*
 * Reports a failed payment request on the UI thread. It hides the activity's progress bar and
 * shows a long toast with the gateway label and the exception message.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.taldarel.app.activityclass.AddCoinActivity;

/** Runs on the UI thread after a failed payment request; mode names the gateway (0 pay0, 1 transaction, 2 IMB, 3 PayIndia). */
public final class ErrorReportTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final Exception error;

    public ErrorReportTask(AddCoinActivity activity, Exception error, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        String gateway;
        switch (mode) {
            case 0:
                gateway = "pay0";
                break;
            case 1:
                gateway = "transaction";
                break;
            case 2:
                gateway = "IMB";
                break;
            // Any mode above 2 gets the last label.
            default:
                gateway = "PayIndia";
                break;
        }
        activity.progressBar.setVisibility(View.GONE);
        // getMessage may return null, which string concatenation prints as "null".
        Toast.makeText(activity, gateway + " error: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
