package com.taldarel.app.adapterclass;

import app.games.adapter.PagerScroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose pages change only from code; touch input never moves it.
 */
public class NonSwipeableViewPager extends ViewPager {


    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Swaps the private mScroller for a PagerScroller with a decelerating curve. If the
        // field is absent or inaccessible, the exception is printed and the default scroller
        // stays.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            PagerScroller pagerScroller = new PagerScroller(getContext(), new DecelerateInterpolator());
            scroller.set(this, pagerScroller);
        } catch (Exception e) {
            e. printStackTrace();
        }
    }

    /**
     * Declared final and returning false, so swipes are ignored.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        //don't intercept any touch event
        return false;
    }

}
