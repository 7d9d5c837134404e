/*
 * Uses the same digit-bitmap rendering as the step text widget but has no position of its own. The
 * caller translates the canvas before onDraw, and the value is taken from every update whatever
 * its type.
 */
package com.normezo.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextWidget extends AbsWatchFaceDataWidget {
    private int mStepCount;
    private int mFontWidth = 0;


    private Bitmap[] NUMS;
    private Paint mGPaint;

    public TextWidget(Bitmap[] nums) {

        NUMS = nums;
        if (NUMS != null && NUMS.length == 10 && NUMS[0] != null) {
            mFontWidth = NUMS[0].getWidth();
        }
        mGPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mGPaint.setStyle(Paint.Style.STROKE);
        mGPaint.setStrokeWidth(17);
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
        // dataType is ignored, and args[0] is read as an int.
        mStepCount = (int)args[0];
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFontWidth > 0) {
            String textToDraw = String.valueOf(mStepCount);
            int length = textToDraw.length();
            // The left edge sits at minus half the string width: for "1234" with 10-pixel glyphs
            // the digits go at -20, -10, 0 and 10.
            int padding = -mFontWidth * length / 2;
            for (int i = 0; i < length; i++) {
                int n = textToDraw.charAt(i) - '0';
                int xOffset = i * mFontWidth + padding;
                canvas.drawBitmap(NUMS[n], xOffset, 0f, mGPaint);
            }
        }
    }
}
