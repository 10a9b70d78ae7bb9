/*
 * Callbacks a Gali Disawar game card raises on its screen: onPlay comes from the card or the
 * action button, and onChart from the details view.
 */
package app.games.adapter;

import com.taldarel.app.responseclass.DataDesawarList;

/** What a Gali Disawar game card asks of its screen. */
public interface GameClickListener {
    void onPlay(DataDesawarList.Data.GaliDesawarGame game);

    void onChart(DataDesawarList.Data.GaliDesawarGame game);
}
