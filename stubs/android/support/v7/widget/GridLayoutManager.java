package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for recyclerview-v7's GridLayoutManager: fills rows of spanCount equal columns from
 * the top, an item taking as many columns as its SpanSizeLookup gives and a row as tall as its
 * tallest item. Only the members the project calls.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        mSpanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
    }

    @Override
    int layoutChildren(ArrayList<RecyclerView.ViewHolder> holders, int width) {
        int column = width / mSpanCount;
        int span = 0;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            // A span size above spanCount is cut to spanCount here; the library throws instead.
            int size = Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(i));
            if (span + size > mSpanCount) {
                top += rowHeight;
                span = 0;
                rowHeight = 0;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null && lp.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(column * size, View.MeasureSpec.EXACTLY), height);
            view.layout(span * column, top, (span + size) * column, top + view.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
            span += size;
        }
        return top + rowHeight;
    }

    /** Gives the number of columns the item at a position takes. */
    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
