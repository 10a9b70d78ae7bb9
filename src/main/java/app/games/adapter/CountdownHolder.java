/*
 * Holds the views of one Gali Disawar game card, looked up once when the row is created, together
 * with the adapter that made it. ViewClickListener and ItemActionListener reach the game list and
 * click listener through adapter, and ActivityCountdownTimer in mode 2 writes the card's countdown
 * into timeOutView.
 */
package app.games.adapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.app.R;

/** One Gali Disawar game card; countDownTimer is the card's running timer, if any. */
public final class CountdownHolder extends RecyclerView.ViewHolder {
    /**
     * Click handlers use this to reach the adapter's items and clickListener, since the holder
     * itself stores no game.
     */
    public final GameListAdapter adapter;
    /**
     * Starts null; this class neither starts nor cancels the timer it may hold.
     */
    public CountDownTimer countDownTimer;
    public final View cardView, actionButtonView, logoBackgroundView, detailsView;
    public final ImageView arrowIconView, actionIconView, gameIconView;
    public final TextView nameView, actionTextView, initialsView, resultView, oldResultView,
            openTimeView, closeTimeView, timeOutView, statusTextView, lastResultView, resultTimeView;

    /**
     * findViewById returns null for an id the inflated layout lacks, so the card layout must carry
     * all eighteen ids looked up here.
     */
    public CountdownHolder(GameListAdapter adapter, @NonNull View v) {
        super(v);
        this.adapter = adapter;
        cardView = v.findViewById(R.id.cardView);
        actionButtonView = v.findViewById(R.id.actionButtonView);
        logoBackgroundView = v.findViewById(R.id.logoBackgroundView);
        detailsView = v.findViewById(R.id.detailsView);
        arrowIconView = v.findViewById(R.id.arrowIconView);
        actionIconView = v.findViewById(R.id.actionIconView);
        gameIconView = v.findViewById(R.id.gameIconView);
        nameView = v.findViewById(R.id.nameView);
        actionTextView = v.findViewById(R.id.actionTextView);
        initialsView = v.findViewById(R.id.initialsView);
        resultView = v.findViewById(R.id.resultView);
        oldResultView = v.findViewById(R.id.oldResultView);
        openTimeView = v.findViewById(R.id.openTimeView);
        closeTimeView = v.findViewById(R.id.closeTimeView);
        timeOutView = v.findViewById(R.id.timeOutView);
        statusTextView = v.findViewById(R.id.statusTextView);
        lastResultView = v.findViewById(R.id.lastResultView);
        resultTimeView = v.findViewById(R.id.resultTimeView);
    }
}
