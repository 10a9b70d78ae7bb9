/*
 * Binds each bid of a history list into one item_bid row through BidViewHolder, one row per entry
 * and in list order. The list is kept by reference and getItemCount reads its size, so it must not
 * be null.
 */
package app.games.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.app.R;
import com.taldarel.app.responseclass.DataGaliBidHistory;

import java.util.List;

/** The rows of the Gali Disawar bid and win history pages. */
public final class BidAdapter extends RecyclerView.Adapter<BidViewHolder> {
    public final List<DataGaliBidHistory.Bid> items;

    public BidAdapter(List<DataGaliBidHistory.Bid> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @NonNull
    @Override
    public BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BidViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BidViewHolder h, int position) {
        // Left and right digits are joined in that order, so left "4" and right "7" show "47", and
        // a bid with only a left digit shows just that digit.
        DataGaliBidHistory.Bid bid = items.get(position);
        h.gameView.setText(bid.getGame_name());
        h.typeView.setText(bid.getGame_type());
        // A digit the bid does not use comes as null and shows as nothing.
        h.digitsView.setText((bid.getLeft_digit() == null ? "" : bid.getLeft_digit())
                + (bid.getRight_digit() == null ? "" : bid.getRight_digit()));
        // The points are shown after a currency sign, so 100 shows as ₹100.
        h.pointsView.setText("₹" + bid.getBid_points());
        h.statusView.setText(bid.getResult_status());
    }
}
