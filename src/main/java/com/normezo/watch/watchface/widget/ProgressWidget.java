/*
 * Stores a pushed fraction and, on each draw, clips a ring bitmap to a pie slice around the canvas
 * origin. getX and getY return 0, so the face places the ring by translating nowhere and the ring
 * is centred wherever the canvas origin already is.
 */
package com.normezo.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A ring bitmap, width pixels across and centred on the canvas origin, revealed as a pie slice
 * from startDegree over the pushed fraction (clamped to 0..1) of maxDegree.
 */
public class ProgressWidget extends AbsWatchFaceDataWidget {
    private Bitmap mProgress;
    private float mStartDegree;
    private float mMaxDegree;
    private RectF mBound;
    private float mFraction;
    private Path mClip = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ProgressWidget(Bitmap progress, float startDegree, float maxDegree, int width) {
        mProgress = progress;
        mStartDegree = startDegree;
        mMaxDegree = maxDegree;
        // The square is centred on the origin, so a width of 200 gives -100 to 100 on both axes.
        mBound = new RectF(-width / 2f, -width / 2f, width / 2f, width / 2f);
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        // Ignores dataType and clamps, so a pushed 1.5 is stored as 1.
        mFraction = Math.max(0f, Math.min(1f, (Float) args[0]));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a missing or recycled ring draws nothing.
        if (mProgress == null || mProgress.isRecycled()) {
            return;
        }
        canvas.save();
        float sweep = mFraction * mMaxDegree;
        // At 360 degrees or more the clip is skipped and the whole ring shows; for example, a
        // fraction of 1 with a maxDegree of 360.
        if (sweep < 360) {
            mClip.rewind();
            // Starting and closing at the centre turns the arc into a pie slice rather than a thin
            // chord region.
            mClip.moveTo(0, 0);
            mClip.arcTo(mBound, mStartDegree, sweep);
            mClip.close();
            canvas.clipPath(mClip);
        }
        // A null source rect scales the whole bitmap into the bound square.
        canvas.drawBitmap(mProgress, null, mBound, mPaint);
        // Restoring removes the clip, so later widgets on the same canvas are drawn unclipped.
        canvas.restore();
    }
}
