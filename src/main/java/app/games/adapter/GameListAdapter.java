/*
 * Shows games as countdown cards, running games first and then, under an "UPCOMING" header row,
 * the waiting ones. The constructor builds one mixed list of game objects and header strings, and
 * getItemViewType and onBindViewHolder both pick the layout and cast from each entry's runtime
 * type. Binding a card resets its colours, backgrounds and texts, cancels any timer the holder
 * still carries and, for a running game with time left, starts an ActivityCountdownTimer the
 * holder keeps. Taps go to ViewClickListener and ItemActionListener, which receive the holder.
 */
package app.games.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.ActivityCountdownTimer;
import app.handlers.ItemActionListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taldarel.app.R;
import com.taldarel.app.responseclass.DataDesawarList;

import java.util.ArrayList;
import java.util.List;

public final class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final GameClickListener clickListener;
    /**
     * Mixed list of game objects plus the one "UPCOMING" string the constructor may add.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    public GameListAdapter(Context context, List<DataDesawarList.Data.GaliDesawarGame> games, GameClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        List<DataDesawarList.Data.GaliDesawarGame> active = new ArrayList<>();
        List<DataDesawarList.Data.GaliDesawarGame> waiting = new ArrayList<>();
        // Splits by isPlay while keeping input order in each group; for input A (playing), B
        // (waiting), C (playing) the list becomes A, C, "UPCOMING", B.
        for (DataDesawarList.Data.GaliDesawarGame g : games) {
            if (g.isPlay()) active.add(g);
            else waiting.add(g);
        }
        items.addAll(active);
        // The header is added only when some game is waiting, so a list of only running games has
        // no header row.
        if (!waiting.isEmpty()) {
            items.add("UPCOMING");
            items.addAll(waiting);
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        // Only Strings map to the header type; any other entry is treated as a game card, so a
        // non-game object would fail the cast in onBindViewHolder.
        if (obj instanceof String) return 1; // Header
        return 2; // Game card
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_header, parent, false);
            HeaderViewHolder h = new HeaderViewHolder(v);
            h.headerTextView = v.findViewById(R.id.headerText);
            h.headerIconView = v.findViewById(R.id.headerIcon);
            return h;
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_result_card, parent, false);
            ResultViewHolder h = new ResultViewHolder(v);
            // Views dhundhe jaate hain, par holder mein assign nahi hote
            TextView resultTextView = v.findViewById(R.id.resultText);
            TextView gameStatusTextView = v.findViewById(R.id.gameStatus);
            TextView resultGameNameTextView = v.findViewById(R.id.resultGameName);
            TextView resultGameTimeTextView = v.findViewById(R.id.resultGameTime);
            v.findViewById(R.id.resultCard);
            return h;
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_countdown_card, parent, false);
        // The holder keeps this adapter so binding can reach its context through h.adapter.
        return new CountdownHolder(this, v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder h  = (HeaderViewHolder) holder;
            String header = (String) items.get(position);
            // Strings other than "UPCOMING" fall to the fast-results label and icon.
            if ("UPCOMING".equals(header)) {
                h.headerTextView.setText("UPCOMING GAMES");
                h.headerIconView.setImageResource(R.drawable.ic_upcoming);
            } else {
                h.headerTextView.setText("FAST RESULTS");
                h.headerIconView.setImageResource(R.drawable.ic_fast_results);
            }
            return;
        }

        if (holder instanceof ResultViewHolder) {
            throw new IllegalStateException("No result row at position " + position);
        }

        // ── Countdown card bind ───────────────────────────────────
        DataDesawarList.Data.GaliDesawarGame game = (DataDesawarList.Data.GaliDesawarGame) items.get(position);
        CountdownHolder h = (CountdownHolder) holder;

        // Purane timer cancel karo pehle
        if (h.countDownTimer != null) {
            h.countDownTimer.cancel();
            h.countDownTimer = null;
        }

        // Colors — Hardcoded Black Text aur Light Green Background
        final int BLACK_TEXT           = Color.parseColor("#000000");
        final int LIGHT_GREEN_BG       = Color.parseColor("#EDFBE2"); // light green color

        h.nameView.setTextColor(BLACK_TEXT);

        // Card background ke liye GradientDrawable use ho raha hai
        float radiusPx = 12 * h.adapter.context.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setColor(LIGHT_GREEN_BG);
        gd.setCornerRadius(radiusPx);
        h.cardView.setBackground(gd);

        h.arrowIconView.setColorFilter(BLACK_TEXT);

        // The play background is set before the branch because the waiting case swaps in
        // bg_wait_button; without this reset a recycled holder would keep the wait background for
        // a running game.
        h.actionButtonView.setBackground(h.adapter.context.getDrawable(R.drawable.bg_play_button));
        h.actionTextView.setTextColor(BLACK_TEXT);
        h.actionIconView.setColorFilter(BLACK_TEXT);

        h.logoBackgroundView.setBackgroundResource(R.drawable.bg_logo);

        // Game icon load
        if (game.getGameIcon() != null && !game.getGameIcon().isEmpty()) {
            com.bumptech.glide.Glide
                    .with(h.adapter.context)
                    .load(game.getGameIcon())
                    .placeholder(R.drawable.game_placeholder)
                    .error(R.drawable.game_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(h.gameIconView);
        } else {
            h.gameIconView.setImageResource(R.drawable.game_placeholder);
        }

        // Game name + initials
        h.nameView.setText(game.getName());
        String name = game.getName();
        String initials = "";
        // One word gives its first two letters upper-cased ("alpha" gives "AL", "x" gives "X");
        // several words give each first letter ("night star game" gives "NSG"); a null or blank
        // name gives an empty string, which also clears a recycled row.
        if (name != null && !name.trim().isEmpty()) {
            String[] parts = name.trim().split("\\s+");
            if (parts.length == 1) {
                initials = parts[0].length() >= 2
                        ? parts[0].substring(0, 2).toUpperCase()
                        : parts[0].toUpperCase();
            } else {
                StringBuilder sb = new StringBuilder();
                for (String p : parts) if (!p.isEmpty()) sb.append(Character.toUpperCase(p.charAt(0)));
                initials = sb.toString();
            }
        }
        h.initialsView.setText(initials);

        // Results + times
        String result = game.getResult();
        // Hyphens are stripped before the checks, so "12-34" shows as "1234", while null, blank or
        // "-**" (which becomes "**") shows "XX".
        if (result != null) result = result.replace("-", "");
        if (result == null || result.trim().isEmpty() || result.equals("**"))
            h.resultView.setText("XX");
        else  h.resultView.setText(result);

        String oldResult = game.getOld_result();
        // Same cleanup for the previous result, with "--" as the placeholder; the running branch
        // later reuses this text.
        if (oldResult != null) oldResult = oldResult.replace("-", "");
        if (oldResult == null || oldResult.trim().isEmpty() || oldResult.equals("**"))
            h.oldResultView.setText("--");
        else  h.oldResultView.setText(oldResult);

        h.openTimeView.setText(game.getOpen_time());
        h.closeTimeView.setText(game.getClose_time());

        // Click listeners
        h.cardView.setOnClickListener(new ViewClickListener(h, 0));
        h.detailsView.setOnClickListener(new ViewClickListener(h, 1));

        // Timer + status logic
        if (game.isPlay()) {
            long remainingSeconds = game.getRemainingSeconds();
            // A running game with no time left shows "Time Out" and starts no timer; otherwise,
            // for example, 90 seconds becomes 90000 ms for a new ActivityCountdownTimer whose
            // started instance the holder keeps so the next bind can cancel it.
            if (remainingSeconds <= 0) {
                h.timeOutView.setText("Time Out");
                h.timeOutView.setVisibility(View.VISIBLE);
            } else {
                h.timeOutView.setVisibility(View.GONE);
                long ms = remainingSeconds * 1000L;
                h.countDownTimer = new ActivityCountdownTimer(h, ms, 2).start();
            }

            // Status chip style
            h.statusTextView.setText("RUNNING");
            h.statusTextView.setTextColor(Color.parseColor("#1A7A50"));

            // Play Button
            h.actionTextView.setText("PLAY NOW");
            h.actionTextView.setTextColor(Color.parseColor("#ffffff"));
            h.actionIconView.setColorFilter(Color.parseColor("#ffffff"));

            h.actionIconView.setImageResource(R.drawable.ic_play);
            h.resultView.setVisibility(View.VISIBLE);
            // Reads the old-result text set above, so this must stay after that block; with no old
            // result it reads "Last Result : --".
            h.lastResultView.setText("Last Result : " + h.oldResultView.getText().toString());
            h.resultTimeView.setText("Result Time : " + game.getClose_time());
        } else {
            // Upcoming — show Open Time
            h.timeOutView.setVisibility(View.GONE);

            // Status chip
            h.statusTextView.setText("WAITING");
            h.statusTextView.setTextColor(Color.parseColor("#E53935"));

            // Status Button
            h.actionTextView.setText("WAIT");
            h.actionButtonView.setBackground(h.adapter.context.getDrawable(R.drawable.bg_wait_button));
            h.actionTextView.setTextColor(Color.parseColor("#ffffff"));
            h.actionIconView.setColorFilter(Color.parseColor("#ffffff"));

            h.actionIconView.setImageResource(R.drawable.ic_upcoming);
            h.resultView.setVisibility(View.VISIBLE);
            h.lastResultView.setText("Open Time : " + game.getOpen_time());
            h.resultTimeView.setText("Close Time : " + game.getClose_time());
        }

        // The action listener receives the bound game object itself along with the holder.
        h.actionButtonView.setOnClickListener(new ItemActionListener(4, h, game));

        h.resultView.setAnimation(AnimationUtils.loadAnimation(h.adapter.context, R.anim.blink));
    }

}
