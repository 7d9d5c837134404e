/*
 * Full-power version of the fourteenth analog face. Once, in onPrepareResources, the engine builds
 * a circular clip, background and graduation drawables, three hand drawables and the data widgets,
 * each from the saved WatchFaceConfig when it supplies one and from bundled resources or assets
 * otherwise. On each frame, onDrawAnalog clips to the circle and paints the background, the
 * graduation, whatever the base engine draws, and then the three hands rotated about the centre.
 * onPrepareResources must run before the first draw, because until then the clip path is empty.
 * slptClockClass pairs the face with AnalogWatchFaceFourteenSlpt, which reads the same config.
 */
package com.normezo.watch.watchface;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.AbsWatchFaceDataWidget;

import java.util.ArrayList;

public class AnalogWatchFaceFourteen extends AbstractWatchFace {
    @Override
    public Engine onCreateEngine() {
    	notifyStatusBarPosition(35f);
        return new Engine();
    }

    /**
     * Fields are filled by onPrepareResources and read on every onDrawAnalog call; a hand left
     * null by the config is simply not drawn.
     */
    private class Engine extends AnalogEngine {
        private Drawable mHour;
        private Drawable mMinute;
        private Drawable mSeconds;
        private Drawable mBgDrawable;
        private Drawable mGraduation;
        private Path mClip;
        private WatchFaceConfig config;
        /**
         * Set true only when the configured background type is 4.
         */
        private boolean drawBgFog = false;
        
        private Engine() {
            // The clip path starts empty here and gets its circle in onPrepareResources.
            mClip = new Path();
        }

        @Override
        protected void onDrawAnalog(Canvas canvas, float ss, float mm,
                float centerX, float centerY, float secondAngle, float minuteAngle,
                float hourAngle) {

            // Clipping first keeps all later drawing, the base class's included, inside the round
            // 320 px dial.
            canvas.clipPath(mClip);
            
            if(mBgDrawable != null) {
                mBgDrawable.draw(canvas);
            }
            
            if(mGraduation != null)
                mGraduation.draw(canvas);
            // Called after the dial and graduation but before the hands, so whatever the base
            // engine paints lies between them.
            super.onDrawAnalog(canvas, ss, mm, centerX, centerY, secondAngle, minuteAngle,
                    hourAngle);
            
            if(mHour != null) {
                // Each hand gets its own save, rotate, restore so its rotation does not carry into
                // the next. Its bounds already centre it, so rotating about the centre spins it in
                // place.
                canvas.save();
                canvas.rotate(hourAngle, centerX, centerY);
                mHour.draw(canvas);
                canvas.restore();
            }
            
            if(mMinute != null) {
                canvas.save();
                canvas.rotate(minuteAngle, centerX, centerY);
                mMinute.draw(canvas);
                canvas.restore();
            }
            
            if(mSeconds != null) {
                canvas.save();
                canvas.rotate(secondAngle, centerX, centerY);
                mSeconds.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        protected void onPrepareResources(Resources resource) {
        	
            // A circle centred at (160, 160) with radius 160, the largest that fits the 320x320
            // face.
            mClip.addCircle(320/2, 320/2, 320/2, Path.Direction.CCW);
            WatchFaceConfigTemplate.DataWidgetConfig dataWidgetConfig;
            config = WatchFaceConfig.getWatchFaceConfig(getApplicationContext(), AnalogWatchFaceFourteen.class.getName());
            if(config != null) {
                // Types 1 and 4 both take the config's drawable, and type 4 also sets drawBgFog. A
                // null config, another type, or a null drawable leaves the default below to fill
                // in.
                switch(config.getBgType()) {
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
            if(mBgDrawable == null) {
                mBgDrawable = resource.getDrawable(R.drawable.watchface_default_fourteen_bg);
            }

            mBgDrawable.setBounds(0, 0, 320, 320);
            
            
            if(config != null) {
                // Unlike the background, the graduation is taken from the config with no type
                // check; only a null result falls back to the asset.
                mGraduation = config.getGraduation();
            }
            if(mGraduation == null) {
                mGraduation = Util.decodeBitmapDrawableFromAssets(resource, "graduation/01/graduation.png");
            }
            mGraduation.setBounds(0, 0, 320, 320);

            WatchFaceConfig.TimeHand timeHand = null;
            // If the config returns a TimeHand, its three drawables are used as given, even null
            // ones. The asset hands load only when no TimeHand is returned.
            if(config != null) {
                timeHand = config.getTimeHand();
                if(timeHand != null) {
                    mHour = timeHand.getHour();
                    mMinute = timeHand.getMinute();
                    mSeconds = timeHand.getSeconds();
                }
            }
            if(timeHand == null) {
                mHour = Util.decodeBitmapDrawableFromAssets(resource, "timehand/01/hour.png");
                mMinute = Util.decodeBitmapDrawableFromAssets(resource, "timehand/01/minute.png");
                mSeconds = Util.decodeBitmapDrawableFromAssets(resource, "timehand/01/seconds.png");
            }
            
            if(mHour != null) {
                // Bounds centre the hand image on the 320x320 face at its own size. For example, a
                // 20x200 hand gets left = 160 - 10 = 150 and top = 160 - 100 = 60, giving (150,
                // 60, 170, 260).
                int left = (320 / 2 - mHour.getIntrinsicWidth() / 2);
                int top = (320 / 2 - mHour.getIntrinsicHeight() / 2);
                mHour.setBounds(left, top, left + mHour.getIntrinsicWidth(),
                        top + mHour.getIntrinsicHeight());
            }
            
            if(mMinute != null) {
                int left = (320 / 2 - mMinute.getIntrinsicWidth() / 2);
                int top = (320 / 2 - mMinute.getIntrinsicHeight() / 2);
                mMinute.setBounds(left, top, left + mMinute.getIntrinsicWidth(),
                        top + mMinute.getIntrinsicHeight());
            }
            
            if(mSeconds != null) {
                int left = (320 / 2 - mSeconds.getIntrinsicWidth() / 2);
                int top = (320 / 2 - mSeconds.getIntrinsicHeight() / 2);
                mSeconds.setBounds(left, top, left + mSeconds.getIntrinsicWidth(),
                        top + mSeconds.getIntrinsicHeight());
            }
            
            ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> dwcs = null;
            if(config != null) {
                dwcs = config.getDataWidgets();
            }
            if(dwcs == null) {
                dwcs = new ArrayList<>();
            }
            // An empty list gets four defaults with first arguments 0 to 3. A list of one to three
            // entries only gets the default with first argument 3 appended, and four or more are
            // used as given. These defaults match AnalogWatchFaceFourteenSlpt's, so both modes get
            // the same widgets.
            if(dwcs.size() == 0) {
                dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(0, 10, 52, 118, 0, null, null);
                dwcs.add(dataWidgetConfig);
                dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(1, 1, 119, 187, 0, null, null);
                dwcs.add(dataWidgetConfig);
                dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(2, 2, 184, 118, 0, null, null);
                dwcs.add(dataWidgetConfig);
                dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(3, 6, 110, 94, 0, null, null);
                dwcs.add(dataWidgetConfig);
            }else if(dwcs.size() < 4) {
                dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(3, 6, 110, 94, 0, null, null);
                dwcs.add(dataWidgetConfig);
            }
            AbsWatchFaceDataWidget dd = null;
            // getDataWidget can return null, and such entries are skipped instead of added.
            for(int i = 0; i < dwcs.size(); i++) {
                dd = getDataWidget(resource, dwcs.get(i));
                if(dd != null)
                    addWidget(dd);
            }
        }

    }

    /**
     * Names the low-power layout class used for this face.
     */
    @Override
    protected Class<? extends AbstractSlptClock> slptClockClass() {
        return AnalogWatchFaceFourteenSlpt.class;
    }
}
