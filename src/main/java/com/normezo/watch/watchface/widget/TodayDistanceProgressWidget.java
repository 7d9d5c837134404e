/*
 * Reveals a ring bitmap as a pie slice that grows with today's distance. Each update of type 2
 * rebuilds a clip path: an arc over the bitmap's bounds from the start angle, sweeping a share of
 * the maximum angle, closed back to the origin. onDraw treats the canvas origin as the centre,
 * clips to that path, and draws the bitmap centred on it.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class TodayDistanceProgressWidget extends AbsWatchFaceDataWidget {
    private int mCenterX, mCenterY;
    private int mWidth, mHeight;
    /**
     * Without a bitmap this stays an empty rectangle, and updates add an empty arc.
     */
    private RectF mBound = new RectF();
    private Paint mGPaint;
    private Bitmap mProgress;
    private float mStartDegree;
    private float mMaxDegree;
    private float mProgressDegreeToday;

    /**
     * Rebuilt on each update and empty before the first, so nothing shows until distance data
     * arrives.
     */
    private Path mClipPathBig = new Path();

    private float mLeft, mTop;

    public TodayDistanceProgressWidget(Resources resources, int centerX, int centerY, Bitmap progress, float startDegree, float maxDegree) {
        mCenterX = centerX;
        mCenterY = centerY;

        mStartDegree = startDegree;
        mMaxDegree = maxDegree;
        mProgress = progress;
        if (mProgress != null) {
            mWidth = mProgress.getWidth();
            mHeight = mProgress.getHeight();
            mLeft = -0.5f * mWidth;
            mTop = -0.5f * mHeight;
            // Stays empty without a bitmap; then updates add an empty arc.
            mBound = new RectF(-0.5f * mWidth, -0.5f * mHeight, 0.5f * mWidth, 0.5f * mHeight);
        }

        mGPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mGPaint.setStyle(Paint.Style.STROKE);
        mGPaint.setStrokeWidth(17);
    }


    @Override
    public int getDataType() {
        return 2;
    }

    @Override
    public int getX() {
        return mCenterX;
    }

    @Override
    public int getY() {
        return mCenterY;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        if (dataType==2){
            double todayDistance = (double) args[0];
            updateSportTodayDistance(todayDistance);
        }
    }

    private void updateSportTodayDistance(double todayDistance) {
        // The distance over 3, capped at 1, scales the maximum sweep: 1.5 with a 300-degree
        // maximum sweeps 150 degrees.
        if (todayDistance > .0f) {
            mProgressDegreeToday = (float) (Math.min(todayDistance / (float) 3, 1.0f) * mMaxDegree);
        } else {
            mProgressDegreeToday = .0f;
        }
        // rewind clears the old slice but keeps the path's storage for reuse.
        mClipPathBig.rewind();
        mClipPathBig.addArc(mBound, mStartDegree, mProgressDegreeToday);
        // The line back to the origin turns the arc into a pie slice, so the clip covers the area
        // from the ring to the centre.
        mClipPathBig.lineTo(0,0);
        mClipPathBig.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mProgress != null && !mProgress.isRecycled()) {
            // save and restore limit the clip to this one bitmap draw, so later drawing on the
            // canvas is not clipped.
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            {
                canvas.clipPath(mClipPathBig);
                canvas.drawBitmap(mProgress, mLeft, mTop, mGPaint);
            }
            canvas.restore();
        }

    }
}
