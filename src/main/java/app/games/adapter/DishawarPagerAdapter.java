/*
 * Feeds a ViewPager2 three pages, each a GaliDisawarFragment built by newInstance from its page
 * index, so that fragment picks its content from the index.
 */
package app.games.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.games.GaliDisawarFragment;

import com.taldarel.app.activityclass.DishawarappActivity;

public final class DishawarPagerAdapter extends FragmentStateAdapter {
    public DishawarPagerAdapter(DishawarappActivity activity) { super(activity); }
    /**
     * Fixes the positions createFragment receives at 0 to 2.
     */
    @Override public int getItemCount() { return 3; }

    /** 0 bid history, 1 win history, 2 chart. */
    @NonNull @Override public Fragment createFragment(int position) { return GaliDisawarFragment.newInstance(position); }
}
