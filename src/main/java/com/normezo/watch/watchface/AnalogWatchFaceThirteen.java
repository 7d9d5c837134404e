/*
 * Renders an analog face in a 320 by 320 circle with a configurable background, a graduation
 * bitmap and three bitmap hands that turn about the centre. onPrepareResources reads the saved
 * config, picks the background, decodes the bitmaps and adds the data widgets. onDrawAnalog then
 * paints these each frame. onDestroy recycles the hand bitmaps. slptClockClass names the separate
 * low-power layout.
 */
package com.normezo.watch.watchface;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.AbsWatchFaceDataWidget;

import java.util.ArrayList;

import it.drbourbon.mywatchfaces.R;

/**
 * Fog.
 * Overlapping Hour Min Sec hands.
 */

public class AnalogWatchFaceThirteen extends AbstractWatchFace {
    @Override
    public Engine onCreateEngine() {
        // The status bar position is reported each time an engine is created, before the engine
        // exists.
        notifyStatusBarPosition(35.0f);

        return new Engine();
    }


    private class Engine extends AnalogEngine {

        /**
         * Bounded to 320 by 320. It comes from the config for background types 1 and 4, and
         * otherwise from a packaged resource.
         */
        private Drawable mBgDrawable;
        private Bitmap mGraduation;
        private Bitmap mHourBitmap;
        private Bitmap mMinBitmap;
        private Bitmap mSecBitmap;
        private Paint mBitmapPaint;
        private Path mClip = new Path(); // Circular clip path
        /**
         * Becomes true only when the config's background type is 4.
         */
        private boolean drawBgFog = false;

        private WatchFaceConfig config;

        @Override
        public void onDestroy() {
            // Each hand is recycled only if it is present and not already recycled, then nulled,
            // so a second onDestroy skips it; super.onDestroy runs last.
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
        protected void onDrawAnalog(Canvas canvas, float w, float h, float cx, float cy, float secsRot, float minsRot, float hrsRot) {
            // Clipping comes first, so the background, graduation, whatever super draws and all
            // hands stay inside the 160-radius circle built in onPrepareResources.
            canvas.clipPath(mClip);
            if (mBgDrawable != null) {
                mBgDrawable.draw(canvas);
            }

            canvas.drawBitmap(mGraduation, 0, 0, mBitmapPaint);

            // super draws before the hands, so its output sits underneath them.
            super.onDrawAnalog(canvas, w, h, cx, cy, secsRot, minsRot, hrsRot);

            // save the canvas state before we can begin to rotate it
            canvas.save();
            // Each hand is centred on (cx, cy) using integer halves of its size, e.g. a 20-wide
            // hand at cx=160 starts at x=150. save/restore undoes the rotation so the next hand
            // starts unrotated, and this hour, minute, second order leaves the second hand on top.
            canvas.rotate(hrsRot, cx, cy);
            canvas.drawBitmap(mHourBitmap, cx - mHourBitmap.getWidth() / 2,
                    cy - mHourBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();

            // save the canvas state before we can begin to rotate it
            canvas.save();
            canvas.rotate(minsRot, cx, cy);
            canvas.drawBitmap(mMinBitmap, cx - mMinBitmap.getWidth() / 2,
                    cy - mMinBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();

            // save the canvas state before we can begin to rotate it
            canvas.save();
            canvas.rotate(secsRot, cx, cy);
            canvas.drawBitmap(mSecBitmap, cx - mSecBitmap.getWidth() / 2,
                    cy - mSecBitmap.getHeight() / 2, mBitmapPaint);
            canvas.restore();
        }

        @Override
        protected void onPrepareResources(Resources res) {

            mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            // Centre (160,160) and radius 160 fill exactly the 320 by 320 bounds used for the
            // background.
            mClip.addCircle(160, 160, 160, Path.Direction.CCW);

            config = WatchFaceConfig.getWatchFaceConfig(getApplicationContext(), AnalogWatchFaceThirteen.class.getName());
            if (config != null) {
                // Types 1 and 4 both take the config's drawable; any other type leaves it null so
                // the packaged fallback below applies.
                switch (config.getBgType()) {
                    case 1:
                        mBgDrawable = config.getBgDrawable();
                        break;
                    case 4:
                        mBgDrawable = config.getBgDrawable();
                        drawBgFog = true;
                        break;
                    default:
                        break;
                }
            }

            // This also covers a config that supplied a null drawable.
            if (mBgDrawable == null) {
                mBgDrawable = res.getDrawable(R.drawable.watchface_bg_analog_thirteen);
            }
            mBgDrawable.setBounds(0, 0, 320, 320);

            mGraduation = BitmapFactory.decodeResource(res, R.drawable.watchface_default_graduation);
            mHourBitmap = BitmapFactory.decodeResource(res, R.drawable.watchface_default_hour);
            mMinBitmap = BitmapFactory.decodeResource(res, R.drawable.watchface_default_minute);
            mSecBitmap = BitmapFactory.decodeResource(res, R.drawable.watchface_default_second);

            ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> widgets = null;
            if (config != null) {
                widgets = config.getDataWidgets();
            }
            if (widgets == null) {
                widgets = new ArrayList<WatchFaceConfigTemplate.DataWidgetConfig>();
            }
            // With no configured widgets, one default entry is added. The SLPT layout adds the
            // same entry, so keep the two in step.
            if (widgets.size() < 1) {
                //初始化默认 thirteen
                widgets.add(new WatchFaceConfigTemplate.DataWidgetConfig(
                        3, 6, 110 , 222-128, 0, null, null));
            }
            for (int i = 0; i < widgets.size(); i++) {
                AbsWatchFaceDataWidget absWidget = getDataWidget(res, widgets.get(i));
                // Entries for which getDataWidget returns null are skipped.
                if (absWidget != null) {
                    addWidget(absWidget);
                }
            }
        }
    }

    /**
     * Ties this face to its low-power layout class.
     */
    @Override
    protected Class<? extends AbstractSlptClock> slptClockClass() {
        return AnalogWatchFaceThirteenSlpt.class;
    }
}
