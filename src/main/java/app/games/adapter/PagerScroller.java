/*
 * A Scroller that only passes its context and interpolator on, so the paging motion comes entirely
 * from the interpolator given to the constructor.
 */
package app.games.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The scroller that NonSwipeableViewPager pages with. */
public final class PagerScroller extends Scroller {
    public PagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
