/*
 * Shows a step count as digit bitmaps over an arc progress bar, delegating the drawing to a
 * TextWidget and a ProgressWidget. An update of type 1 stores the count, forwards it to the text
 * widget as type 0, then pushes the count divided by the step target to the progress widget.
 * onDraw paints the arc first, then shifts the canvas by the text offset for the digits and shifts
 * it back so later drawing is unaffected.
 */
package com.normezo.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class StepProgressTextWidget extends AbsWatchFaceDataWidget {
    private int mCenterX,mCenterY;
    private TextWidget mTextWidget;
    private ProgressWidget mProgressWidget;
    private int mTextX,mTextY;
    private int mStepCount = 0;
    /**
     * Default target: a count of 4000 gives a fraction of 0.5. A new target from
     * setTotalStepTarget only shows after the next data update.
     */
    private int mTotalStepTarget = 8000;

    public StepProgressTextWidget(int centerX, int centerY, int textX, int textY, Bitmap[] nums, Bitmap progress, float startDegree, float maxDegree, int width) {
        mCenterX = centerX;
        mCenterY = centerY;
        mTextX = textX;
        mTextY = textY;
        mProgressWidget = new ProgressWidget(progress,startDegree,maxDegree,width);
        mTextWidget = new TextWidget(nums);
    }


    @Override
    public int getDataType() {
        return 1;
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
        if (dataType==1){
            mStepCount = (int)args[0];
            mTextWidget.onDataUpdate(0,mStepCount);
            updateProgress();
        }
    }

    private void updateProgress() {
        // A target of zero or less skips the update, so no infinite or NaN fraction reaches the
        // arc, which keeps its last value.
        if(mTotalStepTarget > 0) {
            mProgressWidget.onDataUpdate(0, mStepCount* 1.0f / mTotalStepTarget);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mProgressWidget != null)
            mProgressWidget.onDraw(canvas);
        if (mTextWidget != null){
            canvas.translate(mTextX, mTextY);
            mTextWidget.onDraw(canvas);
            canvas.translate(-mTextX, -mTextY);
        }
    }

    public void setTotalStepTarget(int target ){
        mTotalStepTarget = target;
    }
}
