/*
 * Binds game-history rows for LuckyNumberActivity: onCreateViewHolder inflates a row and looks up
 * its three TextViews once into a GameHistoryViewHolder, and onBindViewHolder only copies the
 * item's period number, result and creation time into them.
 */
package app.games.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.app.R;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.GameHistoryModel;

import java.util.ArrayList;

public final class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LuckyNumberActivity activity;
    /**
     * Held by reference, not copied, so callers who change it must notify the adapter before rows
     * update.
     */
    public final ArrayList<GameHistoryModel.Data> items;

    public GameHistoryAdapter(LuckyNumberActivity a, ArrayList<GameHistoryModel.Data> list) {
        this.activity = a; this.items = list;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.item_game_history, parent, false);
        GameHistoryViewHolder holder = new GameHistoryViewHolder(v);
        // The lookups happen once per holder here, so binding a recycled row does no view
        // searches.
        holder.periodNoView = v.findViewById(R.id.txtPeriodNo);
        holder.resultView = v.findViewById(R.id.txtResult);
        holder.createdAtView = v.findViewById(R.id.txtCreatedAt);
        return holder;
    }

    /**
     * Yahan position sirf bind ke time ke liye sahi hai — kyunki yahan click
     * nahi hai, sirf data SHOW ho raha hai. Click callbacks yahan nahi lage.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameHistoryViewHolder h = (GameHistoryViewHolder) holder;
        GameHistoryModel.Data item = items.get(position);

        // Each view is checked because findViewById gives null when the layout lacks that id, and
        // a missing view is simply skipped.
        if (h.periodNoView   != null) h.periodNoView.setText(item.getPeriodNo());
        // String.valueOf turns the result into text, so a numeric value shows as digits.
        if (h.resultView     != null) h.resultView.setText(String.valueOf(item.getResult()));
        if (h.createdAtView  != null) h.createdAtView.setText(item.getCreatedAt() != null ? item.getCreatedAt() : "");
    }
}
