/*
 * One class serving several unrelated callbacks, each using the same target object and int in its
 * own way. As a Retrofit callback it shows a win or loss dialog on LuckyNumberActivity, with the
 * int as the displayed result number. As an accessibility command it sets a bottom sheet's state,
 * and as a Glide transcoder it compresses a bitmap to bytes. buildDialog creates a dialog from a
 * stored AlertDialog.Builder.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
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
 * LuckyNumberActivity, buildDialog the AlertDialog.Builder made by the Context constructors,
 * perform a BottomSheetBehavior, and transcode a Bitmap.CompressFormat from variant 5. A wrong
 * pairing throws ClassCastException.
 */
public final class ResultDialogHelper implements Callback, AccessibilityViewCommand, ResourceTranscoder<Bitmap, byte[]> {

    /**
     * quality is read in four ways: as the result number in onResponse, the bottom-sheet state in
     * perform, the compression quality from 0 to 100 in transcode, and the theme id given to
     * AlertDialog.Builder by the Context constructors.
     */
    public final int quality;
    public final Object target;

    public ResultDialogHelper(Object target, int quality) {
        this.target = target;
        this.quality = quality;
    }

    /**
     * Variant 5 sets up JPEG at quality 100 for transcode; any other value stores quality 1 and a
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

    public AlertDialog buildDialog() {
        return ((AlertDialog.Builder) this.target).create();
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        ((BottomSheetBehavior) this.target).setState(this.quality);
        return true;
    }

    public ResultDialogHelper(Context context) {
        // Theme id 0 makes AlertDialog.Builder use the context's default alert dialog theme.
        this(context, 0);
    }

    public ResultDialogHelper(Context context, int i) {
        this.target = new AlertDialog.Builder(context, i);
        this.quality = i;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
    }
    @Override
    public final void onResponse(Call call, Response response) {
        Object body = response.body();
        // Retrofit leaves the body null for non-2xx replies, so those return without a dialog. The
        // raw Callback type is why the body is cast below.
        if (body == null) {
            return;
        }
        MyResultModel modelResult = (MyResultModel) body;
        LuckyNumberActivity activity = (LuckyNumberActivity) this.target;

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(com.taldarel.app.R.layout.dialog_result);
        // Because the dialog is not cancelable and its OK button is hidden below, the user cannot
        // close it; only the delayed task posted at the end acts on it.
        dialog.setCancelable(false);

        ImageView icon = dialog.findViewById(com.taldarel.app.R.id.dialog_icon);
        TextView statusText = dialog.findViewById(com.taldarel.app.R.id.dialog_status_text);
        TextView resultNum = dialog.findViewById(com.taldarel.app.R.id.dialog_result_number);
        TextView amount = dialog.findViewById(com.taldarel.app.R.id.dialog_amount);
        Button btnOk = dialog.findViewById(com.taldarel.app.R.id.res_btn_ok);

        btnOk.setVisibility(View.GONE);

        // Shows the result number passed in through the constructor, not a value from this reply.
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
            // Width is 85% of the screen width, truncated, so a 1080-pixel display gives 918
            // pixels. It is set after show() so that it applies to the window in use.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // DialogDismissTask mode 3 runs on the main looper 3000 ms after the dialog appears.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new DialogDismissTask(3, activity, dialog), 3000);
    }

    // compresses the bitmap with the stored format and quality
    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress((Bitmap.CompressFormat) this.target, this.quality, byteArrayOutputStream);
        // The source bitmap resource is recycled once its bytes are in the stream, so the returned
        // BytesResource does not depend on it.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
