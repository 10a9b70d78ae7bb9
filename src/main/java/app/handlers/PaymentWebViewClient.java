/*
 * Drives the WebViews of three payment screens; kind picks the screen, and each branch casts
 * target to that screen's class to read its fields. Page loads show or hide the screen's progress
 * bar, and payment-app links are handed to an external app. Address checks decide when a payment
 * has ended, and the screen then either sets an activity result and finishes or calls
 * handlePaymentResult. A kind with no branch in a callback falls back to the default WebViewClient
 * behaviour.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldarel.app.activityclass.ImbPaymentActivity;
import com.taldarel.app.activityclass.Pay0WebView;
import com.taldarel.app.activityclass.WebViewActivityqr;

/** WebViewClient for the payment pages. kind: 0 = ImbPaymentActivity, 1 = Pay0WebView, 2 = WebViewActivityqr. */
public final class PaymentWebViewClient extends WebViewClient {
    /**
     * Must match the class of target, because each branch casts without checking.
     */
    public final int kind;
    public final AppCompatActivity target;

    public PaymentWebViewClient(AppCompatActivity target, int kind) { super(); this.kind = kind; this.target = target; }

    /** A page's link names the app to open: only a browsable target is allowed, never a named component. */
    static Intent browsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 1:
                super.onPageFinished(view, url);
                // The payment counts as a success when the page is exactly the fixed root address,
                // when its address holds "success" but not "unsuccess", or when it holds
                // "payment-success". For example, an address ending in "unsuccessful" contains
                // both words and is not reported.
                if (url.equals("https://pay0.shop/") || (url.contains("success") && !url.contains("unsuccess")) || url.contains("payment-success")) {
                    // Payment completed successfully
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("success", true);
                    resultIntent.putExtra("order_id", ((Pay0WebView) target).orderId);
                    resultIntent.putExtra("amount", ((Pay0WebView) target).amount);
                    // RESULT_OK, with order_id and amount taken from the Pay0WebView screen, lets
                    // its caller read the outcome through the activity result.
                    target.setResult(Activity.RESULT_OK, resultIntent);
                    target.finish();
                }
                break;
            case 2:
            (((WebViewActivityqr) target)).progressBar.setVisibility(View.GONE);
                if ("ekqr".equalsIgnoreCase((((WebViewActivityqr) target)).paymentMethod)) {
                    if (url.contains("payment-success.php")) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("status", "success");
                        resultIntent.putExtra("payment_amount", (((WebViewActivityqr) target)).paymentAmount);
                        resultIntent.putExtra("order_id", (((WebViewActivityqr) target)).orderId);
                        target.setResult(Activity.RESULT_OK, resultIntent);
                        target.finish();
                    }
                }
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 0:
                ((ImbPaymentActivity) target).progressBar.setVisibility(View.VISIBLE);
                Log.d("ImbPaymentActivity", "onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
                break;
            case 2:
                (((WebViewActivityqr) target)).progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 1:
                // Hand payment app links to the installed app
                if (url.startsWith("upi://") ||
                        url.startsWith("paytmmp://") ||
                        url.startsWith("phonepe://") ||
                        url.startsWith("intent://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (url.startsWith("intent://")) intent = browsable(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                        target.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(target, "Required UPI App Not Installed", Toast.LENGTH_LONG).show();
                    }
                    return true; // intent handled
                }
                break;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
        // Returning false lets the WebView load ordinary pages itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 0:
                String url1 = request.getUrl().toString();
                Log.d("ImbPaymentActivity", "Redirected to: " + url1);
                if (url1.startsWith("upi:") ||
                        url1.startsWith("paytmmp:") ||
                        url1.startsWith("phonepe:") ||
                        url1.startsWith("gpay:") ||
                        url1.startsWith("intent:")) {
                    try {
                        Intent intent = browsable(Intent.parseUri(url1, Intent.URI_INTENT_SCHEME));
                        // NEW_TASK starts the payment app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        target.startActivity(intent);
                    } catch (Exception e) {
                        // A failure is only logged, and the page stays where it was.
                        Log.e("ImbPaymentActivity", "UPI Intent failed: " + e.getMessage());
                    }
                } else {
                    // Lower-casing makes the word checks ignore case, so "CANCEL" and "cancel"
                    // match alike.
                    String lowUrl = url1.toLowerCase();

                    // Only report a result while the payment is not finished yet
                    if (!((ImbPaymentActivity) target).paymentFinished) {
                        Log.d("ImbPaymentActivity", "Checking URL: " + lowUrl);

                        // only the site's home page is the success redirect; its other pages, such
                        // as the checkout, are not
                        if (lowUrl.equals("https://imbpayment.com/")) {

                            Log.d("ImbPaymentActivity", "Detected IMB success redirect to imbpayment.com");
                            ((ImbPaymentActivity) target).handlePaymentResult(((ImbPaymentActivity) target).orderId, ((ImbPaymentActivity) target).amount, true);
                        } else if (lowUrl.contains("fail") || lowUrl.contains("failed") || lowUrl.contains("cancel") || lowUrl.contains("unsuccess")) {
                            // checked before the success words, which "unsuccessful" also holds
                            Log.d("ImbPaymentActivity", "Detected failed/cancel URL: " + url1);
                            ((ImbPaymentActivity) target).handlePaymentResult(((ImbPaymentActivity) target).orderId, ((ImbPaymentActivity) target).amount, false);
                        } else if (lowUrl.contains("success") || lowUrl.contains("payment-success") || lowUrl.contains("completed") || lowUrl.contains("thankyou") || lowUrl.contains("paymentdone")) {
                            Log.d("ImbPaymentActivity", "Detected success URL keywords: " + url1);
                            ((ImbPaymentActivity) target).handlePaymentResult(((ImbPaymentActivity) target).orderId, ((ImbPaymentActivity) target).amount, true);
                        }
                    }
                    // This client loads every non-app address itself and returns true, so the
                    // checks above always run before the page appears.
                    view.loadUrl(url1);
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
