package app.home;

import android.util.SparseIntArray;

public final class SpanIndexLookup extends androidx.recyclerview.widget.s_2 {
    public final int mode;

    public SpanIndexLookup(int mode) {
        this.mode = mode;
        this.a_4 = new SparseIntArray();
        this.b = new SparseIntArray();
    }

    @Override
    public int h(int position, int spanCount) {
        switch (mode) {
            // Round-robin over spans, e.g. position 7 with 3 spans gives 1; other modes defer to
            // the superclass.
            case 1:
                return position % spanCount;
            default:
                return super.h(position, spanCount);
        }
    }
}
