/*
 * Opens whatever is stored under the phoneNumber2 preference when its view is clicked, by handing
 * it to a VIEW intent started from HomeFragment.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class DialClickListener implements View.OnClickListener {
    public final Context context;
    public final HomeFragment homeFragment;

    public DialClickListener(HomeFragment fragment, Context context) {
        this.homeFragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context appCtx = context;
        // The value is read from the default shared preferences and written to the error log under
        // the TELGRAM tag before it is used.
        String tg = PreferenceManager.getDefaultSharedPreferences(appCtx).getString("phoneNumber2", null);
        Log.e("TELGRAM", tg);
        String unused = PreferenceManager.getDefaultSharedPreferences(appCtx).getString("userName", null);
        String unused2 = PreferenceManager.getDefaultSharedPreferences(appCtx).getString("phoneNumber", null);
        String code = PreferenceManager.getDefaultSharedPreferences(appCtx).getString("phoneNumber2", null);
        Intent dialIntent = new Intent("android.intent.action.VIEW");
        // The stored string is used unchanged as the intent data, so its URI scheme decides which
        // app handles it.
        dialIntent.setData(Uri.parse(code));
        Fragment fragment = homeFragment;
        fragment.startActivity(dialIntent);
    }
}
