package com.normezo.watch.scrollbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;

import com.normezo.watch.common.widget.VerticalViewPager;

/**
 * Scroll bar for the round screen: an arc along the right edge, a dim track with a bright thumb
 * whose length and place follow the page count and the scroll offset.
 */
public class ArcScrollbarHelper {
    /** Degrees of the track, centred on three o'clock. */
    private static final float SWEEP = 60f;
    /**
     * The gap in pixels between the view edge and the arc's oval.
     */
    private static final float INSET = 6f;

    public static void setArcScrollBarDrawable(final VerticalViewPager pager) {
        pager.getOverlay().add(new Drawable() {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final RectF mOval = new RectF();

            @Override
            public void draw(Canvas canvas) {
                PagerAdapter adapter = pager.getAdapter();
                int height = pager.getHeight();
                // There is no bar for a single page or before layout. This also keeps the division
                // by height below from being by zero.
                if (adapter == null || adapter.getCount() < 2 || height == 0) {
                    return;
                }
                // The overlay scrolls with the pages, so the arc is placed at the scroll offset.
                int top = pager.getScrollY();
                mOval.set(INSET, top + INSET, pager.getWidth() - INSET, top + height - INSET);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(4f);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setColor(0x50FFFFFF);
                // Angle 0 is three o'clock and angles grow clockwise, so the track runs from -30
                // to +30 degrees.
                canvas.drawArc(mOval, -SWEEP / 2, SWEEP, false, mPaint);
                // Worked example: 4 pages give a 15 degree thumb. At page 2 (top = 2 * height) it
                // starts at -30 + 30 = 0 degrees.
                float thumb = SWEEP / adapter.getCount();
                mPaint.setColor(0xFFFFFFFF);
                canvas.drawArc(mOval, -SWEEP / 2 + thumb * top / height, thumb, false, mPaint);
            }

            @Override
            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                mPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
