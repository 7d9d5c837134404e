/*
 * Runs an analog face whose look comes from the WatchFaceConfig named external_watchface. In
 * onPrepareResources the inner Engine reads the background, graduation and hand drawables, reports
 * a status bar position and adds an optional digital-time widget plus any data widgets.
 * onDrawAnalog then clips to a 320-px circle and paints the background, graduation, base-class
 * drawing and finally the hour, minute and second hands. slptClockClass pairs the face with
 * ExternalWatchFaceSlpt.
 */
package com.normezo.watch.watchface;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.AbsWatchFaceDataWidget;
import com.normezo.watch.watchface.widget.ImageFont;
import com.normezo.watch.watchface.widget.TimeDigitalWidget;

import java.util.ArrayList;

public class ExternalWatchFace extends AbstractWatchFace {

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}

	@Override
	protected Class<? extends AbstractSlptClock> slptClockClass() {
		return ExternalWatchFaceSlpt.class;
	}
	private class Engine extends AnalogEngine {
		/**
		 * Any of these five drawables stays null when the config has no matching entry;
		 * onDrawAnalog checks each one before drawing it.
		 */
		private Drawable mBgDrawable;
		private Drawable mGraduation;
		private Drawable mHour;
		private Drawable mMinute;
		private Drawable mSeconds;

		private WatchFaceConfig config;
		private Engine() {
		}

		/**
		 * Filled in onPrepareResources with a circle of radius 160 centred at (160, 160), then
		 * used to clip every frame.
		 */
		private Path mClip = new Path();

		@Override
		protected void onDrawAnalog(Canvas canvas, float width, float height, float cX,
				float cY, float secondsRotation, float minutesRotation,
				float hourRotation) {

			canvas.clipPath(mClip);
			if (mBgDrawable != null) {
				mBgDrawable.draw(canvas);
			}
			if (mGraduation != null) {
				mGraduation.draw(canvas);
			}
			// The base drawing runs after the dial layers and before the hands, so whatever it
			// paints ends up under the hands.
			super.onDrawAnalog(canvas, width, height, cX, cY, secondsRotation,
					minutesRotation, hourRotation);

			if (mHour != null) {
				// Wrapping each hand in save/restore keeps its rotation about (cX, cY) from
				// carrying over to the next hand or the next frame.
				canvas.save();
				canvas.rotate(hourRotation, cX, cY);
				mHour.draw(canvas);
				canvas.restore();
			}
			if (mMinute != null) {
				canvas.save();
				canvas.rotate(minutesRotation, cX, cY);
				mMinute.draw(canvas);
				canvas.restore();
			}
			if (mSeconds != null) {
				canvas.save();
				canvas.rotate(secondsRotation, cX, cY);
				mSeconds.draw(canvas);
				canvas.restore();
			}

		}

		@Override
		protected void onPrepareResources(Resources resources) {
			// Builds the circle the clip uses before anything is drawn.
			mClip.addCircle(320 / 2, 320 / 2, 320 / 2, Path.Direction.CCW);

			config = WatchFaceConfig.getWatchFaceConfig(getApplicationContext(),"external_watchface");
			{
				if(config!=null){
					float statusBarPosY = config.getStatusBarPosY();
					if(statusBarPosY > Integer.MIN_VALUE){
						// Converts the configured position with screen density; for example, 60 at
						// density 2 gives 30. Density 0 falls back to dividing by 1.5, and
						// Integer.MIN_VALUE in the config skips the call entirely.
						float statusBarPos = (resources.getDisplayMetrics().density != 0.0F) ? (statusBarPosY / resources.getDisplayMetrics().density) : (statusBarPosY / 1.5F);
						notifyStatusBarPosition(statusBarPos);
					}
				}
			}

			if (config != null) {
				// Only background types 1, 4 and 6 take a drawable from the config; every other
				// type leaves mBgDrawable null.
				switch (config.getBgType()) {
				case 1:
				case 4:
				case 6: {
					mBgDrawable = config.getBgDrawable();
				}
					break;

				default:
					break;
				}
			}
			if (mBgDrawable != null) {
				mBgDrawable.setBounds(0, 0, 320,
						320);
			}
	

			if (config != null) {
				mGraduation = config.getGraduation();
			}
			if (mGraduation != null) {
				mGraduation.setBounds(0, 0, 320,
						320);
			}
			if (config != null) {
				WatchFaceConfig.TimeHand timeHand = config.getTimeHand();
				if (timeHand != null) {
					mHour = timeHand.getHour();
					mMinute = timeHand.getMinute();
					mSeconds = timeHand.getSeconds();
				}
			}
			if (mHour != null) {
				// Centres the hand on (160, 160) using its intrinsic size. A 20x200 hand gets left
				// 150 and top 60, giving bounds (150, 60, 170, 260), so rotating about the centre
				// turns it in place.
				int left = 320 / 2 - mHour.getIntrinsicWidth() / 2;
				int top = 320 / 2 - mHour.getIntrinsicHeight() / 2;
				mHour.setBounds(left, top,
						+left + mHour.getIntrinsicWidth(),
						+top + mHour.getIntrinsicHeight());
			}
			if (mMinute != null) {
				int left = 320 / 2 - mMinute.getIntrinsicWidth() / 2;
				int top = 320 / 2 - mMinute.getIntrinsicHeight() / 2;
				mMinute.setBounds(left, top, +left
						+ mMinute.getIntrinsicWidth(),
						+top + mMinute.getIntrinsicHeight());
			}
			if (mSeconds != null) {
				int left = 320 / 2 - mSeconds.getIntrinsicWidth() / 2;
				int top = 320 / 2 - mSeconds.getIntrinsicHeight() / 2;
				mSeconds.setBounds(left, top, +left
						+ mSeconds.getIntrinsicWidth(),
						+top + mSeconds.getIntrinsicHeight());
			}

			if (config != null) {
				WatchFaceConfig.TimeDigital timeDigital = config.getTimeDigital();
				if (timeDigital != null) {
					Log.d("ExternalWatchFace",timeDigital.toString());
					WatchFaceConfig.ImageFontInfo fontInfo = timeDigital.getImageFontInfo();
					if (fontInfo != null) {
						// The digital time widget is added only when both the TimeDigital entry
						// and its image font info are present.
						ImageFont imageFont = fontInfo.parseImageFont();
						addWidget(new TimeDigitalWidget(timeDigital.getModel(),timeDigital.getX(),timeDigital.getY(),
								timeDigital.getWidth(),
								timeDigital.getHeight(),
								imageFont, timeDigital.getColor(),
								timeDigital.getGap()
								));

					}
				}
			}
			if(config!=null){
				ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> list = config.getDataWidgets();
				for (int i = 0; i < list.size(); i++) {
					// getDataWidget may return null for an entry, and such entries are skipped
					// instead of being added.
					AbsWatchFaceDataWidget dataWidget = getDataWidget(
							resources, list.get(i));
					if (dataWidget != null) {
						addWidget(dataWidget);
					}
				}
			}
		}
	}
}
