/*
 * Builds and runs the home screen. onCreateView inflates the layout and stores its views in
 * fields, many of them static so the static confiView can reach them. It reads shared preferences
 * for the marquee text, poster images, support number and sign-in token, and wires each clickable
 * view to a small listener class chosen by a mode number. It then starts repeating work: a poster
 * timer that posts through bannerHandler, MarqueeScrollRunnable loops on marqueeHandler and
 * mainHandler, background HomeRunnable threads, a Retrofit referral call and a Volley request,
 * whose replies reach ReferralCallback and WhatsappResponseHandler. onDestroyView stops the timer,
 * the handlers and the request queue, and as a GameClickListener the fragment opens the play or
 * chart screen for a game.
 */
package app.home;

import app.handlers.DialogDismissTask;

import app.games.adapter.GameClickListener;
import app.games.adapter.PosterPagerAdapter;

import api.ApiClient;

import config.ApiConfig;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.taldarel.app.R;
import com.taldarel.app.activityclass.DesawarBPActivity;
import com.taldarel.app.activityclass.DishawarappActivity;
import com.taldarel.app.responseclass.DataDesawarList;

import java.util.ArrayList;
import java.util.Timer;

public class HomeFragment extends Fragment implements GameClickListener {
    /**
     * Static view fields are reassigned from the newly inflated layout on each onCreateView and
     * are read by the static confiView, so they hold whichever view was created last.
     */
    public static MaterialTextView marqueeText;
    public static FrameLayout devPanel;
    public static FrameLayout userPanel;
    public static RelativeLayout guestBanner;
    public static LinearLayout normalUserLayout;
    public static LinearLayout addCoinLayout;
    public static LinearLayout withdrawLayout;
    public static RelativeLayout disawarLayout;
    /**
     * Context of the inflated view. It is set before confiView runs because confiView reads
     * preferences through it.
     */
    public static Context appContext;
    public CardView walletCard, promoCard;
    public static MaterialTextView titleText;
    public View shareView, rateView, inviteView, helpView;
    public Context hostContext;
    public ViewPager bannerPager;
    public static RecyclerView bannerRecycler;
    public String[] posterImages;
    /**
     * Both values are milliseconds passed to Timer.schedule: 1000 ms and 2000 ms.
     */
    public final long bannerDelay = 1000;
    public final long bannerPeriod = 2000;
    public static RelativeLayout dashboardLayout;
    public RelativeLayout phoneRow, supportRow;
    public static RelativeLayout supportLayout;
    public String phoneNumber = "";
    public MaterialCardView topBannerCard, menuCardOne, menuCardTwo, menuCardThree, menuCardFour;
    public RecyclerView gameList, historyList;
    public final ArrayList medalItems = new ArrayList<>();
    public final ArrayList gameItems = new ArrayList<>();
    public TextView phoneText;
    public HorizontalScrollView medalScroll;
    public LinearLayout medalContainer; // dynamic medal rows container
    public int bannerIndex = 0;
    /**
     * The result auto-scroll in MarqueeScrollRunnable reposts itself here every 20 ms, and
     * onDestroyView clears it.
     */
    public final Handler mainHandler = new Handler();
    /**
     * The medal auto-scroll reposts itself here every 25 ms. onCreateView starts it and
     * onDestroyView clears it.
     */
    public final Handler marqueeHandler = new Handler();
    /**
     * Pixels moved per medal scroll tick. At one tick every 25 ms, the strip moves 160 px per
     * second.
     */
    public final int marqueeStep = 4;

    public LinearLayout loadingView;

    /**
     * Created with no explicit looper, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    public final Handler bannerHandler = new Handler();
    /**
     * A new timer is created on each onCreateView, and onDestroyView cancels it.
     */
    public Timer bannerTimer;
    /**
     * Created on each onCreateView for the request sent there, and stopped in onDestroyView.
     */
    public RequestQueue whatsappQueue;
    public TextView referralText; // this is the big text that shows username | code | commission
    public LinearLayout referralCodeLayout;
    public HorizontalScrollView resultScroll;
    public LinearLayout resultContainer; // horizontal container for results
    public LinearLayout profileLayout;
    public LinearLayout historyLayout;

    /**
     * Shows or hides home sections based on two boolean preferences. It reads static views, so
     * onCreateView must assign them and appContext first; on a first call before that, they are
     * still null.
     */
    public static void confiView() {
        // Both branches hide the guest banner and user panel and show the developer panel.
        // developerMode only decides whether normalUserLayout is hidden (true) or shown (false).
        if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("developerMode", false)) {
            guestBanner.setVisibility(View.GONE);
            devPanel.setVisibility(View.VISIBLE);
            userPanel.setVisibility(View.GONE);
            normalUserLayout.setVisibility(View.GONE);

        } else {
            guestBanner.setVisibility(View.GONE);
            devPanel.setVisibility(View.VISIBLE);
            userPanel.setVisibility(View.GONE);
            normalUserLayout.setVisibility(View.VISIBLE);

        }
        // liveUser only toggles the Disawar and dashboard layouts. Add-coin and withdraw stay
        // visible and support stays hidden in both cases.
        if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("liveUser", false)) {
            disawarLayout.setVisibility(View.VISIBLE);
            dashboardLayout.setVisibility(View.VISIBLE);
            addCoinLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.VISIBLE);
        } else {
            disawarLayout.setVisibility(View.GONE);
            dashboardLayout.setVisibility(View.GONE);
            addCoinLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.VISIBLE);
        }

    }

    // convert dp to px
    public final int dpToPx(int dp) {
        // The result is truncated, not rounded. At density 1.5, 5 dp gives 7.5 and returns 7; at
        // density 2.0, 14 dp returns 28.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    // create one medal row dynamically
    public final LinearLayout createMedalRow(String medal, String name, String game, String amount, boolean isGold) {

        // Builds a detached row of four text views (medal, name, game pill and amount) that the
        // caller adds to a container. It uses getContext(), so the fragment must be attached.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setPadding(dpToPx(8), dpToPx(4), dpToPx(14), dpToPx(4));

        // ---- Background for gold/silver row ----
        int rowBg = isGold ? 0x26FFD700 : 0x1F00DC78; // subtle highlight
        // The leading byte of each ARGB value is its alpha, so the fill and border stay
        // translucent; isGold picks between the two tint sets.
        int borderColor = isGold ? 0x66FFD700 : 0x6600DC78; // soft border
        // The name and the game pill share this color, so each row reads as a single tint.
        int textColor = isGold
                ? getResources().getColor(R.color.gold)
                : getResources().getColor(R.color.silver);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(6));
        bg.setColor(rowBg);
        bg.setStroke(dpToPx(1), borderColor);
        row.setBackground(bg);

        // ---- Medal Icon ----
        TextView medalIcon = new TextView(getContext());
        medalIcon.setText(medal);
        medalIcon.setTextSize(13);
        medalIcon.setPadding(0, 0, dpToPx(5), 0);
        row.addView(medalIcon);

        // ---- Name ----
        TextView nameTxt = new TextView(getContext());
        nameTxt.setText(name);
        nameTxt.setTextColor(textColor);
        nameTxt.setTextSize(12);
        nameTxt.setTypeface(null, android.graphics.Typeface.BOLD);
        nameTxt.setPadding(0, 0, dpToPx(6), 0);
        row.addView(nameTxt);

        // ---- Game Pill ----
        TextView gamePill = new TextView(getContext());
        gamePill.setText(game);
        gamePill.setTextSize(10);
        gamePill.setTextColor(textColor);
        gamePill.setTypeface(null, android.graphics.Typeface.BOLD);
        gamePill.setPadding(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));

        GradientDrawable pillBg = new GradientDrawable();
        pillBg.setCornerRadius(dpToPx(5));
        pillBg.setColor(isGold ? 0x33FFD700 : 0x3300DC78);
        gamePill.setBackground(pillBg);

        // The pill gets its own params so that only it carries the right margin separating it from
        // the amount.
        LinearLayout.LayoutParams pillParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pillParams.setMargins(0, 0, dpToPx(6), 0);
        row.addView(gamePill, pillParams);

        // ---- Amount ----
        TextView amountTxt = new TextView(getContext());
        amountTxt.setText(amount);
        amountTxt.setTextColor(0xFFFFFFFF);
        amountTxt.setTextSize(13);
        amountTxt.setTypeface(null, android.graphics.Typeface.BOLD);
        row.addView(amountTxt);

        // ---- Row Layout Params ----
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dpToPx(30));
        // The row has a fixed 30 dp height and a content-wrapping width. The 6 dp side margins
        // leave 12 dp between adjacent rows in the strip.
        rowParams.setMargins(dpToPx(6), 0, dpToPx(6), 0);
        row.setLayoutParams(rowParams);

        return row;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_home_two, container, false);
        // Assigned before confiView below, which reads preferences through it.
        appContext = v.getContext();
        topBannerCard = v.findViewById(R.id.topBannerCard);
        menuCardOne = v.findViewById(R.id.menuCardOne);
        menuCardTwo = v.findViewById(R.id.menuCardTwo);
        menuCardThree = v.findViewById(R.id.menuCardThree);
        menuCardFour = v.findViewById(R.id.menuCardFour);
        gameList = v.findViewById(R.id.gameList);
        historyList = v.findViewById(R.id.historyList);
        gameList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        historyList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is disabled on both lists, so they do not take part in nested scrolling
        // with an enclosing scrolling parent.
        gameList.setNestedScrollingEnabled(false);
        historyList.setNestedScrollingEnabled(false);
        gameList = v.findViewById(R.id.gameList);
        historyList = v.findViewById(R.id.historyList);
        walletCard = v.findViewById(R.id.walletCard);
        promoCard = v.findViewById(R.id.promoCard);
        resultScroll = v.findViewById(R.id.resultScroll);
        rateView = v.findViewById(R.id.rateView);
        inviteView = v.findViewById(R.id.inviteView);
        helpView = v.findViewById(R.id.helpView);
        hostContext = v.getContext();
        bannerPager = v.findViewById(R.id.bannerPager);
        devPanel = v.findViewById(R.id.devPanel);
        bannerRecycler = v.findViewById(R.id.bannerRecycler);
        shareView = v.findViewById(R.id.shareView);
        marqueeText = v.findViewById(R.id.marqueeText);
        ProgressBar loadingIndicator = v.findViewById(R.id.loadingIndicator);
        userPanel = v.findViewById(R.id.userPanel);
        guestBanner = v.findViewById(R.id.guestBanner);
        supportLayout = v.findViewById(R.id.supportLayout);
        phoneText = v.findViewById(R.id.phoneText);
        // supportRow is the same view as supportLayout, so the listener set on supportRow later
        // replaces the one set on supportLayout. The view ends up with ContextClickListener mode
        // 1.
        supportRow = supportLayout;
        profileLayout = v.findViewById(R.id.profileLayout);
        historyLayout = v.findViewById(R.id.historyLayout);
        titleText = v.findViewById(R.id.titleText);
        phoneRow = v.findViewById(R.id.phoneRow);
        addCoinLayout = v.findViewById(R.id.addCoinLayout);
        withdrawLayout = v.findViewById(R.id.withdrawLayout);
        dashboardLayout = v.findViewById(R.id.dashboardLayout);
        disawarLayout = v.findViewById(R.id.disawarLayout);
        normalUserLayout = v.findViewById(R.id.normalUserLayout);


        // Must follow the lookups above, since confiView dereferences every static layout it
        // toggles.
        confiView();
        referralText = v.findViewById(R.id.referralText);
        referralCodeLayout = v.findViewById(R.id.referralCodeLayout);
        medalContainer = v.findViewById(R.id.medalContainer); // medal list container
        medalScroll = v.findViewById(R.id.medalScroll);
        loadingView = v.findViewById(R.id.loadingView);
        resultContainer = v.findViewById(R.id.resultContainer);


        // setup marquee animation
        marqueeText.setText(PreferenceManager.getDefaultSharedPreferences(this.hostContext).getString("marTxt", null));
        // A null preference leaves the text empty. Marquee ellipsizing needs single-line mode and
        // a selected view, and a repeat limit of -1 repeats without end.
        marqueeText.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        marqueeText.setSelected(true); // the marquee only scrolls while selected
        marqueeText.setSingleLine(true);
        marqueeText.setMarqueeRepeatLimit(-1);
        Context v1 = this.hostContext;
        Vibrator vibrator = (Vibrator) v1.getSystemService(Context.VIBRATOR_SERVICE);
        // Poster strings come from the appName preferences file, not the default one. A missing
        // key leaves a null slot, and the array always has three entries.
        String image1 = v1.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("posterImages1", null);
        String image2 = v1.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("posterImages2", null);
        String image3 = v1.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("posterImages3", null);
        posterImages = new String[]{image1, image2, image3};

        // Optional views are null-checked because findViewById returns null when the layout has no
        // view with that id.
        if (topBannerCard != null) {
            topBannerCard.setOnClickListener(new HomeClickListener(this, 6));
        }
        // Each HomeClickListener gets this fragment and a mode number that selects its action.
        menuCardOne.setOnClickListener(new HomeClickListener(this, 9));
        menuCardTwo.setOnClickListener(new HomeClickListener(this, 0));
        menuCardThree.setOnClickListener(new HomeClickListener(this, 1));
        menuCardFour.setOnClickListener(new HomeClickListener(this, 2));


        // The support number is read from the default preferences and normalised for display
        // below.
        String rawSupport = PreferenceManager.getDefaultSharedPreferences(v1).getString("whtappNumber", null);

        if (rawSupport == null) {
            rawSupport = ""; // avoid null crash
        }

        if (rateView != null) {
            rateView.setOnClickListener(new HomeClickListener(this, 3));
        }

        if (inviteView != null) {
            inviteView.setOnClickListener(new HomeClickListener(this, 4));
        }
        if (helpView != null) {
            helpView.setOnClickListener(new HomeClickListener(this, 5));
        }

        // Remove everything except numbers (safe operation)
        if (!rawSupport.isEmpty()) {

            // For example, "+91 98765-43210" becomes "919876543210", which has twelve digits and
            // starts with 91. The prefix is removed and the text reads "+91 9876543210". A
            // ten-digit "9123456789" keeps its leading 91.
            rawSupport = rawSupport.replaceAll("[^0-9]", "");

            // If number starts with country code 91, strip it for display; a ten-digit number has none
            if (rawSupport.startsWith("91") && rawSupport.length() > 10) {
                rawSupport = rawSupport.substring(2);
            }

            phoneText.setText("+91 " + rawSupport);
        } else {
            phoneText.setText("");
        }
        v1.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("phoneNumber1", null);

        // Context click modes are 0 here, 1 for supportRow and 2 for shareView; the listener class
        // decides what each one does.
        supportLayout.setOnClickListener(new ContextClickListener(this, v1, 0));
        // Tapping the phone row opens the value stored in phoneNumber2, not the number shown in
        // phoneText.
        phoneRow.setOnClickListener(new DialClickListener(this, v1));

        // Switches the dashboard pager to page 1 instead of starting an activity.
        dashboardLayout.setOnClickListener(new TabSwitchClickListener());
        // Mode 0 opens add-coin and mode 1 opens withdraw. Mode 2 falls to the launcher's default
        // branch, which opens DishawarappActivity.
        addCoinLayout.setOnClickListener(new ActivityLauncherClickListener(this, 0));
        withdrawLayout.setOnClickListener(new ActivityLauncherClickListener(this, 1));
        disawarLayout.setOnClickListener(new ActivityLauncherClickListener(this, 2));
        supportRow.setOnClickListener(new ContextClickListener(this, v1, 1));

        shareView.setOnClickListener(new ContextClickListener(this, v1, 2));

        if (profileLayout != null) {
            profileLayout.setOnClickListener(new HomeClickListener(this, 7));
        }
        if (historyLayout != null) {
            historyLayout.setOnClickListener(new HomeClickListener(this, 8));
        }

        // The adapter receives the three poster strings read above, any of which may be null.
        Context v2 = this.hostContext;
        // setup poster banner
        bannerPager.setAdapter(new PosterPagerAdapter(v2, posterImages));

        // The poster task runs on bannerHandler's thread; first tick after bannerDelay, then every
        // bannerPeriod, until onDestroyView cancels the timer.
        bannerTimer = new Timer();
        bannerTimer.schedule(
                new PostingTimerTask(bannerHandler, new DialogDismissTask(7, this, posterImages)),
                bannerDelay,
                bannerPeriod
        );

        // Each HomeRunnable runs on a new Thread started here, and its mode number selects its
        // work inside HomeRunnable.
        HomeRunnable testNetworkRunnable = new HomeRunnable(this, 2);
        Thread testNetworkThread = new Thread(testNetworkRunnable);
        testNetworkThread.start();

        HomeRunnable gamesAutoRunnable = new HomeRunnable(this, 9);
        new Thread(gamesAutoRunnable).start();

        View txtScrollMedalText = v.findViewById(R.id.blinkText);

        if (txtScrollMedalText != null) {
            // Fades the blink text between full and 20 percent opacity, taking 700 ms each way and
            // reversing forever.
            ObjectAnimator blinkAnim = ObjectAnimator.ofFloat(txtScrollMedalText, "alpha", 1f, 0.2f);
            blinkAnim.setDuration(700);
            blinkAnim.setRepeatMode(ObjectAnimator.REVERSE);
            blinkAnim.setRepeatCount(ObjectAnimator.INFINITE);
            blinkAnim.start();
        }
        // Posting through the view queues the HomeRunnable on the UI thread, so it runs after
        // onCreateView returns.
        medalContainer.post(new HomeRunnable(this, 1));

        // start medal auto scroll
        MarqueeScrollRunnable medalScrollRunnable =
                new MarqueeScrollRunnable(this, 0);

        // The first medal scroll tick comes after one second. After that, MarqueeScrollRunnable
        // reposts itself every 25 ms.
        marqueeHandler.postDelayed(medalScrollRunnable, 1000);

        // The token comes from the appName preferences and is null if the key is absent.
        String signInToken = hostContext.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null);
        // call referral API
        ApiClient.getService()
                .referralInfo(signInToken, "")
                .enqueue(new ReferralCallback(this));

        // Started after the referral call is queued. The two run independently, with no ordering
        // between them.
        Thread resultThread = new Thread(new HomeRunnable(this, 0));
        resultThread.start();

        String url = ApiConfig.getBaseUrl() + "whatsappget.php";

        // A new request queue is built on every view creation; onDestroyView stops it.
        whatsappQueue = Volley.newRequestQueue(requireContext());
        // Separate WhatsappResponseHandler instances serve as the success and error listeners of
        // the GET request.
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new WhatsappResponseHandler(this),
                new WhatsappResponseHandler(this)
        );
        // Volley delivers the reply on the main thread once the queue has processed the request.
        whatsappQueue.add(request);


        HomeRunnable posterRunnable = new HomeRunnable(this, 7);
        Thread posterThread = new Thread(posterRunnable);
        posterThread.start();


        return v;
}

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (bannerHandler != null) {
            // Cancelling the timer first stops further ticks before the handler's pending poster
            // tasks are discarded.
            bannerTimer.cancel();
            bannerHandler.removeCallbacksAndMessages(null);
        }

        // Stops the result auto-scroll loop and anything else posted to mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        // Stops the queue created in onCreateView; a later onCreateView builds a fresh one.
        whatsappQueue.stop();
        // Ends the medal auto-scroll loop, which would otherwise keep reposting every 25 ms.
        if (marqueeHandler != null) {
            marqueeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPlay(DataDesawarList.Data.GaliDesawarGame game) {
        // Both game callbacks pass the game's name under the game_name extra. Play opens
        // DesawarBPActivity and chart opens DishawarappActivity.
        startActivity(new Intent(getActivity(), DesawarBPActivity.class).putExtra("game_name", game.getName()));
    }

    @Override
    public void onChart(DataDesawarList.Data.GaliDesawarGame game) {
        startActivity(new Intent(getActivity(), DishawarappActivity.class).putExtra("game_name", game.getName()));
    }
}
