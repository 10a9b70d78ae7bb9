/*
 * Runs the home fragment's loading steps, each picked by mode. Network modes fetch on a worker
 * thread, store what they got on HomeFragment, then post a ListUpdater or another HomeRunnable to
 * mainHandler for view work. Mode 7 pairs with 10 and mode 9 with 11: the worker fills
 * posterImages or gameItems, and the UI mode builds an adapter from them, so those fields are set
 * before the post. Mode 1 starts the winners fetch on a new thread.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import api.ApiClient;

import app.games.adapter.GameListAdapter;
import app.games.adapter.PosterPagerAdapter;

import com.taldarel.app.responseclass.DataDesawarList;

import config.ApiConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Network modes run on their own thread and post their view work to mainHandler: 0 results.php,
 * 3 winners.php, 2 the network check, 7 posters.php, 9 the Gali Disawar games. Modes 1, 8, 10,
 * 11, 12 and 13 run on the UI thread. A failed page leaves the views as they are.
 */
public final class HomeRunnable implements Runnable {
    public final int mode;
    public final HomeFragment home;

    public HomeRunnable(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.home = fragment;
    }

    /**
     * A blocking GET that returns the body with its line breaks dropped. An error status makes
     * getInputStream throw, which each caller's catch treats as a failed page. The 10 s limits
     * keep one call from hanging.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) { response.append(line); }
        reader.close();
        return response.toString();
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // The reply must be a JSON object with a "data" array; anything else throws
                    // into the catch.
                    JSONArray results = new JSONObject(get(ApiConfig.getBaseUrl() + "results.php")).getJSONArray("data");
                    // Results go to ListUpdater with mode 1, and winners below with mode 0.
                    home.mainHandler.post(new ListUpdater(home, results, 1));
                } catch (Exception e) {
                    // On failure only the loading view is hidden, since mode 13 reaches the
                    // default branch.
                    home.mainHandler.post(new HomeRunnable(home, 13));
                }
                break;
            case 1:
                // Mode 1 runs on the UI thread, so the winners fetch gets its own thread rather
                // than blocking it.
                new Thread(new HomeRunnable(home, 3)).start();
                break;
            case 2:
                // The reply is discarded; only whether the base URL answers matters.
                try {
                    get(ApiConfig.getBaseUrl());
                } catch (Exception e) {
                    home.mainHandler.post(new HomeRunnable(home, 12));
                }
                break;
            case 3:
                try {
                    JSONArray winners = new JSONObject(get(ApiConfig.getBaseUrl() + "winners.php")).getJSONArray("data");
                    home.mainHandler.post(new ListUpdater(home, winners, 0));
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    JSONArray posters = new JSONObject(get(ApiConfig.getBaseUrl() + "posters.php")).getJSONArray("data");
                    SharedPreferences.Editor editor =
                            home.hostContext.getSharedPreferences("appName", Context.MODE_PRIVATE).edit();
                    // Sized from the reply, so the banner has exactly as many pages as the server
                    // lists.
                    String[] images = new String[posters.length()];
                    for (int i = 0; i < images.length; i++) {
                        images[i] = posters.getString(i);
                        // Saved under posterImages1, posterImages2 and so on, counting from 1.
                        editor.putString("posterImages" + (i + 1), images[i]);
                    }
                    // apply writes in the background, so this worker thread does not wait on disk.
                    editor.apply();
                    // Set before posting mode 10, which reads it on the UI thread.
                    home.posterImages = images;
                    home.mainHandler.post(new HomeRunnable(home, 10));
                } catch (Exception e) {
                }
                break;
            case 8:
                home.mainHandler.post(new MarqueeScrollRunnable(home, 1));
                break;
            case 9:
                try {
                    String token = home.hostContext.getSharedPreferences("appName", Context.MODE_PRIVATE)
                            .getString("SignInToken", null);
                    Response<DataDesawarList> response =
                            ApiClient.getService().GaliDesawarMethod(token, "").execute();
                    DataDesawarList body = response.body();
                    // If any level of the reply is missing, gameItems and the list stay as they
                    // were.
                    if (body != null && body.getData() != null && body.getData().getGames() != null) {
                        home.gameItems.clear();
                        home.gameItems.addAll(body.getData().getGames());
                        home.mainHandler.post(new HomeRunnable(home, 11));
                    }
                } catch (Exception e) {
                }
                break;
            case 10:
                // A new adapter each time replaces all earlier pages at once.
                home.bannerPager.setAdapter(new PosterPagerAdapter(home.hostContext, home.posterImages));
                break;
            case 11:
                home.gameList.setAdapter(new GameListAdapter(home.hostContext, home.gameItems, home));
                break;
            case 12:
                Toast.makeText(home.hostContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
                break;
            default:
                // The default covers mode 13 and any unknown mode.
                home.loadingView.setVisibility(View.GONE);
                break;
        }
    }
}
