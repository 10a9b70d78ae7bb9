package app.handlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taldarel.app.activityclass.LuckyNumberActivity;
import com.taldarel.app.model.MyResultModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type of target depends on the constructor, and each method casts it: onResponse needs a
 * LuckyNumberActivity, buildDialog the h.d_2 made by the Context constructors, c a
 * BottomSheetBehavior, and h a Bitmap.CompressFormat from variant 5. A wrong pairing throws
 * ClassCastException.
 */
public final class ResultDialogHelper implements Callback, R.p_2, p1.a_2 {

    public final int quality;
    public final Object target;

    public ResultDialogHelper(Object target, int quality) {
        this.target = target;
        this.quality = quality;
    }

    /**
     * Variant 5 sets up JPEG at quality 100 for h; any other value stores quality 1 and a
     * one-element list holding null.
     */
    public ResultDialogHelper(int variant) {
        switch (variant) {
            case 5: {
                this.target = Bitmap.CompressFormat.JPEG;
                this.quality = 100;
                break;
            }
            default: {
                this.quality = 1;
                this.target = Collections.singletonList(null);
            }
        }
    }


    public ResultDialogHelper(ArrayList arrayList) {
        quality = 0;
        target = arrayList;
    }

    public h.g_2 buildDialog() {
        h.d_2 alertParams = (h.d_2) this.target;
        // quality here is the int given to the Context constructor.
        h.g_2 alertDialog = new h.g_2(alertParams.a, this.quality);
        View view = alertParams.e;
        h.f_2 alertController = alertDialog.f;
        // When this view is set, the text and drawable branch is skipped entirely.
        if (view != null) {
            alertController.w = view;
        } else {
            CharSequence charSequence = alertParams.d;
            if (charSequence != null) {
                alertController.d = charSequence;
                TextView textView = alertController.u;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = alertParams.c;
            if (drawable != null) {
                alertController.s = drawable;
                ImageView imageView = alertController.t;
                if (imageView != null) {
                    // 0 is View.VISIBLE.
                    imageView.setVisibility(0);
                    alertController.t.setImageDrawable(drawable);
                }
            }
        }
        String message = alertParams.f;
        if (message != null) {
            alertController.e = message;
            TextView textView2 = alertController.v;
            if (textView2 != null) {
                textView2.setText(message);
            }
        }
        String positiveText = alertParams.g;
        if (positiveText != null) {
            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            alertController.c(-1, positiveText, alertParams.h);
        }
        String negativeText = alertParams.i;
        if (negativeText != null) {
            alertController.c(-2, negativeText, alertParams.j);
        }
        if (alertParams.l != null) {
            AlertController$RecycleListView recycleListView = (AlertController$RecycleListView) alertParams.b.inflate(alertController.A, null);
            int itemLayout = alertParams.o ? alertController.B : alertController.C;
            Object items = alertParams.l;
            alertController.x = items == null ? new SimpleListAdapter(alertParams.a, itemLayout, android.R.id.text1, null) : (ListAdapter) items;
            alertController.y = alertParams.p;
            if (alertParams.m != null) {
                recycleListView.setOnItemClickListener(new h.c_2(alertParams, alertController));
            }
            if (alertParams.o) {
                // 1 is ListView.CHOICE_MODE_SINGLE, set only when alertParams.o is true.
                recycleListView.setChoiceMode(1);
            }
            alertController.f = recycleListView;
        }
        View view2 = alertParams.n;
        if (view2 != null) {
            alertController.g_3 = view2;
            alertController.h = false;
        }
        // The dialog always starts cancelable, also by touching outside, with no cancel or dismiss
        // listener; only the key listener is copied over.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        m.n_2 keyListener = alertParams.k;
        if (keyListener != null) {
            alertDialog.setOnKeyListener(keyListener);
        }
        return alertDialog;
    }

    @Override
    public boolean c(View view) {
        ((BottomSheetBehavior) this.target).L(this.quality);
        return true;
    }

    public ResultDialogHelper(Context context) {
        this(context, h.g_2.h(context, 0));
    }

    public ResultDialogHelper(Context context, int i) {
        this.target = new h.d_2(new ContextThemeWrapper(context, h.g_2.h(context, i)));
        this.quality = i;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
    }
    @Override
    public final void onResponse(Call call, Response response) {
        Object body = response.b;
        // A null value here ends without a dialog; a failed call is ignored as well.
        if (body == null) {
            return;
        }
        MyResultModel modelResult = (MyResultModel) body;
        LuckyNumberActivity activity = (LuckyNumberActivity) this.target;

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(com.taldarel.app.R.layout.dialog_result);
        // Not cancelable and its OK button is hidden, so it closes only through DialogDismissTask
        // after 3000 ms.
        dialog.setCancelable(false);

        ImageView icon = dialog.findViewById(com.taldarel.app.R.id.dialog_icon);
        TextView statusText = dialog.findViewById(com.taldarel.app.R.id.dialog_status_text);
        TextView resultNum = dialog.findViewById(com.taldarel.app.R.id.dialog_result_number);
        TextView amount = dialog.findViewById(com.taldarel.app.R.id.dialog_amount);
        Button btnOk = dialog.findViewById(com.taldarel.app.R.id.res_btn_ok);

        btnOk.setVisibility(View.GONE);

        // quality holds the draw result passed by LatestResultCallback, not a compression value.
        resultNum.setText(String.valueOf(this.quality));

        if (modelResult.isWin()) {
            icon.setImageResource(com.taldarel.app.R.drawable.tick);
            statusText.setText("YOU WIN");
            statusText.setTextColor(Color.parseColor("#4CAF50"));

            amount.setText("+₹" + modelResult.getWinAmount());
            amount.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            icon.setImageResource(com.taldarel.app.R.drawable.cross);
            statusText.setText("YOU LOSS");
            statusText.setTextColor(Color.parseColor("#F44336"));

            amount.setText("-₹" + modelResult.getBetAmount());
            amount.setTextColor(Color.parseColor("#F44336"));
        }

        dialog.show();

        if (dialog.getWindow() != null) {
            // 85% of screen width, e.g. 1080 px gives 918 px; it is set after show() so it applies
            // to the window being shown.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new DialogDismissTask(3, activity, dialog), 3000);
    }

    // compresses the bitmap with the stored format and quality
    @Override
    public d1.y_2 h(d1.y_2 resource, b1.h_2 options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) this.target, this.quality, byteArrayOutputStream);
        resource.d();
        return new k1.z_2(byteArrayOutputStream.toByteArray());
    }
}
