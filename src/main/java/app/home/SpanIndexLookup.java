/*
 * Gives every grid item a span size of one and, in mode 1, places it in column position modulo
 * spanCount.
 */
package app.home;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanIndexLookup extends GridLayoutManager.SpanSizeLookup {
    public final int mode;

    public SpanIndexLookup(int mode) {
        this.mode = mode;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        switch (mode) {
            case 1:
                // With 3 spans, position 7 lands in column 1.
                return position % spanCount;
            default:
                return super.getSpanIndex(position, spanCount);
        }
    }
}
