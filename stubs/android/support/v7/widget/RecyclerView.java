package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the recyclerview-v7 library's RecyclerView, which is not served: a small working
 * list that builds and binds one holder per adapter position, lets its layout manager place them
 * and scrolls vertically by drag. Only the members the project calls.
 */
public class RecyclerView extends ViewGroup {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private boolean mBuilt;
    private int mContentHeight;
    private float mLastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        mBuilt = false;
        adapter.mRecyclerView = this;
        requestLayout();
    }

    /** Builds and binds the holders at the first layout after setAdapter, as RecyclerView binds at layout. */
    @SuppressWarnings("unchecked")
    private void buildHolders() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            holder.mPosition = i;
            mHolders.add(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            mAdapter.onBindViewHolder(holder, i);
        }
    }

    void itemRemoved(int position) {
        ViewHolder removed = mHolders.remove(position);
        removed.mPosition = -1;
        removeView(removed.itemView);
        for (int i = position; i < mHolders.size(); i++) {
            mHolders.get(i).mPosition = i;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter != null && !mBuilt) {
            mBuilt = true;
            buildHolders();
        }
        if (mLayout != null) {
            mContentHeight = mLayout.layoutChildren(mHolders, r - l);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        return false;
    }

    /** A vertical drag scrolls the content, within its height. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int max = Math.max(0, mContentHeight - getHeight());
            // The drag moves the view's own scroll position; the library keeps getScrollY at 0 and
            // offsets the children instead.
            scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (mLastY - ev.getY()))));
        }
        mLastY = ev.getY();
        return true;
    }

    /** Holds one item view and the adapter position it shows, -1 once it is removed. */
    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Creates and binds the holders of a RecyclerView. */
    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.itemRemoved(position);
            }
        }
    }

    /** Places the item views; returns the height of the content. */
    public static abstract class LayoutManager {
        abstract int layoutChildren(ArrayList<ViewHolder> holders, int width);
    }

    /** Animates item changes; the stand-in animates nothing. */
    public static abstract class ItemAnimator {
    }

    /** Layout parameters of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
