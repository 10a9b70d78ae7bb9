/*
 * Holds one header row of the game list, keeping only its root view at construction; the two view
 * fields are public and writable from outside.
 */
package app.games.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The fields stay null after construction; GameListAdapter.onCreateViewHolder assigns them.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerTextView;
    public ImageView headerIconView;

    public HeaderViewHolder(@NonNull View v) { super(v); }
}
