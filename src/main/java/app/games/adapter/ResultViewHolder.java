/*
 * A row holder for result items that keeps only the row's root view and looks up no child views.
 */
package app.games.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public ResultViewHolder(@NonNull View v) { super(v); }
}
