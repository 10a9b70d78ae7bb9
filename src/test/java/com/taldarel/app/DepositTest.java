/*
 * Tests the deposit screen `AddCoinActivity` and its payment web pages against the backend started
 * before each test. `open()` builds the screen and waits for its asynchronous config, and `pay()`
 * types an amount, sets a gateway and taps pay. The other helpers read queued intents, toasts and
 * activity results from Robolectric shadows. Page tests build each WebView activity with a
 * `payment_url` extra and call its `WebViewClient` directly; `go()` feeds
 * `shouldOverrideUrlLoading` a proxy request. Task classes run inline on the test thread, and
 * tests that repoint `api.base.url` always restore it in `finally`.
 */
package com.taldarel.app;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.view.View;
import android.webkit.*;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import app.handlers.*;
import com.taldarel.app.activityclass.*;
import config.ApiConfig;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.function.Supplier;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import util.AppBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {
  /**
   * Base of the gateway URLs. Pages are judged by paths under it, such as GW + "payment-success".
   */
  static final String GW = "https://gw.test/";
  // a page's intent link that names one of the app's own screens
  static final String LINK = "intent://pay?pa=a@b#Intent;scheme=upi;component=com.taldarel.app/.activityclass.DashboardActivity;end";
  /**
   * Kept so a test can destroy the screen and check that its receiver goes away.
   */
  ActivityController<AddCoinActivity> ctl;
  AddCoinActivity a;

  @Before
  public void setUp() throws Exception { Backend.start(); }

  void open() {
    ctl = Robolectric.buildActivity(AddCoinActivity.class).setup();
    a = ctl.get();
    // The API key and the visible offer both come from asynchronous loads, so paying before both
    // arrive would run without config.
    assertTrue(Backend.waitFor(() -> a.ekqrApiKey != null && a.englishOfferText.getVisibility() == VISIBLE));
  }

  void pay(String amount, String gateway) {
    ((TextView) a.findViewById(R.id.amountInput)).setText(amount);
    // Sets the gateway field directly instead of choosing it through the UI.
    a.activeGateway = gateway;
    a.findViewById(R.id.payButton).performClick();
  }

  static void gone(View... v) { for (View x : v) assertEquals(GONE, x.getVisibility()); }

  /**
   * A lambda cannot assign a local variable, so a one-slot array holds the latest value. The first
   * non-null value is returned; the cast is unchecked.
   */
  static <T> T await(Supplier<T> s) {
    Object[] r = new Object[1];
    assertTrue(Backend.waitFor(() -> (r[0] = s.get()) != null));
    return (T) r[0];
  }

  static String toast() { return ShadowToast.getTextOfLatestToast(); }

  /**
   * Result toasts arrive from background work, so the exact text is polled for; `t` is the failure
   * message.
   */
  static void awaitToast(String t) { assertTrue(t, Backend.waitFor(() -> t.equals(toast()))); }

  // a transaction made through the stand-in's HTTP path, as the app does
  String txn(String amount) throws Exception {
    // Creates an order the same way the app does. Writing output makes the connection a POST, the
    // "token" header carries the stored sign-in token, and the order id is read from data.txn_id.
    URLConnection c = new URL(ApiConfig.getBaseUrl() + "ApiController/create_payment").openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("token", a.getSharedPreferences("appName", 0).getString("SignInToken", null));
    c.getOutputStream().write(("amount=" + amount).getBytes());
    return new JSONObject(new String(c.getInputStream().readAllBytes())).getJSONObject("data").getString("txn_id");
  }

  static <T extends Activity> T page(Class<T> c, String... extras) {
    // Extras come in key/value pairs; an odd count makes `extras[k + 1]` throw
    // `ArrayIndexOutOfBoundsException`.
    Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("payment_url", GW + "pay");
    for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
    return Robolectric.buildActivity(c, i).setup().get();
  }

  static WebView web(Activity p) { return p.findViewById(R.id.webView); }

  static boolean go(Activity p, String url) {
    // Every method of the proxy returns the parsed Uri, so `getUrl` is the only call the client
    // can use meaningfully.
    Object r = Proxy.newProxyInstance(Uri.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (o, m, x) -> Uri.parse(url));
    return web(p).getWebViewClient().shouldOverrideUrlLoading(web(p), (WebResourceRequest) r);
  }

  static Intent result(Activity p) {
    // Requires that the page is finishing with `RESULT_OK`, then returns the data intent it set.
    assertTrue(p.isFinishing());
    assertEquals(RESULT_OK, shadowOf(p).getResultCode());
    return shadowOf(p).getResultIntent();
  }

  boolean receiver() {
    // True only while an `AppBroadcastReceiver` is registered with exactly the not-exported flag
    // for the connectivity action.
    return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(x -> x.broadcastReceiver
        instanceof AppBroadcastReceiver && x.flags == Context.RECEIVER_NOT_EXPORTED && x.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Test
  public void openShowsOfferAndPresetsFillAmount() {
    open();
    // The offer text is built from the loaded config; 5% of ₹2000 gives the ₹100 bonus.
    assertEquals("Deposit ₹2000 and get ₹100 bonus (5%)", a.englishOfferText.getText().toString());
    // Each preset button must copy its own label into the amount field, e.g. tapping "500" gives
    // "500".
    for (int id : new int[] {R.id.btn50, R.id.btn100, R.id.btn200, R.id.btn500, R.id.btn1000, R.id.btn2000}) {
      Button b = a.findViewById(id);
      b.performClick();
      assertEquals(b.getText().toString(), ((TextView) a.findViewById(R.id.amountInput)).getText().toString());
    }
  }

  @Test
  public void gatewaysOpenPaymentPageWhoseResultIsToasted() {
    open();
    IntentForResult r = null;
    // All three gateways open `Pay0WebView`. Only "pay0" sends no gateway extra; the others pass
    // their own name.
    for (String g : new String[] {"imb", "payupi", "pay0"}) {
      pay("500", g);
      assertEquals(VISIBLE, a.progressBar.getVisibility());
      // The page is started after a background call, so the test waits for it to be queued.
      r = await(() -> shadowOf(a).getNextStartedActivityForResult());
      assertEquals(888, r.requestCode);
      assertEquals(Pay0WebView.class.getName(), r.intent.getComponent().getClassName());
      assertEquals("pay0".equals(g) ? null : g, r.intent.getStringExtra("gateway"));
      // The payment URL must end with "/pay/" followed by the same order id that was passed as an
      // extra.
      assertTrue(r.intent.getStringExtra("payment_url").endsWith("/pay/" + r.intent.getStringExtra("order_id")));
    }
    gone(a.progressBar);
    Pay0WebView p = Robolectric.buildActivity(Pay0WebView.class, r.intent).setup().get();
    // Finishing on the pay0.shop root URL makes the page finish with a success result, which is
    // then given back to the deposit screen.
    web(p).getWebViewClient().onPageFinished(web(p), "https://pay0.shop/");
    shadowOf(a).receiveResult(r.intent, RESULT_OK, result(p));
    assertEquals("Payment successful", toast());
  }

  @Test
  public void ekqrPollsUntilPaid() throws Exception {
    open();
    String mine = txn("100");
    pay("500", "ekqr");
    // the stand-in numbers orders in turn: the app's is the next
    String id = "TXN" + (Integer.parseInt(mine.substring(3)) + 1);
    // `markPaid` throws until the app's order exists, so the test retries until the app's create
    // call has reached the backend.
    assertTrue(Backend.waitFor(() -> {
      try { Backend.markPaid(id); return true; } catch (Exception e) { return false; }
    }));
    awaitToast("₹500 added");
    gone(a.progressBar);
  }

  @Test
  public void pollWaitsWhilePendingAndStopsOnFailed() throws Exception {
    open();
    // An unknown id gets "Payment not completed" straight away on the test thread.
    new PaymentPollTask(a, "TXN-none", 300).run();
    assertEquals("Payment not completed", toast());
    String id = txn("300");
    a.progressBar.setVisibility(VISIBLE);
    Thread t = new Thread(new PaymentPollTask(a, id, 300));
    t.start();
    Thread.sleep(4000); // two pending answers
    Backend.waitFor(() -> true);
    // After those answers the poller must still be running and no new toast shown, so a pending
    // status neither stops polling nor toasts.
    assertTrue(t.isAlive());
    assertEquals(1, ShadowToast.shownToastCount());
    Backend.markPaid(id);
    awaitToast("₹300 added");
    gone(a.progressBar);
  }

  @Test
  public void refusedAndFailedCallsAreReported() throws Exception {
    open();
    // With an empty amount every mode toasts the validation message; only mode 1 prefixes "IMB
    // error: ".
    for (int mode : new int[] {0, 2, 3, 1}) {
      a.progressBar.setVisibility(VISIBLE);
      new CreatePaymentTask(a, "", mode).run();
      assertEquals((mode == 1 ? "IMB error: " : "") + "amount must be a whole positive number", toast());
      gone(a.progressBar);
    }
    // None of the failed attempts may have started a payment page.
    assertNull(shadowOf(a).getNextStartedActivity());
    Button b = a.findViewById(R.id.howToDepositButton);
    String base = ApiConfig.getBaseUrl();
    // Port 0 picks a free port. The server answers every path with status false; org.json accepts
    // the unquoted key.
    HttpServer off = HttpServer.create(new InetSocketAddress(0), 0); // video settings that say no
    off.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write("{status:false}".getBytes()); x.close(); });
    off.start();
    try {
      System.setProperty("api.base.url", "http://localhost:" + off.getAddress().getPort() + "/");
      b.setEnabled(false);
      // The disabled button must be enabled again after the failure.
      new VideoSettingsTask(a, b, 0).run();
      assertEquals("Video load failed", toast());
      assertTrue(b.isEnabled());
      // The "gone/" path makes every call fail. `names[mode]` is the error prefix expected from
      // that mode, e.g. mode 2 gives "PayIndia error: ".
      System.setProperty("api.base.url", base + "gone/");
      String[] names = {"transaction", "IMB", "PayIndia", "pay0"};
      for (int mode = 0; mode < 4; mode++) {
        a.progressBar.setVisibility(VISIBLE);
        new CreatePaymentTask(a, "100", mode).run();
        assertTrue(toast(), toast().startsWith(names[mode] + " error: "));
        gone(a.progressBar);
      }
      // When config fails to load, both offer texts are hidden.
      new PaymentConfigTask(a, 0).run();
      gone(a.hindiOfferText, a.englishOfferText);
      b.setEnabled(false);
      new VideoSettingsTask(a, b, 0).run();
      assertEquals("Video load failed", toast());
      assertTrue(b.isEnabled());
    } finally {
      System.setProperty("api.base.url", base);
      off.stop(0);
    }
  }

  @Test
  public void missingValuesTakeFallbacks() {
    open();
    String[] texts = {"Pay0 failed", "Txn failed", "PayIndia order failed"};
    for (int m = 0; m < 3; m++) {
      // With an empty JSON object, modes 0 to 2 each fall back to a fixed toast, while mode 3
      // hides the offer texts instead.
      new PaymentToastTask(a, new JSONObject(), m).run();
      assertEquals(texts[m], toast());
    }
    new PaymentToastTask(a, new JSONObject(), 3).run();
    gone(a.hindiOfferText, a.englishOfferText);
    // An empty video URL toasts instead of opening anything.
    new VideoLoadTask(a, a.findViewById(R.id.howToDepositButton), "", 0).run();
    assertEquals("Video not available", toast());
  }

  @Test
  public void howToDepositOpensVideo() {
    open();
    Button b = a.findViewById(R.id.howToDepositButton);
    b.performClick();
    // The button stays disabled while the link loads and is enabled again once the view intent has
    // started.
    assertFalse(b.isEnabled());
    Intent i = await(() -> shadowOf(a).getNextStartedActivity());
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals(ApiConfig.getBaseUrl() + "help/deposit", i.getDataString());
    assertTrue(b.isEnabled());
  }

  @Test
  public void onlyASuccessfulResultToastsSuccess() {
    open();
    Intent yes = new Intent().putExtra("success", true);
    // A result without success is reported as cancelled even with `RESULT_OK`.
    shadowOf(a).callOnActivityResult(888, RESULT_OK, new Intent().putExtra("success", false));
    assertEquals("Payment cancelled", toast());
    // Clearing the toasts lets the next assertions see only new ones, and lets the count below
    // cover exactly the one shown after the reset.
    ShadowToast.reset();
    // A success extra counts only together with `RESULT_OK`; result code 0 is still reported as
    // cancelled.
    shadowOf(a).callOnActivityResult(888, 0, yes);
    assertEquals("Payment cancelled", toast());
    // Any other request code is ignored, so the toast count stays at 1.
    shadowOf(a).callOnActivityResult(7, RESULT_OK, yes);
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void pay0PageEndsOnSuccessAndHandsUpiLinksToApps() {
    Pay0WebView p = page(Pay0WebView.class, "order_id", "ORD1", "amount", "50");
    WebViewClient c = web(p).getWebViewClient();
    // Neither the pay page nor the unsuccessful page ends the activity.
    c.onPageFinished(web(p), GW + "pay");
    c.onPageFinished(web(p), GW + "payment-unsuccessful");
    assertFalse(p.isFinishing());
    String upi = "upi://pay?pa=a@b";
    // A upi: link is taken over and opened as a view intent carrying the same URI.
    assertTrue(c.shouldOverrideUrlLoading(web(p), upi));
    assertEquals(upi, shadowOf(p).getNextStartedActivity().getDataString());
    // An intent: link is rebuilt with its component removed, so it cannot target one of the app's
    // own screens and opens only the plain upi URI.
    assertTrue(c.shouldOverrideUrlLoading(web(p), LINK));
    Intent app = shadowOf(p).getNextStartedActivity();
    assertEquals(upi + " null", app.getDataString() + " " + app.getComponent());
    // With activity checking on, a start that nothing resolves fails and the page toasts instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no UPI app now
    assertTrue(c.shouldOverrideUrlLoading(web(p), upi));
    assertEquals("Required UPI App Not Installed", toast());
    // Ordinary https links under the gateway are left for the WebView to load.
    assertFalse(c.shouldOverrideUrlLoading(web(p), GW + "next"));
    c.onPageFinished(web(p), GW + "payment-success");
    // The success result carries the order id and amount from the page's launch extras.
    Intent r = result(p);
    assertTrue(r.getBooleanExtra("success", false));
    assertEquals("ORD1", r.getStringExtra("order_id"));
    assertEquals("50", r.getStringExtra("amount"));
  }

  @Test
  public void imbPageReportsSuccessFailureAndCancelOnce() {
    // The imbpayment host and "thankyou" mean success; "failed", "cancel" and
    // "payment-unsuccessful" mean failure or cancel.
    for (String u : new String[] {"https://imbpayment.com/", GW + "thankyou", GW + "failed", GW + "cancel", GW + "payment-unsuccessful"}) {
      ImbPaymentActivity p = page(ImbPaymentActivity.class, "order_id", "ORD2", "amount", "70");
      // Intermediate steps, even on the gateway's own host, must not finish the page.
      go(p, GW + "step");
      go(p, "https://imbpayment.com/checkout");
      assertFalse(p.isFinishing());
      boolean ok = u.contains("imbpayment") || u.endsWith("thankyou");
      assertTrue(go(p, u));
      p.handlePaymentResult("X", "1", !ok); // ignored: once only
      Intent r = result(p);
      // The default `!ok` makes a missing success extra fail the check, and the message names the
      // URL being tested.
      assertEquals(u, ok, r.getBooleanExtra("success", !ok));
      assertEquals("ORD2", r.getStringExtra("order_id"));
    }
    // Built without order extras, for the link checks only.
    ImbPaymentActivity p = page(ImbPaymentActivity.class);
    assertTrue(go(p, "upi://pay?pa=shop@bank"));
    assertEquals("upi", shadowOf(p).getNextStartedActivity().getScheme());
    assertTrue(go(p, LINK));
    // As on the pay0 page, an intent: link loses its component before it is started.
    assertNull(shadowOf(p).getNextStartedActivity().getComponent());
    assertFalse(p.isFinishing());
  }

  @Test
  public void qrPageEndsOnEkqrSuccessPage() {
    // For a method other than ekqr, even the success page leaves the activity open.
    WebViewActivityqr q = page(WebViewActivityqr.class, "payment_method", "upi");
    web(q).getWebViewClient().onPageFinished(web(q), GW + "payment-success.php");
    assertFalse(q.isFinishing());
    q = page(WebViewActivityqr.class, "payment_method", "ekqr", "payment_amount", "90", "order_id", "ORD3");
    WebViewClient c = web(q).getWebViewClient();
    c.onPageFinished(web(q), GW + "pay");
    // The progress bar is hidden once the first page finishes.
    gone(q.progressBar);
    assertFalse(q.isFinishing());
    // A query string after "payment-success.php" still counts as the success page.
    c.onPageFinished(web(q), GW + "payment-success.php?o=ORD3");
    Intent r = result(q);
    assertEquals("success", r.getStringExtra("status"));
    assertEquals("90", r.getStringExtra("payment_amount"));
    assertEquals("ORD3", r.getStringExtra("order_id"));
  }

  @Test
  public void connectivityReceiverLivesWithScreen() {
    open();
    assertTrue(receiver());
    // With no active network, the connectivity broadcast makes the screen toast.
    shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    Backend.waitFor(() -> true);
    assertEquals("No Internet Connection", toast());
    // Destroying the screen must unregister the receiver.
    ctl.destroy();
    assertFalse(receiver());
  }
}
