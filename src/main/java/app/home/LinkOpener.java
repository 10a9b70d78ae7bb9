/*
 * Opens a link held at construction when its view is clicked, either as a WhatsApp chat or as a
 * plain URL, depending on the mode.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkOpener implements View.OnClickListener {
    public final int mode;

    public final HomeFragment fragment;

    public final String link;

    public LinkOpener(HomeFragment fragment, String link, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 treats the link as a phone number and adds a preset greeting, encoded so
                // that its space becomes %20 in the query.
                String msg = Uri.encode("Hello Sir");
                String url = "https://api.whatsapp.com/send?phone=" + link + "&text=" + msg;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                break;
            default:
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                fragment.startActivity(intent2);
                break;
        }
    }
}
