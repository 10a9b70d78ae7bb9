/*
 * Holds the five text views of one item_bid row, looked up once when the row is created so
 * BidAdapter can set them on every rebind without searching the layout again.
 */
package app.games.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.app.R;

public final class BidViewHolder extends RecyclerView.ViewHolder {
    public final TextView gameView, typeView, digitsView, pointsView, statusView;

    public BidViewHolder(@NonNull View v) {
        super(v);
        gameView = v.findViewById(R.id.bidGame);
        typeView = v.findViewById(R.id.bidType);
        digitsView = v.findViewById(R.id.bidDigits);
        pointsView = v.findViewById(R.id.bidPoints);
        statusView = v.findViewById(R.id.bidStatus);
    }
}
