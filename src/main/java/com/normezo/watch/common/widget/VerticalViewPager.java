/*
 * Lays out a PagerAdapter's pages one view height apart and moves between them by changing the
 * scroll offset. setAdapter registers an observer so that adapter changes run populate, which
 * keeps mItems (one key per position) in step with the count. onLayout places each child at the
 * position whose key it matches and, at rest, snaps the scroll to mCurItem. A vertical drag turns
 * into scrollTo calls; on release, or from setCurrentItem, a Scroller animation starts and mSettle
 * steps it each frame. Scroll changes are reported through pageScrolled, and select and
 * setScrollState notify listeners only when their value changes.
 */
package com.normezo.watch.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A ViewPager that pages vertically: the pages of a support PagerAdapter are stacked one view
 * height apart, and a drag or a fling settles on one of them. Listeners get ViewPager's callbacks:
 * scroll offsets, the selected page and the scroll state (0 idle, 1 dragging, 2 settling).
 */
public class VerticalViewPager extends ViewGroup {
    private static final String TAG = "VerticalViewPager";

    /**
     * The page-change callbacks of ViewPager, for vertical paging.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    /** The adapter's key object of each page, by position. */
    private final ArrayList<Object> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    /**
     * Drives the settle animation: smoothScrollTo starts it and mSettle reads it frame by frame.
     */
    private final Scroller mScroller;
    /**
     * Distance in pixels that a vertical move must exceed before it counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Speed in pixels per second above which a release counts as a fling.
     */
    private final int mMinFlingVelocity;
    /**
     * Obtained on the first touch event and recycled on up or cancel, so each tracker covers one
     * gesture.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Selected page, kept within 0..count-1 by populate and setCurrentItem; it is 0 when the
     * adapter is empty.
     */
    private int mCurItem;
    private int mScrollState;
    /**
     * True until the first onLayout snaps to mCurItem. While it is set, setCurrentItem requests a
     * layout instead of animating.
     */
    private boolean mFirstLayout = true;
    /**
     * Set once a move passes the slop and is more vertical than horizontal. While set,
     * onInterceptTouchEvent takes the gesture and onLayout leaves the offset alone.
     */
    private boolean mDragging;
    private boolean mForceCanScrollHorizontally;
    /**
     * The down point of the gesture and the y of the last applied move. Each drag step scrolls by
     * the difference between successive y values.
     */
    private float mDownX, mDownY, mLastY;

    /**
     * Registered on the adapter by setAdapter, so notifyDataSetChanged rebuilds the pages.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    /**
     * Runs once per animation frame while settling. It follows the Scroller until the animation
     * ends, then snaps exactly to mCurItem times the current height and reports idle.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                pageScrolled();
                // Reposts itself until computeScrollOffset reports that the animation is done.
                postOnAnimation(this);
            } else {
                scrollTo(0, mCurItem * getHeight());
                pageScrolled();
                setScrollState(ViewPager.SCROLL_STATE_IDLE);
            }
        }
    };

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unhooked first, so its later changes no longer rebuild this
            // pager.
            observe("unregisterDataSetObserver");
        }
        mAdapter = adapter;
        // A new adapter starts at the first page without an onPageSelected call.
        mCurItem = 0;
        if (mAdapter != null) {
            observe("registerDataSetObserver");
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * support-v4 r7 keeps PagerAdapter's observer methods package-private, so they are called by
     * reflection; notifyDataSetChanged then reaches populate().
     */
    private void observe(String method) {
        try {
            // getDeclaredMethod is used on PagerAdapter itself because it finds non-public
            // methods, which getMethod does not.
            Method m = PagerAdapter.class.getDeclaredMethod(method, DataSetObserver.class);
            m.setAccessible(true);
            m.invoke(mAdapter, mObserver);
        } catch (ReflectiveOperationException e) {
            // A failure is only logged; the pager still works, but adapter changes no longer reach
            // populate.
            Log.w(TAG, method + " failed", e);
        }
    }

    /**
     * Brings the pages in line with the adapter: a page whose key reports POSITION_NONE, or that
     * lies past the count, is destroyed, and every position without a page gets one.
     */
    private void populate() {
        // Example: with keys at 0..4 and a new count of 3, keys 3 and 4 are destroyed and removed,
        // and any of 0..2 that reports POSITION_NONE is destroyed and instantiated again at its
        // index.
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        // Slots are set to null instead of removed, so each index keeps meaning its position
        // during this pass.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Object key = mItems.get(i);
            if (key != null && (i >= count || mAdapter.getItemPosition(key) == PagerAdapter.POSITION_NONE)) {
                mAdapter.destroyItem(this, i, key);
                mItems.set(i, null);
            }
        }
        while (mItems.size() > count) {
            mItems.remove(mItems.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            // The list grows one slot at a time, so index i exists before it is read.
            if (i == mItems.size()) {
                mItems.add(null);
            }
            if (mItems.get(i) == null) {
                mItems.set(i, mAdapter.instantiateItem(this, i));
            }
        }
        // startUpdate and finishUpdate bracket all the destroy and instantiate calls of one pass.
        mAdapter.finishUpdate(this);
        // Clamps into range; with a count of 0 this gives 0.
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Like ViewPager: reports onPageSelected when the item changes, jumps before the first layout
     * and scrolls smoothly after it.
     */
    public void setCurrentItem(int item) {
        // Without pages the call does nothing and mCurItem is left as it is.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Example with 5 pages: 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        select(item);
        // Before the first layout, or without a height, there is no offset to animate to, so
        // onLayout jumps to the item instead.
        if (mFirstLayout || getHeight() == 0) {
            requestLayout();
        } else {
            smoothScrollTo(item * getHeight());
        }
    }

    private void select(int item) {
        if (item != mCurItem) {
            mCurItem = item;
            // Listeners are iterated over a copy, so a callback can add a listener without
            // breaking the loop.
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /**
     * While true the pager claims it can scroll horizontally, whatever its content.
     */
    public void setForceCanScrollHorizontally(boolean force) {
        mForceCanScrollHorizontally = force;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mForceCanScrollHorizontally || super.canScrollHorizontally(direction);
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Example: a height of 320 and scrollY 800 give position 2, 160 pixels and an offset of 0.5.
     */
    private void pageScrolled() {
        int height = getHeight();
        // Skipped without a size or pages, which also avoids dividing by zero.
        if (height == 0 || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int position = getScrollY() / height;
        int pixels = getScrollY() - position * height;
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageScrolled(position, (float) pixels / height, pixels);
        }
    }

    private void smoothScrollTo(int y) {
        // Any running settle is stopped first, so only one mSettle is posted at a time.
        removeCallbacks(mSettle);
        mScroller.abortAnimation();
        int dy = y - getScrollY();
        // Already at the target: no animation runs and the state returns straight to idle.
        if (dy == 0) {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        mScroller.startScroll(0, getScrollY(), 0, dy, 300);
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        postOnAnimation(mSettle);
    }

    /**
     * Linear search for the position whose key the adapter matches to this child; returns -1 for a
     * view that is not a page.
     */
    private int positionOf(View child) {
        for (int i = 0; i < mItems.size(); i++) {
            Object key = mItems.get(i);
            if (key != null && mAdapter.isViewFromObject(child, key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the size its parent offers, and each child is measured to exactly that
        // size, so one page fills the view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    /**
     * Page i lies at i view heights; at rest the pager is scrolled to the current page, which is
     * reported through onPageScrolled as ViewPager does on its first layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: with a height of 320, page 2 spans 640 to 960 in scroll coordinates. Children
        // that match no page are not laid out.
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                child.layout(0, position * height, r - l, (position + 1) * height);
            }
        }
        // Snaps only at rest, because snapping while dragging or settling would undo the finger or
        // the animation. After the first layout it snaps only when the offset is off the current
        // page, as after a size change or a jump from setCurrentItem.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE && !mDragging && (mFirstLayout || getScrollY() != mCurItem * height)) {
            mFirstLayout = false;
            scrollTo(0, mCurItem * height);
            pageScrolled();
        }
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dy = Math.abs(ev.getY() - mDownY);
        // Example with a slop of 16: a move of 20 down and 25 sideways starts no drag, because the
        // horizontal travel is larger.
        if (!mDragging && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
            mDragging = true;
            // Resetting mLastY here keeps the slop distance out of the scroll, so the pages follow
            // only the movement made after the drag starts.
            mLastY = ev.getY();
            if (getParent() != null) {
                // Stops ancestors from taking the rest of a gesture that has become a vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfNeeded(ev);
        }
        // Once the drag has started, returning true sends the rest of the gesture to onTouchEvent
        // instead of the children.
        return mDragging;
    }

    /**
     * A vertical drag moves the pages with the finger; on release the pager settles on the
     * nearest page, or on the next one in the direction of a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * height;
                    // Moves by the finger's travel since the last event, clamped between the first
                    // and last page; with 4 pages of 320 the offset stays between 0 and 960.
                    scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (mLastY - ev.getY()))));
                    mLastY = ev.getY();
                    pageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && height > 0) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getYVelocity();
                    // Without a fling the nearest page wins: with a height of 320, scrollY 500
                    // gives (500 + 160) / 320 = 2.
                    int page = (getScrollY() + height / 2) / height;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // A fling chooses by direction: a negative velocity takes the page after
                        // the one at the top of the screen, a positive one keeps that page. For
                        // example, scrollY 500 gives page 2 or page 1.
                        page = getScrollY() / height + (velocity < 0 ? 1 : 0);
                    }
                    mDragging = false;
                    // Clamps to the last page, which an upward fling on the last page would
                    // otherwise pass.
                    page = Math.min(page, mAdapter.getCount() - 1);
                    select(page);
                    smoothScrollTo(page * height);
                }
                mDragging = false;
                // The tracker goes back to the pool at the end of every gesture, whether it was
                // dragged or not.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // While there are pages every event is consumed, so the gesture keeps coming here after
        // the down.
        return true;
    }
}
