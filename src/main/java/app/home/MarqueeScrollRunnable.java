/*
 * Drives two self-repeating horizontal auto-scrolls on HomeFragment: mode 0 moves the medal strip
 * and any other mode moves the result strip. Each tick reposts itself, so the loop lasts until
 * onDestroyView clears the handler.
 */
package app.home;

import android.view.View;

public final class MarqueeScrollRunnable implements Runnable {
    public final int mode;

    public final HomeFragment fragment;

    public MarqueeScrollRunnable(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                View scrollView = fragment.medalScroll;
                if (scrollView != null) {
                    fragment.medalScroll.scrollBy(fragment.marqueeStep, 0);
                    // Scrolling wraps to the start at half the container width. For example, a
                    // 1200 px container resets once scrollX reaches 600.
                    int max = fragment.medalContainer.getWidth() / 2;
                    if (fragment.medalScroll.getScrollX() >= max) {
                        fragment.medalScroll.scrollTo(0, 0);
                    }
                }
                fragment.marqueeHandler.postDelayed(this, 25);
                break;
            default:
                fragment.resultScroll.scrollBy(3, 0);
                int max2 = fragment.resultContainer.getWidth() / 2;
                if (fragment.resultScroll.getScrollX() >= max2) {
                    fragment.resultScroll.scrollTo(0, 0);
                }
                fragment.mainHandler.postDelayed(this, 20);
                break;
        }
    }
}
