/*
 * Full-power tenth analog face built from four bundled bitmaps: a background at the origin, with
 * hour, minute and second hands rotated about the centre on top. Bitmaps and paint are created in
 * onPrepareResources, drawn each frame by onDrawAnalog and recycled in onDestroy, so drawing
 * belongs between those calls. It reads no saved config; slptClockClass links it to
 * AnalogWatchFaceTenSlpt for low-power mode.
 */
package com.normezo.watch.watchface;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class AnalogWatchFaceTen extends AbstractWatchFace {
    @Override
    public Engine onCreateEngine() {
    	notifyStatusBarPosition(52.7f);
        return new Engine();
    }

    private class Engine extends AnalogEngine {
        private Bitmap mHourBitmap;
        private Bitmap mMinBitmap;
        private Bitmap mSecBitmap;

        private Bitmap mBgBitmap;

        /**
         * One paint, built in onPrepareResources, is used for the background and all three hands.
         */
        private Paint mBitmapPaint;

        private Engine() {
        }

        @Override
        public void onDestroy() {
            // The null and isRecycled guards make repeated destroy calls do nothing extra. Fields
            // are nulled after recycling, and the base onDestroy runs last.
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
                mBgBitmap = null;
            }

            if (mHourBitmap != null && !mHourBitmap.isRecycled()) {
                mHourBitmap.recycle();
                mHourBitmap = null;
            }

            if (mMinBitmap != null && !mMinBitmap.isRecycled()) {
                mMinBitmap.recycle();
                mMinBitmap = null;
            }

            if (mSecBitmap != null && !mSecBitmap.isRecycled()) {
                mSecBitmap.recycle();
                mSecBitmap = null;
            }

            super.onDestroy();
        }

        @Override
        protected void onDrawAnalog(Canvas canvas, float ss, float mm, float centerX,
                float centerY, float secondAngle, float minuteAngle, float hourAngle) {

            canvas.save();
            // The background is placed unscaled at the origin; no transform is applied between
            // save and restore.
            canvas.drawBitmap(mBgBitmap, 0, 0, mBitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.rotate(hourAngle, centerX, centerY);
            // The hand is drawn with its middle on the centre, then the canvas rotation turns it.
            // For example, a 30x280 hand at centre (160, 160) lands at (145, 20) before rotating.
            canvas.drawBitmap(mHourBitmap, centerX - mHourBitmap.getWidth() / 2, centerY
                    - mHourBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.rotate(minuteAngle, centerX, centerY);
            canvas.drawBitmap(mMinBitmap, centerX - mMinBitmap.getWidth() / 2, centerY
                    - mMinBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.rotate(secondAngle, centerX, centerY);
            canvas.drawBitmap(mSecBitmap, centerX - mSecBitmap.getWidth() / 2, centerY
                    - mSecBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();
        }

        @Override
        protected void onPrepareResources(Resources resource) {
            // These flags turn on anti-aliasing, dithering and bitmap filtering, which smooth the
            // rotated hand images.
            mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

            mBgBitmap = BitmapFactory.decodeResource(resource, R.drawable.watchface_bg_analog_ten_0);
            mHourBitmap = BitmapFactory.decodeResource(resource, R.drawable.watchface_hour_analog_ten_1);
            mMinBitmap = BitmapFactory.decodeResource(resource, R.drawable.watchface_min_analog_ten_2);
            mSecBitmap = BitmapFactory.decodeResource(resource, R.drawable.watchface_sec_analog_ten_3);
        }
    }

    @Override
    protected Class<? extends AbstractSlptClock> slptClockClass() {
        return AnalogWatchFaceTenSlpt.class;
    }

}
