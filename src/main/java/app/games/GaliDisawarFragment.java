/*
 * Shows one Gali Disawar page picked by the "page" argument, building its single view in code and
 * filling it when the matching request answers. onCreateView starts exactly one request with this
 * fragment as its callback. onResponse tells replies apart by body type: a DataGaliBidHistory body
 * goes to the list, and any other non-null body is read as chart HTML. bidList and chartView are
 * the shared state; only the view built for the current page is non-null, and the reply handling
 * relies on that pairing.
 */
package app.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.games.adapter.BidAdapter;

import com.taldarel.app.responseclass.DataGaliBidHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One Gali Disawar page, chosen by the "page" argument: 0 bid history, 1 win history (each over
 * the last 30 days), 2 this month's chart.
 */
public final class GaliDisawarFragment extends Fragment implements Callback {
    public RecyclerView bidList;
    public WebView chartView;

    /**
     * The page is kept in the arguments Bundle rather than a field, so the framework can rebuild
     * the fragment with the same page after recreation.
     */
    public static GaliDisawarFragment newInstance(int page) {
        GaliDisawarFragment fragment = new GaliDisawarFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = requireArguments().getInt("page");
        Calendar calendar = Calendar.getInstance();
        if (page == 2) {
            chartView = new WebView(requireContext());
            // Calendar months count from 0, so 1 is added and January goes out as "1"; the month
            // and year are the device's current ones.
            ApiClient.getService().galiDisawarChart(String.valueOf(calendar.get(Calendar.MONTH) + 1),
                    String.valueOf(calendar.get(Calendar.YEAR))).enqueue(this);
            return chartView;
        }
        bidList = new RecyclerView(requireContext());
        bidList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Locale.US keeps the digits ASCII whatever the device locale. toDate is today; the
        // calendar is then moved back 30 days for fromDate, so the 31st of a 31-day month gives
        // the 1st.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String toDate = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String fromDate = format.format(calendar.getTime());
        // The stored sign-in token is read here and sent with whichever history request the page
        // needs.
        String token = requireContext().getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null);
        // Page 0 asks for bids, and any page other than 0 and 2 asks for wins; both replies come
        // back through the same onResponse.
        if (page == 0) {
            ApiClient.getService().galiBidHistory(token, fromDate, toDate).enqueue(this);
        } else {
            ApiClient.getService().desawarWinHistory(token, fromDate, toDate).enqueue(this);
        }
        return bidList;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        try {
            // A history body fills the list, and a null data list becomes an empty one so
            // BidAdapter always gets a list to size.
            if (body instanceof DataGaliBidHistory) {
                DataGaliBidHistory history = (DataGaliBidHistory) body;
                bidList.setAdapter(new BidAdapter(history.getData() != null ? history.getData() : new ArrayList<>()));
            } else if (body != null) {
                // Any other non-null body is taken as the chart's raw HTML, read whole by
                // string(); with a null base URL there is no site to resolve relative links
                // against.
                chartView.loadDataWithBaseURL(null, ((ResponseBody) body).string(), "text/html", "utf-8", null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
