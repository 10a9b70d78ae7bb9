/*
 * Tests the app's API client against the backend that `Backend.start()` brings up before each
 * test, and checks several small Android helper classes under Robolectric. API tests call
 * `ApiService` methods synchronously with `execute()` and compare the parsed bodies. UI tests
 * start activities, click views, and then read the queued intents, toasts or registered receivers
 * from Robolectric shadows. The helper tests cover four areas: swipe blocking and scroller
 * replacement in the non-swipeable pager, span lookup arithmetic, receiver flags and job
 * requirements, and the three constructor forms of `ResultDialogHelper`. `setUp` reads the token
 * after the backend starts, and every API call sends that token as it is, even when it is null.
 */
package com.taldarel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.content.*;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.ApiClient;
import api.ApiService;
import app.games.adapter.PagerScroller;
import app.handlers.ReceiverRegistrar;
import app.handlers.ResultDialogHelper;
import app.home.SpanIndexLookup;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taldarel.app.activityclass.*;
import com.taldarel.app.adapterclass.NonSwipeableViewPager;
import com.taldarel.app.responseclass.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import okhttp3.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import util.AppBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class ClientAndHelpersTest {
    /**
     * Sign-in token stored under key "SignInToken" in the "appName" preferences; null when nothing
     * is stored there.
     */
    String token;
    ApiService api;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        token = RuntimeEnvironment.getApplication().getSharedPreferences("appName", 0).getString("SignInToken", null);
        api = ApiClient.getService();
    }

    /**
     * Runs the activity through create, start and resume via `setup()`, so every call returns a
     * new, fully shown instance.
     */
    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void formCallSendsFieldsAndToken() throws Exception {
        // The arguments are token, points, transaction status and transaction id, all sent as
        // strings; the reply echoes them back.
        DataMain r = api.AddCoins(token, "100", "success", "T1").execute().body();
        assertEquals("200 success", r.getCode() + " " + r.getStatus());
        // The player number in the message can vary, so `\d+` matches any number. The message is
        // passed as the assertion text so that a mismatch shows the actual reply.
        assertTrue(r.getMessage(), r.getMessage().matches("add_fund ok for Player\\d+ \\(points=100, trans_status=success, trans_id=T1\\)"));
    }

    @Test
    public void clientBranches() throws Exception {
        // An empty transaction id still produces a parsed body with code 400 rather than an
        // exception, so the status and message can be compared as one string.
        DataMain f = api.AddCoins(token, "100", "success", "").execute().body();
        assertEquals("400 failed trans_id is required", f.getCode() + " " + f.getStatus() + " " + f.getMessage());
        // 950 is the wallet balance reported in the reply to the 50-point bet.
        assertEquals(950, api.placeBet(token, 3, 50).execute().body().getWallet());
        assertEquals(10, api.currentRound().execute().body().getMinBid());
        // The conversation id from `chatGet` is needed below as a plain-text multipart part for
        // the image upload.
        int cid = api.chatGet(token).execute().body().getData().getConversation_id();
        assertTrue(cid > 0);
        RequestBody id = RequestBody.create(MediaType.get("text/plain"), "" + cid);
        byte[] jpeg = {-1, -40, 0, 13, 10, -1};
        ChatSendResponse sent = api.uploadChatImage(token, id, MultipartBody.Part.createFormData("image", "a.jpg",
                RequestBody.create(MediaType.get("image/jpeg"), jpeg))).execute().body();
        assertEquals("success", sent.getStatus());
        // Fetches the returned image URL and requires the exact uploaded bytes back, which shows
        // the file was stored unchanged; try-with-resources closes the stream.
        try (InputStream in = new URL(sent.getData().getImage()).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
        // Retrofit leaves a null part out of the request, so the server sees no file and returns
        // an error message with no data.
        ChatSendResponse noFile = api.uploadChatImage(token, id, null).execute().body();
        assertEquals("file is required", noFile.getMessage());
        assertNull(noFile.getData());
    }

    @Test
    public void howToPlayButtonsOpenLoadedLinks() {
        HowtoplayActivity a = start(HowtoplayActivity.class);
        // The three links load asynchronously. Clicking before all are non-empty would only toast,
        // so the test waits until none is empty.
        assertTrue(Backend.waitFor(() -> !(a.howToPlayUrl.isEmpty() || a.howToDepositUrl.isEmpty() || a.howToWithdrawUrl.isEmpty())));
        // Expected links are the `api.base.url` property plus "help/" plus the page name, e.g.
        // base + "help/deposit" for the second button.
        String base = System.getProperty("api.base.url") + "help/";
        int[] buttons = {R.id.howToPlayButton, R.id.howToDepositButton, R.id.howToWithdrawButton};
        String[] pages = {"play", "deposit", "withdraw"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            // `getNextStartedActivity` removes the intent it returns, so each pass through the
            // loop sees only the intent from its own click.
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(base + pages[i], open.getDataString());
        }
    }

    @Test
    public void howToPlayFailureToastsAndEmptyLinkToasts() {
        String base = System.getProperty("api.base.url");
        HowtoplayActivity a;
        try {
            // The activity reads this property when it starts, so pointing it at "missing/" makes
            // the link request fail. The `finally` block restores it even if the wait fails, so
            // later tests see the right base.
            System.setProperty("api.base.url", base + "missing/");
            a = start(HowtoplayActivity.class);
            assertTrue(Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        } finally {
            System.setProperty("api.base.url", base);
        }
        // The failure toast includes the path that failed, "missing/account_urls.php".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing/account_urls.php"));
        a.findViewById(R.id.howToPlayButton).performClick();
        // With the links left empty, a click only toasts and starts nothing.
        assertEquals("Link not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registrarHelpersRegisterNotExportedAndSetJobRequirements() {
        SignInActivity s = start(SignInActivity.class);
        WonHistoryActivity w = start(WonHistoryActivity.class);
        AppBroadcastReceiver rs = new AppBroadcastReceiver(), rw = new AppBroadcastReceiver();
        ReceiverRegistrar.registerSignInReceiver(s, rs, new IntentFilter("a.S"));
        ReceiverRegistrar.registerWonHistoryReceiver(w, rw, new IntentFilter("a.W"));
        int found = 0;
        // The activities may register receivers of their own, so only the two created here are
        // counted, and exactly two must be found.
        for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (r.broadcastReceiver != rs && r.broadcastReceiver != rw) continue;
            found++;
            // The registrar registers on the activity's base context, not on the activity object
            // itself.
            assertSame((r.broadcastReceiver == rs ? s : w).getBaseContext(), r.context);
            assertNotEquals(0, r.flags & Context.RECEIVER_NOT_EXPORTED);
        }
        assertEquals(2, found);
        // The job id and component are there only because the builder needs them; the assertions
        // check just the two requirement flags.
        JobInfo.Builder b = new JobInfo.Builder(1, new ComponentName(s, SignInActivity.class));
        ReceiverRegistrar.requireBatteryNotLow(b, true);
        ReceiverRegistrar.requireStorageNotLow(b, true);
        JobInfo job = b.build();
        assertTrue(job.isRequireBatteryNotLow() && job.isRequireStorageNotLow());
    }

    @Test
    public void pagerIgnoresSwipesAndPagesFromCode() throws Exception {
        Activity a = start(BActivity.class);
        // Built with a null attribute set, which is enough for a view created in code.
        ViewPager p = new NonSwipeableViewPager(a, null);
        p.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int i) { View v = new View(a); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
        });
        a.setContentView(p);
        // An exact 400×400 size makes each page 400 pixels wide; the final scroll position checked
        // below depends on this.
        int w = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        p.measure(w, w);
        p.layout(0, 0, 400, 400);
        long t = android.os.SystemClock.uptimeMillis();
        // `MotionEvent.obtain` takes x before y, so x moves 350, 200, 20, 10 at y 200: a leftward
        // drag that would normally turn to the next page.
        for (int[] e : new int[][]{{0, 350}, {2, 200}, {2, 20}, {1, 10}}) { // down, move, move, up
            p.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, e[0], e[1], 200, 0));
        }
        // Still being on page 0 after the drag shows the touch events were ignored.
        assertEquals(0, p.getCurrentItem());
        p.setCurrentItem(1, true);
        assertEquals(1, p.getCurrentItem());
        // Reads `ViewPager`'s private field `mScroller` by reflection to show it was replaced.
        // This depends on the field name inside the androidx `ViewPager`.
        Field f = ViewPager.class.getDeclaredField("mScroller");
        f.setAccessible(true);
        Scroller s = (Scroller) f.get(p);
        assertTrue(s instanceof PagerScroller);
        // Scrolling to item 1 ends at 1 × 400 = 400 pixels.
        assertEquals(400, s.getFinalX());
    }

    @Test
    public void spanLookupRoundRobinsInEitherMode() {
        // Both modes must give identical answers.
        for (int mode : new int[]{1, 0}) {
            SpanIndexLookup l = new SpanIndexLookup(mode);
            // Position 7 with 3 spans: every item takes 1 span, its index is 7 % 3 = 1, and its
            // group is 7 / 3 = 2.
            assertEquals(1, l.getSpanSize(7));
            assertEquals(1, l.getSpanIndex(7, 3));
            assertEquals(2, l.getSpanGroupIndex(7, 3));
        }
    }

    @Test
    public void resultDialogHelperBuildsDialogSetsSheetStateAndTranscodes() {
        Activity a = start(BActivity.class);
        ResultDialogHelper d = new ResultDialogHelper(a);
        ((AlertDialog.Builder) d.target).setMessage("Hi");
        AlertDialog dialog = d.buildDialog();
        dialog.show();
        assertEquals("Hi", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        BottomSheetBehavior<View> sheet = new BottomSheetBehavior<>();
        // `perform` with a view and a null second argument returns true and moves the sheet to the
        // state given to the constructor.
        assertTrue(new ResultDialogHelper(sheet, BottomSheetBehavior.STATE_EXPANDED).perform(new View(a), null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        byte[] out = new ResultDialogHelper(5).transcode(BitmapResource.obtain(bmp, new BitmapPoolAdapter()), null).get();
        assertEquals("-1 -40", out[0] + " " + out[1]); // JPEG's FF D8
        // Encoding the bitmap also recycles it, so the source bitmap cannot be used afterwards.
        assertTrue(bmp.isRecycled());
    }
}
