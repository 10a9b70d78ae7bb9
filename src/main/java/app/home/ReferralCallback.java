/*
 * Receives the referral lookup started in HomeFragment. On a successful reply, it fills the
 * referral text and makes the referral code layout clickable.
 */
package app.home;

import app.handlers.ItemActionListener;

import com.taldarel.app.responseclass.DataReferral;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReferralCallback implements Callback {
    public final HomeFragment home;

    public ReferralCallback(HomeFragment fragment) {
        this.home = fragment;
    }

    /**
     * A failed call leaves the referral text as the layout set it.
     */
    @Override
    public final void onFailure(Call call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // All four checks must pass: HTTP 2xx, a body, a status equal to success ignoring case,
        // and non-null data. Otherwise nothing changes.
        if (response.raw().isSuccessful()) {
            Object data = response.body();
            if ((data != null)) {
                DataReferral dataReferral = (DataReferral) data;
                if ("success".equalsIgnoreCase(dataReferral.getStatus())
                        && dataReferral.getData() != null) {
                    DataReferral.Data refData = dataReferral.getData();
                    // For example, username user1, code AB12 and 5 percent give "user1 | Referral
                    // Code: AB12 (5% Commission)".
                    String str = refData.getUsername()
                            + " | Referral Code: " + refData.getReferral_code()
                            + " (" + refData.getCommission_percent() + "% Commission)";
                    home.referralText.setText(str);
                    home.referralCodeLayout.setOnClickListener(
                            new ItemActionListener(7, this, refData));
                }
            }
        }
    }
}
