/*
 * Draws a 320-pixel round analog face. onPrepareResources loads the background, the graduation and
 * three hands from the saved config, falls back to bundled images, and sets their bounds. Each
 * frame then clips to the circle, draws the background and graduation, lets the base engine draw,
 * and rotates each hand about the centre. slptClockClass names the low-power service that mirrors
 * this face.
 */
package com.normezo.watch.watchface;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfig;

/**
 * Customisable analog face: background, graduation and time hands from the config saved under
 * its class name, with the defaults its low-power twin AnalogWatchFaceFifteenSlpt uses
 * (watchface_bg_analog_fifteen_0, graduation/06, timehand/04).
 */
public class AnalogWatchFaceFifteen extends AbstractWatchFace {
    @Override
    public Engine onCreateEngine() {
        notifyStatusBarPosition(35f);
        return new Engine();
    }

    /**
     * The drawables stay null until onPrepareResources sets them; onDrawAnalog needs the
     * background and graduation in place.
     */
    private class Engine extends AnalogEngine {
        private Drawable mBgDrawable;
        private Drawable mGraduation;
        private Drawable mHour;
        private Drawable mMinute;
        private Drawable mSeconds;
        private Path mClip = new Path();

        @Override
        protected void onDrawAnalog(Canvas canvas, float ss, float mm, float centerX, float centerY,
                                    float secondAngle, float minuteAngle, float hourAngle) {
            // Clips to the circle of radius 160 built in onPrepareResources, so the corners of
            // square images stay hidden.
            canvas.clipPath(mClip);
            mBgDrawable.draw(canvas);
            mGraduation.draw(canvas);
            // The base engine draws between the graduation and the hands, so whatever it paints
            // lies under the hands.
            super.onDrawAnalog(canvas, ss, mm, centerX, centerY, secondAngle, minuteAngle, hourAngle);
            drawHand(canvas, mHour, hourAngle, centerX, centerY);
            drawHand(canvas, mMinute, minuteAngle, centerX, centerY);
            drawHand(canvas, mSeconds, secondAngle, centerX, centerY);
        }

        /**
         * Turns the canvas by the angle about the centre and restores it afterwards, so each hand
         * starts from its upright bounds; a null hand is skipped.
         */
        private void drawHand(Canvas canvas, Drawable hand, float angle, float cx, float cy) {
            if (hand != null) {
                canvas.save();
                canvas.rotate(angle, cx, cy);
                hand.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        protected void onPrepareResources(Resources resource) {
            // A circle of radius 160 around (160, 160) exactly fills the 320 by 320 face.
            mClip.addCircle(160, 160, 160, Path.Direction.CCW);
            WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(getApplicationContext(),
                    AnalogWatchFaceFifteen.class.getName());
            // Stays null without a config, which selects the default hands below.
            WatchFaceConfig.TimeHand timeHand = null;
            if (config != null) {
                // As in the twin, types 1 (drawable) and 4 (custom file) give the background.
                if (config.getBgType() == 1 || config.getBgType() == 4) {
                    mBgDrawable = config.getBgDrawable();
                }
                mGraduation = config.getGraduation();
                timeHand = config.getTimeHand();
            }
            // Reached without a config or for other background types, which then show the default
            // image.
            if (mBgDrawable == null) {
                mBgDrawable = resource.getDrawable(R.drawable.watchface_bg_analog_fifteen_0);
            }
            mBgDrawable.setBounds(0, 0, 320, 320);
            // A config that gives no graduation falls back to the default asset here.
            if (mGraduation == null) {
                mGraduation = Util.decodeBitmapDrawableFromAssets(resource, "graduation/06/graduation.png");
            }
            mGraduation.setBounds(0, 0, 320, 320);
            if (timeHand != null) {
                mHour = timeHand.getHour();
                mMinute = timeHand.getMinute();
                mSeconds = timeHand.getSeconds();
            } else {
                mHour = Util.decodeBitmapDrawableFromAssets(resource, "timehand/04/hour.png");
                mMinute = Util.decodeBitmapDrawableFromAssets(resource, "timehand/04/minute.png");
                mSeconds = Util.decodeBitmapDrawableFromAssets(resource, "timehand/04/seconds.png");
            }
            for (Drawable hand : new Drawable[] {mHour, mMinute, mSeconds}) {
                if (hand != null) {
                    // Centred on the face at its own size, so it turns about its middle.
                    int left = 160 - hand.getIntrinsicWidth() / 2;
                    int top = 160 - hand.getIntrinsicHeight() / 2;
                    // Example: a 20 by 300 hand gets bounds from (150, 10) to (170, 310).
                    hand.setBounds(left, top, left + hand.getIntrinsicWidth(), top + hand.getIntrinsicHeight());
                }
            }
        }
    }

    @Override
    protected Class<? extends AbstractSlptClock> slptClockClass() {
        // The low-power twin that mirrors this face.
        return AnalogWatchFaceFifteenSlpt.class;
    }
}
