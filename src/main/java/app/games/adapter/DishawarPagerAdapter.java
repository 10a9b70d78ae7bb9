package app.games.adapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.taldarel.app.activityclass.DishawarappActivity;

public final class DishawarPagerAdapter extends FragmentStateAdapter {
    public DishawarPagerAdapter(DishawarappActivity activity) { super(activity); }
    /**
     * The pager always shows exactly three pages.
     */
    @Override public int getItemCount() { return 3; }
}
