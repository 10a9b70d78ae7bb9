/*
 * Binds the user's own history entries for LuckyNumberActivity: each row shows the period in red,
 * the number, a rupee amount and a status coloured by outcome, with views looked up once per
 * holder in onCreateViewHolder.
 */
package app.games.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.app.R;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.MyHistoryModel;

import java.util.ArrayList;

public final class MyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final LuckyNumberActivity activity;
  /**
   * Held by reference; the caller must notify the adapter after changing it.
   */
  public final ArrayList<MyHistoryModel.Data> items;

  public MyHistoryAdapter(LuckyNumberActivity a, ArrayList<MyHistoryModel.Data> list) {
    this.activity = a;
    this.items = list;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(activity).inflate(R.layout.item_my_history, parent, false);
    MyHistoryViewHolder holder = new MyHistoryViewHolder(v);
    holder.periodView = v.findViewById(R.id.txtPeriodNo);
    holder.numberView = v.findViewById(R.id.txtNumber);
    holder.amountView = v.findViewById(R.id.txtAmount);
    holder.statusView = v.findViewById(R.id.txtStatus);
    return holder;
  }

  /**
   * Yahan position sirf bind ke time ke liye sahi hai — kyunki yahan click
   * nahi hai, sirf data SHOW ho raha hai. Click callbacks yahan nahi lage.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    MyHistoryViewHolder h = (MyHistoryViewHolder) holder;
    MyHistoryModel.Data item = items.get(position);

    h.periodView.setText(item.getPeriod());
    h.periodView.setTextColor(android.graphics.Color.RED);
    // String.valueOf shows the number as its digits.
    h.numberView.setText(String.valueOf(item.getNumber()));
    h.amountView.setText("₹" + item.getAmount());

    String status = item.getStatus();
    // Status matches ignore case and call equalsIgnoreCase on the literal, so a null status falls
    // to the grey default without an exception; every branch sets both text and colour, so a
    // recycled row keeps no earlier colour.
    if ("WIN".equalsIgnoreCase(status)) {
      // A win with winAmount 180 reads "WIN +₹180".
      h.statusView.setText("WIN +₹" + item.getWinAmount());
      h.statusView.setTextColor(Color.parseColor("#4CAF50"));
    } else if ("LOSS".equalsIgnoreCase(status)) {
      h.statusView.setText("LOSS");
      h.statusView.setTextColor(Color.parseColor("#F44336"));
    } else if ("PENDING".equalsIgnoreCase(status)) {
      h.statusView.setText("PENDING");
      h.statusView.setTextColor(Color.parseColor("#FF9800"));
    } else {
      // Unknown statuses are shown as received, in grey.
      h.statusView.setText(status);
      h.statusView.setTextColor(android.graphics.Color.GRAY);
    }
  }
}
