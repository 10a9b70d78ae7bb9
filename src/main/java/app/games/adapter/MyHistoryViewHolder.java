/*
 * Holds the four TextViews of one history row; MyHistoryAdapter assigns them after inflation, so
 * they start null.
 */
package app.games.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class MyHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView periodView, numberView, amountView, statusView;

    public MyHistoryViewHolder(@NonNull View v) { super(v); }
}
