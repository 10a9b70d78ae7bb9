/*
 * Handles taps on a game card by reading the game at the holder's current position from its
 * adapter's items, then passing it to the adapter's clickListener.
 */
package app.games.adapter;

import android.view.View;

import com.taldarel.app.responseclass.DataDesawarList;

/** Mode 0, the card, plays the holder's game; mode 1, the details view, opens its chart. */
public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final CountdownHolder holder;

    public ViewClickListener(CountdownHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at tap time, not bind time, so the game follows its row if items
        // moved; the cast expects that row to hold a game.
        DataDesawarList.Data.GaliDesawarGame game =
                (DataDesawarList.Data.GaliDesawarGame) holder.adapter.items.get(holder.getAdapterPosition());
        switch (mode) {
            case 0:
                holder.adapter.clickListener.onPlay(game);
                break;
            // Any mode other than 0, not only 1, opens the chart.
            default:
                holder.adapter.clickListener.onChart(game);
                break;
        }
    }
}
