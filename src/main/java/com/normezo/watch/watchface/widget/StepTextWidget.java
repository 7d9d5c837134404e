/*
 * Draws a step count as a row of digit bitmaps centred horizontally on the canvas origin. Updates
 * of data type 1 set the count, and onDraw renders it.
 */
package com.normezo.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StepTextWidget extends AbsWatchFaceDataWidget {
    private int mStepCount;
    private int mCenterX,mY;
    private int mFontWidth = 0;


    private Bitmap[] NUMS;
    private Paint mGPaint;

    public StepTextWidget(int centerX, int y, Bitmap[] nums) {
        mCenterX = centerX;
        mY = y;

        NUMS = nums;
        // The glyph width comes from the digit-0 bitmap, and only when exactly ten glyphs are
        // given. Otherwise it stays 0 and onDraw draws nothing.
        if (NUMS != null && NUMS.length == 10 && NUMS[0] != null) {
            mFontWidth = NUMS[0].getWidth();
        }


        mGPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mGPaint.setStyle(Paint.Style.STROKE);
        mGPaint.setStrokeWidth(17);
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
        return mY;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        if (dataType==1){
            mStepCount = (int)args[0];
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (mFontWidth > 0) {
            String textToDraw = String.valueOf(mStepCount);
            int length = textToDraw.length();
            // Starts the row half its total width left of the origin: three digits 20 pixels wide
            // span -30 to 30.
            int padding = -mFontWidth * length / 2;
            for (int i = 0; i < length; i++) {
                // Subtracting '0' turns each character into its glyph index in NUMS.
                int n = textToDraw.charAt(i) - '0';
                int xOffset = i * mFontWidth + padding;
                canvas.drawBitmap(NUMS[n], xOffset, 0f, mGPaint);
            }
        }
    }
}
