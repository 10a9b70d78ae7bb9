/*
 * Feeds a ViewPager one center-cropped poster image per entry of the posters array, building each
 * page as a new ImageView and loading remote images with Glide. Pages are created when the pager
 * asks for them and removed when it drops them. The array is kept by reference, and its length is
 * the page count.
 */
package app.games.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.taldarel.app.R;

/** One ImageView a poster URL; a null URL shows the placeholder. */
public final class PosterPagerAdapter extends PagerAdapter {
    public final Context context;
    public final String[] posters;

    public PosterPagerAdapter(Context context, String[] posters) {
        this.context = context;
        this.posters = posters;
    }

    @Override
    public int getCount() { return posters.length; }

    /**
     * Each page's key object is its own ImageView, so a view matches only the object that
     * instantiateItem returned for it.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (posters[position] == null) {
            image.setImageResource(R.drawable.game_placeholder);
        } else {
            // The placeholder shows while Glide loads the image into this view.
            Glide.with(context).load(posters[position]).placeholder(R.drawable.game_placeholder).into(image);
        }
        // The page must be attached to the container before it is returned, because the pager
        // expects instantiateItem to add it.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view added in instantiateItem, since the key object is that same
        // view.
        container.removeView((View) object);
    }
}
