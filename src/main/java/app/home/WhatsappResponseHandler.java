/*
 * A Volley listener for both outcomes of one request. On success it replaces the support row's
 * click listener with a LinkOpener built from the reply.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * The whatsappget.php reply: with status true, the support row opens the given WhatsApp number
 * (LinkOpener mode 0) or link (mode 1). An error or another reply leaves the listeners as set.
 */
public final class WhatsappResponseHandler implements Response.Listener<String>, Response.ErrorListener {
    public final HomeFragment home;

    public WhatsappResponseHandler(HomeFragment fragment) {
        this.home = fragment;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("status")) {
                // getString throws if "whatsapp" is absent, so a true status without that key
                // leaves the listener unchanged.
                String whatsapp = json.getString("whatsapp");
                home.supportRow.setOnClickListener(
                        new LinkOpener(home, whatsapp, whatsapp.startsWith("http") ? 1 : 0));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
