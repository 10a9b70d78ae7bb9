/*
 * Rebuilds one of HomeFragment's horizontal strips from a JSON array. Mode 0 fills the medal
 * container with rows from createMedalRow, and any other mode fills the result container with text
 * chips. It touches views, so it must run on the UI thread. Each run clears the strip first, so
 * repeated updates replace the old content rather than append to it. After the result strip is
 * built, it hides the loading view and posts a HomeRunnable to the result scroll view.
 */
package app.home;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldarel.app.R;

import font.FontHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListUpdater implements Runnable {
    public final int mode;

    public final HomeFragment fragment;

    public final JSONArray items;

    public ListUpdater(HomeFragment fragment, JSONArray array, int i) {
        this.mode = i;
        this.fragment = fragment;
        this.items = array;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HomeFragment homeFragment = fragment;
                // Clearing first means an empty array leaves an empty strip.
                homeFragment.medalContainer.removeAllViews();
                int i = 0;
                while (true) {
                    JSONArray jSONArray = items;
                    if (i >= jSONArray.length()) {
                        break;
                    } else {
                        try {
                            JSONObject jsonMedal = jSONArray.getJSONObject(i);
                            // Even indexes get the gold style and odd ones the other style, so
                            // rows alternate. The amount is shown as an integer after a rupee
                            // sign, so 500 shows as ₹500.
                            homeFragment.medalContainer.addView(homeFragment.createMedalRow(
                                    jsonMedal.getString("medal"),
                                    jsonMedal.getString("name"),
                                    jsonMedal.getString("game"),
                                    "\u20b9" + jsonMedal.getInt("amount"),
                                    i % 2 == 0));
                        } catch (Exception e) {
                        }
                        // An entry that lacks a key or is not an object throws and is skipped
                        // without a row, but the index still moves on. The even/odd pattern
                        // therefore follows array positions, not shown rows.
                        i++;
                    }
                }
                break;
            default:
                HomeFragment homeFragment2 = fragment;
                homeFragment2.resultContainer.removeAllViews();
                int i2 = 0;
                while (true) {
                    JSONArray jSONArray2 = items;
                    if (i2 >= jSONArray2.length()) {
                        break;
                    } else {
                        try {
                            JSONObject jsonResult = jSONArray2.getJSONObject(i2);
                            // optString returns an empty string for a missing key, so an entry
                            // without a result shows as "Name ()".
                            String gameName = jsonResult.optString("game_name");
                            String result = jsonResult.optString("result");
                            TextView displayText = new TextView(homeFragment2.getContext());
                            displayText.setText(gameName + " (" + result + ")");
                            displayText.setTextColor(Color.parseColor("#2A2A2A"));
                            displayText.setTextSize(12);
                            displayText.setTypeface(FontHelper.getFont(homeFragment2.getContext(), R.font.mulishbold));
                            displayText.setSingleLine(true);
                            displayText.setEllipsize(null);
                            displayText.setGravity(Gravity.CENTER_VERTICAL);
                            displayText.setMinHeight(homeFragment2.dpToPx(34));
                            displayText.setPadding(homeFragment2.dpToPx(18), homeFragment2.dpToPx(6), homeFragment2.dpToPx(18), homeFragment2.dpToPx(6));
                            // Backgrounds alternate between light and grey by array position.
                            if (i2 % 2 == 0) {
                                displayText.setBackgroundResource(R.drawable.bg_result_light);
                            } else {
                                displayText.setBackgroundResource(R.drawable.bg_result_grey);
                            }
                            LinearLayout.LayoutParams paramsResult = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    homeFragment2.dpToPx(34));
                            paramsResult.gravity = Gravity.CENTER_VERTICAL;
                            // These margins are in pixels, unlike the dp-converted height and
                            // padding.
                            paramsResult.setMargins(10, 0, 10, 0);
                            homeFragment2.resultContainer.addView(displayText, paramsResult);
                        } catch (Exception e2) {
                        }
                        i2++;
                    }
                }
                homeFragment2.loadingView.setVisibility(View.GONE);
                // Posting defers the HomeRunnable to a later message on the UI thread, after this
                // run returns.
                homeFragment2.resultScroll.post(new HomeRunnable(homeFragment2, 8));
                break;
        }
    }
}
