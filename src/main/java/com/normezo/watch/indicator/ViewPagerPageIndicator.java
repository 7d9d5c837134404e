/*
 * Draws ViewPager page dots along an arc just inside the largest circle that fits the view, for
 * round screens. setViewPager registers this view as the pager's listener and reads the page
 * count; requestLayout then lets onLayout derive the centre, radius and angles, and onDraw caches
 * each dot's position from them. The page-change callbacks update the selected page and drag
 * offset that onDraw reads. showIndicator turns drawing on and starts an entry animation whose
 * value onDraw turns into staggered slide and fade.
 */
package com.normezo.watch.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.view.SimpleAnimatorListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.normezo.watch.ui.R;
import com.normezo.watch.utils.Gloable;

/**
 * Nothing is drawn until showIndicator(true) has been called.
 */
public class ViewPagerPageIndicator extends View implements ViewPager.OnPageChangeListener {

    public static final boolean DEBUG = Gloable.DEBUG;

    /**
     * Focused is used for the selected dot and the moving drag dot, normal for every other dot.
     */
    private int mColorFocused;
    private int mColorNormal;
    /**
     * mIndicatorRadius 普通位置半径大小（除开聚焦半径）
     * mIndicatorRadiusFocused 聚焦点大小
     * mIndicatorCenterDistance 指示点中心距离
     */
    private float mIndicatorRadius, mIndicatorRadiusFocused, mIndicatorCenterDistance;

    /**
     * The index, times 90, is added to every dot angle, so each value turns the arc a quarter turn
     * from the top. Traced through circleX and circleY, page 0 sits at the left on TOP and BOTTOM
     * and at the top on RIGHT and LET.
     */
    public enum Orientation {
        LET(3), TOP(0), RIGHT(1), BOTTOM(2);

        private int mIndex;

        private int getIndex() {
            return mIndex;
        }

        private Orientation(int iIndex) {
            this.mIndex = iIndex;
        }

    }

    private PagerAdapter mPagerAdapter;

    private ViewPager mViewPager;

    /**
     * Drives the dot count, the arc length in onLayout and the animation length in showIndicator.
     */
    private int mNumPages;

    /**
     * mSelectedPage 每次选中项目
     */
    private int mSelectedPage;

    private Paint mPaint;

    /**
     * Starts as TOP; onDraw recomputes the cached positions whenever this differs from
     * mLastOrientation.
     */
    private Orientation mCurrentOrientation = Orientation.TOP;

    private Orientation mLastOrientation = mCurrentOrientation;

    /**
     * setoff    偏移 0~1
     * mArc_Angle      总的弧形角度
     * mStartAngle  开始角度
     * every_ArcAngle  每个指示点的 间隔角度
     * mAllArc 总的弧度
     * <p/>
     * 定义指示点圆的分布
     * <p/>
     * center_X  中心点X
     * center_Y  中心点Y
     * circle_X  指示点X坐标
     * circle_Y  指示点Y坐标
     * circle_Radius  圆弧半径
     */
    public float mSetoff = 0;
    public float mArc_Angle, mStartAngle, mEvery_ArcAngle, mAllArc;
    /**
     * The centre, radius and angles are set in onLayout; positions computed before the first
     * layout use zeros.
     */
    float mCenterX, mCenterY;
    float mCircle_Radius;
    /**
     * Cached resting positions, one per page, rebuilt in onDraw when mDirty is set or the
     * orientation changes.
     */
    float[] mCircle_X;
    float[] mCirlce_Y;
    /**
     * 是否更新
     * 是否显示
     * 是否滑动
     */
    private boolean mDirty = true;
    private boolean isShow = false;
    private boolean isScroll;

    /**
     * mAniationYOffset 动画Y方向偏移量
     * mDelta 每个点动画的错开量
     */
    private int mAniationYOffset = 10;
    private int mDelta = 5;

    /**
     * Animates an int from 0 to mAniationYOffset + mNumPages * mDelta; onDraw reads the current
     * value while it runs.
     */
    private ValueAnimator mIndicatorAnimator;

    private final Rect dirtyRect = new Rect();

    private void init() {
        mPaint = new Paint();
        // antiAlias
        mPaint.setAntiAlias(true);
        // style fill
        mPaint.setStyle(Paint.Style.FILL);
        mColorFocused = getResources().getColor(R.color.cw_page_indicator_focused);
        mColorNormal = getResources().getColor(R.color.cw_page_indicator);
        mPaint.setColor(mColorNormal);

        mIndicatorRadius = getResources().getDimension(R.dimen.indicator_radius);
        mIndicatorRadiusFocused = getResources().getDimension(R.dimen.indicator_radius_focused);
        mIndicatorCenterDistance = getResources().getDimension(R.dimen.indicator_center_distance);

    }


    public ViewPagerPageIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance has its paint, sizes and animator
     * before it is laid out.
     */
    public ViewPagerPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAnimation();
    }

    private void initAnimation() {
        mIndicatorAnimator = new ValueAnimator();
        mIndicatorAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationComplete(Animator animation) {
                super.onAnimationComplete(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Each frame repaints the strip so onDraw picks up the new animated value.
        mIndicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate(dirtyRect);
            }
        });
    }


    /**
     * requestLayout makes onLayout recompute the arc for the new count, and mDirty makes onDraw
     * rebuild the cached positions after that.
     */
    private void setPageCount(int pageCount) {
        mDirty = true;
        mNumPages = pageCount;
        if (DEBUG) {
            Log.d("scroll", "setPageCount page numbers :" + pageCount);
        }
        requestLayout();
        invalidate(dirtyRect);
    }

    /**
     * Places dot i on a circle of radius circle_Radius - radius, so the dot's edge touches the
     * outer circle instead of crossing it. num_Ang moves the dot by that fraction of a step, which
     * is how the drag dot slides between two resting dots.
     */
    public static float circleX(float circle_Radius, int i, float radius,
                                float start_Angle, float cen_x, float every_ArcAngle,
                                Orientation orientation, float num_Ang) {
        // Example: 3 pages, 20 px spacing and a 100 px radius give a 22.9 degree arc, so TOP dots
        // sit at 78.5, 90 and 101.5 degrees.
        float angle = orientation.getIndex() * 90.0f + start_Angle + i * every_ArcAngle + num_Ang * every_ArcAngle;
        float result = (circle_Radius - radius) * (float) Math.cos(angle * Math.PI / 180);
        // Layout gives a start angle of 90 or more only when the arc angle is zero or negative, as
        // with a single page. On the BOTTOM the cosine sign is flipped so page 0 stays on the left
        // instead of the right.
        if (start_Angle >= 90) {
            if (orientation == Orientation.BOTTOM) {
                return cen_x - result;
            } else {
                return cen_x + result;
            }
        } else {
            if (orientation == Orientation.BOTTOM) {
                return cen_x + result;
            } else {
                return cen_x - result;
            }
        }


    }

    public static float circleY(float circle_Radius, int i, float radius,
                                float start_Angle, float cen_y, float every_ArcAngle,
                                Orientation orientation, float num_Ang) {
        float angle = orientation.getIndex() * 90.0f + start_Angle + i * every_ArcAngle + num_Ang * every_ArcAngle;

        if (Gloable.DEBUG) {
            Log.i("scroll", "  num_Ang" + (angle));
            Log.i("scroll", "  setoff*every_ArcAngle" + (num_Ang * every_ArcAngle));
        }

        // Screen y grows downward, so the sine is subtracted to put angles near 90 at the top. LET
        // adds it instead, which keeps page 0 at the top of the left side.
        float result = (float) Math.sin(angle * Math.PI / 180) * (circle_Radius - radius);
        if (orientation == Orientation.LET) {
            return cen_y + result;
        } else {
            return cen_y - result;
        }


    }

    /**
     * arrayX 计算每个指示点的X坐标
     */
    public float[] arrayX(float circle_Radius, int num, float indicatorRadius, float startAngle, float everyArcAngle) {
        float[] result = new float[num];
        for (int i = 0; i < num; i++) {
            result[i] = ViewPagerPageIndicator.circleX(circle_Radius, i, indicatorRadius, startAngle, mCenterX, everyArcAngle,
                    mCurrentOrientation, 0.0f);
        }
        return result;
    }

    /**
     * Resting y positions with no drag offset, in page order; onDraw shifts these entries only
     * while a frame is being drawn.
     */
    public float[] arrayY(float circle_Radius, int num, float indicatorRadius, float startAngle, float everyArcAngle) {
        float[] result = new float[num];
        for (int i = 0; i < num; i++) {
            result[i] = ViewPagerPageIndicator.circleY(circle_Radius, i, indicatorRadius, startAngle, mCenterY, everyArcAngle,
                    mCurrentOrientation, 0.0f);
            if (Gloable.DEBUG) {
                Log.i("scroll", "  circle_Y[i]            :" + result[i]);
            }
        }
        return result;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (isShow) {
            super.onDraw(canvas);
            // The positions depend on layout values, so they are rebuilt after any layout, page
            // count or orientation change and otherwise reused.
            if (mCurrentOrientation != mLastOrientation || mCircle_X == null || mCirlce_Y == null || mDirty) {
                mDirty = false;
                mLastOrientation = mCurrentOrientation;
                mCircle_X = arrayX(mCircle_Radius, mNumPages, mIndicatorRadius, mStartAngle, mEvery_ArcAngle);
                mCirlce_Y = arrayY(mCircle_Radius, mNumPages, mIndicatorRadius, mStartAngle, mEvery_ArcAngle);
            }
            /**
             * drawCircle(float cx, float cy, float radius, Paint paint)
             * cx 中心点
             * mNumPages 指示点
             */
            for (int i = 0; i < mNumPages; i++) {
                // While the pager is being dragged, no resting dot is focused; the moving dot
                // drawn after the loop shows the focus.
                if (i == mSelectedPage && !isScroll) {
                    mPaint.setColor(mColorFocused);
                } else {
                    mPaint.setColor(mColorNormal);
                }
                // The animation runs only after showIndicator(true) and gives each dot a staggered
                // slide and fade.
                if (mIndicatorAnimator.isRunning()) {
                    int max = mAniationYOffset + mNumPages * mDelta;
                    // b1 and d1 scale the animated value to an alpha of 255 at the end. With 3
                    // pages, max is 25, b1 is 10 and d1 is 5, so the focused dot reaches 10 * 25 +
                    // 5 = 255 and the others reach 10 * 25 / 3 + 5 = 88.
                    int b1 = 255 / max;
                    int d1 = 255 % max;
                    int valueInt = (Integer) mIndicatorAnimator.getAnimatedValue();

                    if (i == mSelectedPage && !isScroll) {
                        mPaint.setColor(mColorFocused);
                        mPaint.setAlpha(b1 * valueInt + d1);
                        if (DEBUG) {
                            Log.i("scroll", "alpha  is " + (b1 * valueInt + d1));
                        }
                    } else {
                        mPaint.setColor(mColorNormal);
                        mPaint.setAlpha(b1 * valueInt / 3 + d1);
                    }

                    // Dot i stays hidden until the value passes mDelta * i, so dots appear one
                    // after another 5 units apart.
                    if (valueInt - mDelta * i > 0) {
                        float oldValue = mCirlce_Y[i];
                        // The dot is drawn up to mAniationYOffset pixels below its resting place
                        // and rises as the value grows. For example, dot 2 at value 15 is 10 - (15
                        // - 10) = 5 px low, and it rests from value 20 on.
                        mCirlce_Y[i] += Math.max(0, mAniationYOffset - (valueInt - mDelta * i));
                        canvas.drawCircle(
                                mCircle_X[i],
                                mCirlce_Y[i],
                                mIndicatorRadius,
                                mPaint);
                        // The cached y is put back so the shift never builds up across frames.
                        mCirlce_Y[i] = oldValue;
                    }

                } else {
                    canvas.drawCircle(
                            mCircle_X[i],
                            mCirlce_Y[i],
                            mIndicatorRadius,
                            mPaint);
                    if (Gloable.DEBUG) {
                        Log.i("scroll", " mCircle_X[i]            :" + mCircle_X[i] + "     mCirlce_Y[i]  :" + mCirlce_Y[i]);
                    }
                }
            }

            if (isScroll) {
                // The drag dot sits at mSelectedPage plus mSetoff steps. Example: position 1 with
                // offset 0.5 draws it halfway between dots 1 and 2.
                mPaint.setColor(mColorFocused);

                //计算当前位置
                float scrollX = circleX(mCircle_Radius, mSelectedPage, mIndicatorRadius, mStartAngle, mCenterX, mEvery_ArcAngle, mCurrentOrientation, mSetoff);
                float scrollY = circleY(mCircle_Radius, mSelectedPage, mIndicatorRadius, mStartAngle, mCenterY, mEvery_ArcAngle, mCurrentOrientation, mSetoff);
                if (Gloable.DEBUG) {
                    Log.i("scroll", " scrollY             :" + scrollY);
                }
                canvas.drawCircle(scrollX, scrollY, mIndicatorRadius, mPaint);
            }

        }


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The halves are computed in int arithmetic before widening, so a 201 px content width
        // with no padding gives 100.
        float halfWidth = ((right - left) - (getPaddingLeft() + getPaddingRight())) / 2;
        float halfHeight = ((bottom - top) - (getPaddingBottom() + getPaddingTop())) / 2;
        // The centre in the view's own coordinates, which onDraw's canvas uses.
        mCenterX = (right - left) / 2;
        mCenterY = (bottom - top) / 2;
        // The smaller half keeps the circle inside both the content width and the content height.
        mCircle_Radius = Math.min(halfWidth, halfHeight);
        mAllArc = (mNumPages - 1) * mIndicatorCenterDistance;
        // This converts arc length to degrees, 180 * mAllArc / (pi * radius), so the dots keep
        // mIndicatorCenterDistance apart along the curve.
        mArc_Angle = 2 * 180 * mAllArc / 2 / mCircle_Radius / (float) Math.PI;
        // Starting half the arc before 90 degrees centres the dots on the top of the circle,
        // before the orientation turn is added.
        mStartAngle = 90 - mArc_Angle / 2;
        // A single page has no step between dots.
        mEvery_ArcAngle = mNumPages > 1 ? mArc_Angle / (mNumPages - 1.0f) : 0;
        if (Gloable.DEBUG) {
            Log.d("scroll", "onLayout  mNumPages :" + mNumPages + "   mStartAngle :" + mStartAngle + "    mEvery_ArcAngle :" + mEvery_ArcAngle);

        }
        mDirty = true;
        // Every invalidate in this class repaints only this 18-pixel-tall strip starting at the
        // top edge, in the view's own coordinates.
        dirtyRect.set(0, 0, right - left, 18);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only dragging and idle change the flag; settling keeps the current value.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScroll = true;
            if (Gloable.DEBUG) {
                Log.d("scroll", "isScroll :" + isScroll);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once the pager settles, the fixed dots show the focus again.
            isScroll = false;
            invalidate(dirtyRect);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page whose left edge is showing and the offset runs from 0 to 1 towards
        // the next page, which is what circleX and circleY expect for the drag dot.
        mSetoff = positionOffset;
        mSelectedPage = position;
        invalidate(dirtyRect);
    }


    @Override
    public void onPageSelected(int position) {
        mSelectedPage = position;
        invalidate(dirtyRect);
    }


    /**
     * Passing null clears the count. Passing the pager already held does nothing, so the count is
     * not reread.
     */
    public void setViewPager(ViewPager viewPager) {
        // The old pager stops reporting to this view.
        if (mViewPager != null && viewPager != mViewPager) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (viewPager == null) {
            mViewPager = null;
            setPageCount(0);
        } else {
            if (viewPager != mViewPager) {
                mViewPager = viewPager;
                // support-v4 r7 has one page-change listener per pager and no public adapter
                // observer, so the page count is read here once.
                mViewPager.setOnPageChangeListener(this);

                // The pager needs its adapter before this call, otherwise a RuntimeException is
                // thrown.
                mPagerAdapter = mViewPager.getAdapter();
                if (mPagerAdapter == null) {
                    throw new RuntimeException("should call ViewPager.setAdpater before setViewPager");
                }

                setPageCount(mPagerAdapter.getCount());
                mSelectedPage = mViewPager.getCurrentItem();
            }
        }
    }

    /**
     * Repeating the current state returns at once. With zero pages the flag is still stored, but
     * there is no animation and no repaint.
     */
    public void showIndicator(boolean show) {
        if (isShow == show) {
            return;
        }
        isShow = show;
        if (mNumPages == 0) {
            return;
        }

        if (isShow) {
            if (DEBUG) {
                Log.i("scroll", "mNumPages :" + mNumPages);
            }

            // Cancelling first lets a new show restart the animation from 0 even if one is still
            // running.
            mIndicatorAnimator.cancel();

            int max = mAniationYOffset + mNumPages * mDelta;
            mIndicatorAnimator.setIntValues(0, max);
            // Each extra page adds 300 ms, and the decelerating curve slows the motion near the
            // end.
            mIndicatorAnimator.setDuration(300 * mNumPages);
            mIndicatorAnimator.setInterpolator(new DecelerateInterpolator(2.5f));
            mIndicatorAnimator.start();
        }

        invalidate(dirtyRect);
    }
}
