/*
 * One click listener type serving two unrelated buttons, chosen by mode. owner and item must match
 * the types each mode casts them to.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.games.adapter.CountdownHolder;
import app.home.ReferralCallback;

import com.taldarel.app.responseclass.DataDesawarList;
import com.taldarel.app.responseclass.DataReferral;

/**
 * Mode 4: a game card's action button (owner a CountdownHolder, item its game). Mode 7: the
 * referral code row (owner the ReferralCallback, item the referral data).
 */
public final class ItemActionListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object item;

    public ItemActionListener(int mode, Object owner, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 4:
                DataDesawarList.Data.GaliDesawarGame game = (DataDesawarList.Data.GaliDesawarGame) item;
                // isPlay decides whether the tap plays; when it is false, the user is told the
                // opening time instead of being sent on.
                if (game.isPlay()) {
                    ((CountdownHolder) owner).adapter.clickListener.onPlay(game);
                } else {
                    Toast.makeText(view.getContext(), "Betting opens at " + game.getOpen_time(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Any mode other than 4 takes this referral branch.
            default:
                DataReferral.Data data = (DataReferral.Data) item;
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The share text and the referral URL go on separate lines, and a null part prints
                // as "null".
                send.putExtra(Intent.EXTRA_TEXT, data.getShare_text() + "\n" + data.getReferral_url());
                ((ReferralCallback) owner).home.startActivity(Intent.createChooser(send, "Share via"));
                break;
        }
    }
}
