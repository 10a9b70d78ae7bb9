/*
 * Handles the game-history reply by taking the first entry's result number. It then asks the
 * server for the player's result for currentPeriod and passes both to ResultDialogHelper, which
 * shows the outcome dialog.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldarel.app.activityclass.LuckyNumberActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LatestResultCallback implements Callback<com.taldarel.app.model.GameHistoryModel> {
    public final LuckyNumberActivity activity;

    public LatestResultCallback(LuckyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<com.taldarel.app.model.GameHistoryModel> call, Throwable t) {}

    @Override
    public final void onResponse(Call<com.taldarel.app.model.GameHistoryModel> call, Response<com.taldarel.app.model.GameHistoryModel> response) {
        if (response.raw().isSuccessful() && response.body() != null) {
            com.taldarel.app.model.GameHistoryModel data = response.body();

            if (data.getData().isEmpty()) return;

            int resultNumber = data.getData().get(0).getResult();

            SharedPreferences sp = activity.getSharedPreferences("appName", Context.MODE_PRIVATE);
            String token = sp.getString("SignInToken", null);

            // The (Object) cast selects the ResultDialogHelper(Object, int) constructor. Without
            // it, the more specific (Context, int) one would be chosen, and onResponse would then
            // fail to cast its AlertDialog.Builder to LuckyNumberActivity.
            activity.apiService.myResult(token, activity.currentPeriod).enqueue(new ResultDialogHelper((Object) activity, resultNumber));
        }
    }
}
