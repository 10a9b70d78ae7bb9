/*
 * Holds the three TextViews of one game-history row; GameHistoryAdapter assigns them after
 * inflation, so they start as null.
 */
package app.games.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GameHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView periodNoView, resultView, createdAtView;

    public GameHistoryViewHolder(@NonNull View v) { super(v); }
}
