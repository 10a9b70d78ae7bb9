/*
 * Fills LuckyNumberActivity's last-period and last-result labels from the period history reply. It
 * shows the first listed entry whose period is not currentPeriod, which is the period still in
 * play.
 */
package app.handlers;

import com.taldarel.app.activityclass.LuckyNumberActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PeriodHistoryCallback implements Callback<com.taldarel.app.model.GameHistoryModel> {
    public final LuckyNumberActivity activity;

    public PeriodHistoryCallback(LuckyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<com.taldarel.app.model.GameHistoryModel> call, Throwable t) {}

    @Override
    public final void onResponse(Call<com.taldarel.app.model.GameHistoryModel> call, Response<com.taldarel.app.model.GameHistoryModel> response) {
        if (response.raw().isSuccessful() && response.body() != null) {
            ArrayList<com.taldarel.app.model.GameHistoryModel.Data> list = response.body().getData();
            if (list != null && !list.isEmpty()) {
                // first entry whose period differs from the current one
                com.taldarel.app.model.GameHistoryModel.Data latest = null;
                for (com.taldarel.app.model.GameHistoryModel.Data item : list) {
                    if (!item.getPeriodNo().equals(activity.currentPeriod)) {
                        latest = item;
                        break;
                    }
                }

                // If every entry matches currentPeriod, as with a one-item list holding only the
                // current period, the first entry is shown anyway. For example, periods [P5, P4]
                // with current P5 show P4, while [P5] alone shows P5.
                if (latest == null) latest = list.get(0);

                activity.lastPeriodText.setText(latest.getPeriodNo());
                activity.lastResultText.setText(String.valueOf(latest.getResult()));
            }
        }
    }
}
