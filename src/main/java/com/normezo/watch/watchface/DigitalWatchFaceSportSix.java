/*
 * Draws a digital sport watch face: hours and minutes beside the screen center, the date and
 * weekday, a step ring with a moving marker, a distance arc, today's distance and step texts, and
 * a battery level. onPrepareResources works out every position, size, paint and bitmap once from
 * the screen size and dimension resources, so it must run before the first onDrawDigital. Three
 * data listeners registered there store incoming step, distance and battery values in engine
 * fields and preformatted strings, and each frame reads them. A step change also starts a
 * ValueAnimator whose two listener classes, in the same package, write back into the engine's
 * package-private step fields.
 */
package com.normezo.watch.watchface;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.normezo.watch.companion.settings.WatchSettings;
import com.normezo.watch.watchface.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalWatchFaceSportSix extends AbstractWatchFace {
    @Override
    protected Class<? extends AbstractSlptClock> slptClockClass() {
        // Names DigitalWatchFaceSportSixSlpt as the clock class paired with this face.
        return DigitalWatchFaceSportSixSlpt.class;
    }

    @Override
    public Engine onCreateEngine() {
        notifyStatusBarPosition(156);
        return new Engine();
    }

    class Engine extends DigitalEngine {
        private Typeface mTimeTypeface;
        private Typeface mWeekTypeface;
        private Typeface mDateBatteryTypeface;
        private Typeface mCalStepTypeface;

        private TextPaint mPaintNormezoFont;
        private TextPaint mPaintWeek;

        private Bitmap mBackgroundBitmap;
        private Bitmap mSecondIcon;
        private Bitmap mTotalKmIcon;
        private Bitmap mTodayStepIcon;
        private Bitmap mStepCircleBitmap;
        private Bitmap mKmBitmap;

        private Drawable batteryDrawable;

        private int mColorTime;
        private int mColorBattery;
        private int mColorCal;
        private int mColorStep;
        private int mColorKmOne;
        private int mColorKmTwo;
        private int mColorKmThree;
        private int mColorStepCirlce;
        private int mColorBgStepCirlce;
        private int mColorWhite ;

        private float mFontSizeHour;
        private float mFontSizeMinute;
        private float mFontSizeDate;
        private float mFontSizeBattery;
        private float mFontSizeStep;

        private float mRightHour;
        private float mLeftMinute;

        private float mTopHour;
        private float mTopSecond;
        private float mTopMinute;
        private float mTopStep;
        private float mTopCalorie;

        private float mCenterXBatteryLevel;
        private float mCenterYBatteryLevel;

        private float mBatteryTop;

        private float mLeftSecond;
        private float mLeftTodayStepIcon;
        private float mLeftTodayCalorieIcon;

        private float mCenterXDate;
        private float mCenterYDate;

        private float mCenterXWeek;
        private float mCenterYWeek;

        private float mStepCircleRadius;
        private float mCalCircleRadius;
        private float mStepCircleThickness;
        private float mCalCircleThickness;

        private float mTopTodayStepIcon;
        private float mTopTodayCalorieIcon;
        private float mProgressDegreeBattery;

        private int	mProgressBattery;

        /**
         * -1 means no step data yet: updateStepInfo keeps "--" and drawStepContent draws an empty
         * ring while the count is negative. These four fields are package-private because the
         * animator listener classes read and write them.
         */
        int mCurStepCount = -1;
        /**
         * The count that the last change was measured from; the animator's end listener moves it
         * up to mCurStepCount.
         */
        int mOldCurStepCount = 0;
        int mStepDiff = 0;
        int mStepCompose = 0;
        private ValueAnimator mStepAnimator;
        /**
         * Step goal for a full ring; it is reloaded from the health settings each time the face
         * becomes visible and falls back to 8000 when step_target is absent.
         */
        private int  mTotalStepTarget = 8000;
        private String mStepString = "--";

        private Paint mGPaint;
        private Paint mStepPaint;
        private Paint mCalPaint;

        private String[] WEEKDAYS;
        private RectF mBound = new RectF();

        private double mSportTodayDistance = -1;
        /**
         * getDistanceUnit runs when the engine is constructed, so this placeholder carries the
         * unit in effect at that moment.
         */
        private String mSportTodayString = "--" + getDistanceUnit();

        private Engine() {
            super();
        }

        private void drawStepContent(Canvas canvas, float centerX, float centerY) {
            // Fraction of the goal reached, capped at 1 so the ring never overfills; for example,
            // 6000 of 8000 steps gives 0.75.
            float part = 0;
            if (mCurStepCount >= 0) {
                part = Math.min(1.0f, mCurStepCount * 1.0f / mTotalStepTarget);
            }
            canvas.save();            
            // The full background ring is drawn first so the progress arc lies on top of it.
            mStepPaint.setColor(mColorBgStepCirlce);
            canvas.drawCircle(centerX, centerY, mStepCircleRadius, mStepPaint);
            mStepPaint.setColor(mColorStepCirlce);
            // Canvas angles grow clockwise from 3 o'clock, so the arc starts at 9 o'clock (-180)
            // and sweeps part*360 degrees clockwise; with part 0.75 it stops at 6 o'clock.
            canvas.drawArc(
                    centerX - mStepCircleRadius,
                    centerY - mStepCircleRadius,
                    centerX + mStepCircleRadius,
                    centerY + mStepCircleRadius,
                    -180, part * 360, false,
                    mStepPaint);
            // The math angle of the arc's end, counterclockwise from 3 o'clock, with the minus
            // sign on the y term below flipping it for screen coordinates: part 0 gives π (9
            // o'clock), 0.25 gives π/2 (12 o'clock) and 0.75 gives -π/2 (6 o'clock), matching
            // where the arc stops.
            double radian = Math.PI - 2 * part * Math.PI;
            // Subtracting half the bitmap size centers the marker on the ring rather than putting
            // its corner there; the integer division drops an odd pixel.
            float l = (float) (centerX + mStepCircleRadius * Math.cos(radian) -  mStepCircleBitmap.getWidth() /2);
            float t = (float) (centerY - mStepCircleRadius * Math.sin(radian) -  mStepCircleBitmap.getHeight() /2);
            canvas.drawBitmap(mStepCircleBitmap, l, t, mGPaint);
            canvas.restore();
        }

        private void drawCalorieContent(Canvas canvas, float centerX, float centerY) {
            // a full circle stands for 3 distance units
            float totalKmToday = (float) (mSportTodayDistance/3 * 360);
            // A zero distance, or the initial -1 before any data, draws nothing.
            if 	(totalKmToday > 0){
                float sweepAngle = totalKmToday;
                // For example, 1.5 units gives 180 degrees, while 4.5 units would give 540 and is
                // capped to one full ring.
                if (sweepAngle >= 360) {
                    sweepAngle = 360;
                }

                canvas.save();
                // The arc starts at 12 o'clock (-90) and sweeps clockwise. The paint's gradient
                // runs from (0,0) to (100,100) in canvas coordinates and repeats, so its colors
                // depend on pixel position rather than on progress along the arc.
                canvas.drawArc(
                        centerX - mCalCircleRadius,
                        centerY - mCalCircleRadius,
                        centerX + mCalCircleRadius,
                        centerY + mCalCircleRadius,
                        -90, sweepAngle, false,
                        mCalPaint);
                // place mKmBitmap centered on the end of the arc
                double radian = Math.toRadians(90 - sweepAngle);
                // 90 - sweepAngle turns the clockwise canvas angle from 12 o'clock into a
                // counterclockwise math angle from 3 o'clock; a sweep of 180 gives -90 degrees,
                // which puts the marker at 6 o'clock.
                float l = (float) (centerX + mCalCircleRadius * Math.cos(radian)
                        - mKmBitmap.getWidth() / 2);
                float t = (float) (centerY - mCalCircleRadius * Math.sin(radian)
                        - mKmBitmap.getHeight() / 2);
                canvas.drawBitmap(mKmBitmap, l, t, mGPaint);
                canvas.restore();
            }
        }

        @Override
        protected void onPrepareResources(Resources resources) {
            // Dimensions are read from the service's own resources, while colors and drawables
            // come from the resources passed in.
            Resources resources2 = DigitalWatchFaceSportSix.this.getResources();
            final float t2 = resources2.getDimension(fitDeviceDpi(R.dimen.t2));
            final float t12 = resources2.getDimension(fitDeviceDpi(R.dimen.t12));
            final float t36 = resources2.getDimension(fitDeviceDpi(R.dimen.t36));
            final float t48 = resources2.getDimension(fitDeviceDpi(R.dimen.t48));
            final float t54 = resources2.getDimension(fitDeviceDpi(R.dimen.t54));
            final float t66 = resources2.getDimension(fitDeviceDpi(R.dimen.t66));
            final float t72 = resources2.getDimension(fitDeviceDpi(R.dimen.t72));


            mColorTime = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_time));
            mColorBattery = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_battery));
            mColorCal = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_cal));
            mColorStep = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_step));
            mColorKmOne = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_kmone));
            mColorKmTwo = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_kmtwo));
            mColorKmThree = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_kmthree));
            mColorStepCirlce = resources.getColor(R.color.watchface_sport6_stepcirclecolor);
            mColorBgStepCirlce = resources.getColor(R.color.watchface_sport6_bgstepcirclecolor);
            mColorWhite = resources.getColor(fitDeviceDpi(R.color.watchface_sport6_white));

            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // The shorter side sizes both rings so that they fit on a non-square screen.
            int screenMin = Math.min(screenHeight, screenWidth);

            mFontSizeHour = t72;
            mFontSizeMinute = t66;
            mFontSizeDate = t54;
            mFontSizeBattery  =t48;
            mFontSizeStep = t36;

            float centerX = screenWidth / 2f;
            float centerY = screenHeight / 2f;

            // Hours are right-aligned and minutes left-aligned at the same x, t2 right of center,
            // so the two numbers meet on one vertical line; the hour baseline sits t12 above
            // center and the minute baseline t12 below.
            mRightHour = centerX + t2 ;
            mLeftMinute = centerX + t2 ;
            // This puts the seconds icon's left edge at the screen center, t12 above the hour
            // baseline.
            mLeftSecond = mRightHour - t2;

            mTopHour = centerY  - t12;
            mTopSecond =  mTopHour - t12;
            mTopMinute = centerY + t12;

            mLeftTodayStepIcon = t48;
            mLeftTodayCalorieIcon = t48  ;

            mTotalKmIcon = ((BitmapDrawable)resources.getDrawable(fitDeviceDpi(R.drawable.cal))).getBitmap();
            mTodayStepIcon = ((BitmapDrawable)resources.getDrawable(fitDeviceDpi(R.drawable.step))).getBitmap();
            // mutate() gives this drawable its own state, so calling setLevel in onDrawDigital
            // does not change other users of the same resource.
            batteryDrawable = resources.getDrawable(R.drawable.level).mutate();
            mBackgroundBitmap = ((BitmapDrawable)resources.getDrawable(fitDeviceDpi(R.drawable.watchface_sport6bg))).getBitmap();
            mSecondIcon =((BitmapDrawable)resources.getDrawable(fitDeviceDpi(R.drawable.watchface_sec))).getBitmap();
            mStepCircleBitmap = ((BitmapDrawable)resources.getDrawable(R.drawable.watchface_runstep)).getBitmap();
            mKmBitmap = ((BitmapDrawable)resources.getDrawable(R.drawable.complicationruncal)).getBitmap();

            mTopStep =  centerY + t12 ;
            mTopCalorie = mTopStep;

            mCenterXBatteryLevel = t2;
            mCenterYDate = t2 ;
            // The intrinsic size, since the drawable's bounds are set only when it is drawn.
            mCenterXDate = mCenterXBatteryLevel +batteryDrawable.getIntrinsicWidth();

            mCenterYWeek = mCenterYDate + t12;
            mCenterXWeek = mCenterXDate;

            mBatteryTop = mCenterYDate + t12;
            // The radii are 65% and 80% of half the shorter side; on a 320 px screen that is 104
            // px for steps and 128 px for distance, so the distance arc lies outside the step
            // ring.
            mStepCircleRadius = screenMin / 2f * 65 / 100;
            mCalCircleRadius = screenMin / 2f * 80 / 100;
            // Bottom-aligns the battery image with the screen.
            mCenterYBatteryLevel = screenHeight-batteryDrawable.getIntrinsicHeight();

            // The icon bottoms sit t12 above center, while the step and distance text baselines
            // sit t12 below it.
            mTopTodayStepIcon =centerY - mTodayStepIcon.getHeight()-t12;
            mTopTodayCalorieIcon = mTopTodayStepIcon;

            // The stroke width is in raw pixels, not a dimension resource, so it does not scale
            // with density.
            mStepCircleThickness = 6;
            mCalCircleThickness = mStepCircleThickness;

            mGPaint = new Paint();
            mGPaint.setAntiAlias(true);
            mGPaint.setFilterBitmap(true);

            mStepPaint = new Paint();
            mStepPaint.setAntiAlias(true);
            mStepPaint.setStyle(Paint.Style.STROKE);
            mStepPaint.setStrokeWidth(mStepCircleThickness);
            // Round caps apply only to the step arc; the distance paint keeps the default flat
            // ends.
            mStepPaint.setStrokeCap(Paint.Cap.ROUND);


            mCalPaint = new Paint();
            mCalPaint.setAntiAlias(true);
            mCalPaint.setStyle(Paint.Style.STROKE);
            mCalPaint.setStrokeWidth(mCalCircleThickness);
            mCalPaint.setShader(
                    new LinearGradient(0, 0, 100, 100,
                            new int[] { mColorKmOne, mColorKmTwo, mColorKmThree },
                            new float[] { 0.0f, 0.6f, 1.0f }, TileMode.REPEAT));

            mTimeTypeface = Util.newTypeface(getResources(), getApplicationContext(), "mitype_number.ttf");
            mWeekTypeface = Util.newTypeface(getResources(), getApplicationContext(), "mitype_bold.ttf");
            mDateBatteryTypeface = Util.newTypeface(getResources(), getApplicationContext(), "mitype_letter.ttf");
            mCalStepTypeface = Util.newTypeface(getResources(), getApplicationContext(), "mitype_number.ttf");

            // The typeface, size, color and alignment set here are only a starting point, because
            // onDrawDigital sets them again before each text.
            mPaintNormezoFont = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mPaintNormezoFont.setColor(mColorTime);
            mPaintNormezoFont.setColor(mColorTime);
            mPaintNormezoFont.setTextSize(mFontSizeHour);
            mPaintNormezoFont.setTextAlign(Align.RIGHT);

            mPaintWeek = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mPaintWeek.setColor(Color.WHITE);
            mPaintWeek.setTextSize(mFontSizeBattery);
            mPaintWeek.setTypeface(mWeekTypeface);
            mPaintWeek.setTextAlign(Align.LEFT);

            mPaintNormezoFont.setTypeface(mTimeTypeface);
            mPaintNormezoFont.setTextSize(mFontSizeHour-5);
            mPaintWeek.setTypeface(mWeekTypeface);

            WEEKDAYS = getResources().getStringArray(R.array.indicator_weekdays);

            // The animator's values and its 1000 ms duration are set only here; the step listener
            // just cancels and restarts it.
            mStepAnimator = ValueAnimator.ofFloat(mCurStepCount*1.0f, mCurStepCount*1.0f);
            // The update listener turns each frame's value into mStepCompose and requests a
            // redraw; the end listener resets the step baseline.
            mStepAnimator.addUpdateListener(new DigitalWatchFaceSportSixStepUpdateListener(this));
            mStepAnimator.addListener(new DigitalWatchFaceSportSixStepEndListener(this));
            mStepAnimator.setDuration(1000L);

            // The step, distance and battery values reach the face only through these listeners.
            registerWatchDataListener(mStepDataListener);
            registerWatchDataListener(mTodayDistanceDataListener);
            registerWatchDataListener(mBatteryDataListener);
        }

        /**
         * Resources for the screen's density are already picked by their qualifiers, so the id
         * is used as it is.
         */
        private int fitDeviceDpi(int id) {
            return id;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // The goal is reloaded each time the face becomes visible, so a changed goal
                // appears on the next view.
                updateTotalStepCount();
            }
        }

        private void updateTotalStepCount() {

            final String healthSettings = WatchSettings.get(getBaseContext().getContentResolver(), "normezo.watch.health.config");
            // With no settings string the current goal stays; a parse error is only printed and
            // also leaves the goal as it was.
            if (healthSettings != null) {
                try {
                    final JSONObject healthJSON = new JSONObject(healthSettings);
                    // optInt also falls back to 8000 when step_target cannot be read as a number.
                    mTotalStepTarget = healthJSON.optInt("step_target", 8000);
                    // This refreshes only the step text; the ring reads mTotalStepTarget directly
                    // on the next draw.
                    updateStepInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } 
        }

        private void updateBatteryLevel(int batteryLevel, int batteryScale) {
            // With a zero or negative scale no ratio can be formed, so the level reads as 0.
            if (batteryScale > 0) {
                // For example, level 45 of scale 100 gives 45 percent and 31.5 degrees; a level
                // above the scale is capped at 100 percent.
                float progress = Math.min(batteryLevel * 1.0f / batteryScale, 1.0f);
                // The cast truncates, so 0.999 shows as 99.
                mProgressBattery =(int) (progress * 100);
                mProgressDegreeBattery = progress * 70;
            } else {
                mProgressBattery = 0;
                mProgressDegreeBattery = 0;
            }
        }

        private void updateStepInfo() {
            // A negative count keeps the previous text, which is "--" before any data arrives.
            if (mCurStepCount >= 0) {
                mStepString = String.valueOf(mCurStepCount);
            }
        }

        private void updateSportTodayDistance() {
            // The string is rebuilt on each distance update and unit change, so drawing needs no
            // formatting.
            mSportTodayString = Util.getFormatDistance(mSportTodayDistance) + getDistanceUnit();
        }

        private String getDistanceUnit() {
            String distanceUnit = "";
            // Measurement 1 selects miles; every other value falls back to kilometres.
            switch (getMeasurement()) {
                case 1:
                    distanceUnit = "mi";
                    break;
                default:
                    distanceUnit = "km";
                    break;
            }
            return distanceUnit;
        }

        private WatchDataListener mStepDataListener = new WatchDataListener() {
            @Override
            public int getDataType() {
                return 1;
            }

            @Override
            public void onDataUpdate(int type, Object... args) {
                // A type 1 update carries the step count as an Integer in args[0].
                if (type == 1) {
                    mCurStepCount = (Integer) args[0];

                    // Only a changed count animates. A count lower than before, for example after
                    // a drop from 5000 to 120, restarts from 0, so the difference is 120 rather
                    // than -4880.
                    if (mOldCurStepCount != mCurStepCount) {
                        if (mOldCurStepCount > mCurStepCount) {
                            mOldCurStepCount = 0;
                        }
                        // cancel() before start() stops a running animation, and its listener then
                        // resets mStepCompose and sets mOldCurStepCount to the new count.
                        mStepAnimator.cancel();
                        mStepDiff = mCurStepCount - mOldCurStepCount;
                        mStepAnimator.start();
                    }
                    // The step text updates even when the count is unchanged.
                    updateStepInfo();
                }
            }
        };

        private WatchDataListener mTodayDistanceDataListener = new WatchDataListener() {
            @Override
            public int getDataType() {
                return 2;
            }

            @Override
            public void onDataUpdate(int type, Object... args) {
                if (type == 2) {
                    // The distance arrives as a Double; the arc reads this raw value, and the text
                    // uses the formatted copy.
                    mSportTodayDistance = (Double)args[0];
                    Log.d("SportSix", "onDataUpdate mSportTodayDistance = " + mSportTodayDistance);
                    updateSportTodayDistance();
                }
            }
        };

        private WatchDataListener mBatteryDataListener = new WatchDataListener() {
            @Override
            public int getDataType() {
                return 10;
            }

            @Override
            public void onDataUpdate(int type, Object... args) {
                if (type == 10) {
                    // args[0] is the battery level and args[1] the scale.
                    updateBatteryLevel((int) args[0], (int) args[1]);
                }
            }
        };

        @Override
        protected void onMeasurementChanged(int measurement) {
            // The whole distance string is rebuilt with the new unit, and then a redraw is
            // requested.
            updateSportTodayDistance();
            invalidate();
        }

        @Override
        protected void onDrawDigital(Canvas canvas, 
                                     float width, float height, 
                                     float centerX, float centerY, 
                                     int mSecond, int mMinute, int mHour, int mYear,
                                     int mMonth, int mDay, int dayOfWeek, 
                                     int amOrPm) {
            // The background is scaled to fill the whole frame, whatever the size of its bitmap.
            mBound.set(0, 0, width, height);
            canvas.drawBitmap(mBackgroundBitmap, null, mBound, mGPaint);

            // Drawing order sets the layering: background, step ring, texts and icons, distance
            // arc, then battery, each painted over the ones before.
            drawStepContent(canvas, centerX, centerY);
            // mPaintNormezoFont is shared by every text here, so each block sets the typeface,
            // size, color and alignment it needs; moving a block can change how the texts after it
            // look.
            mPaintNormezoFont.setTypeface(mTimeTypeface);
            mPaintNormezoFont.setColor(mColorTime);
            mPaintNormezoFont.setTextSize(mFontSizeHour);
            mPaintNormezoFont.setTextAlign(Align.RIGHT);
            canvas.drawText(Util.formatTime(mHour), mRightHour, mTopHour, mPaintNormezoFont);
            // The seconds icon is hidden while the inherited mDrawTimeIndicator flag is set.
            if(!mDrawTimeIndicator){	
                canvas.drawBitmap(mSecondIcon, mLeftSecond,mTopSecond, mGPaint);
            }
            mPaintNormezoFont.setColor(mColorTime);
            mPaintNormezoFont.setTextSize(mFontSizeMinute);
            mPaintNormezoFont.setTextAlign(Align.LEFT);
            canvas.drawText(Util.formatTime(mMinute), mLeftMinute, mTopMinute, mPaintNormezoFont);
            mPaintNormezoFont.setTypeface(mDateBatteryTypeface);
            mPaintNormezoFont.setTextAlign(Align.RIGHT);
            mPaintNormezoFont.setTextSize(mFontSizeDate);
            // Month and day are right-aligned, so they end at mCenterXDate, just past the battery
            // image's width.
            canvas.drawText(Util.formatTime(mMonth)+"-"+Util.formatTime(mDay), mCenterXDate, mCenterYDate, mPaintNormezoFont);
            mPaintNormezoFont.setTypeface(mWeekTypeface);
            // dayOfWeek is 1-based, with 1 mapping to the array's first entry; the week text uses
            // mPaintWeek, so the typeface set on mPaintNormezoFont just before does not affect it.
            canvas.drawText(WEEKDAYS[dayOfWeek - 1], mCenterXWeek, mCenterYWeek, mPaintWeek);
            // The distance and step texts are left-aligned 3 px right of their icons; the distance
            // text keeps the date's size, while the step text switches to mFontSizeStep.
            mPaintNormezoFont.setTypeface(mCalStepTypeface);
            mPaintNormezoFont.setTextAlign(Align.LEFT);
            mPaintNormezoFont.setColor(mColorCal);
            canvas.drawBitmap(mTotalKmIcon,mLeftTodayCalorieIcon,mTopTodayCalorieIcon, mGPaint);
            canvas.drawText(mSportTodayString, mLeftTodayCalorieIcon+mTotalKmIcon.getWidth()+3, mTopCalorie, mPaintNormezoFont);
            mPaintNormezoFont.setColor(mColorStep);
            mPaintNormezoFont.setTextSize(mFontSizeStep);
            canvas.drawBitmap(mTodayStepIcon, mLeftTodayStepIcon,mTopTodayStepIcon, mGPaint);
            canvas.drawText(mStepString, mLeftTodayStepIcon+mTodayStepIcon.getWidth()+3, mTopStep, mPaintNormezoFont);
            drawCalorieContent(canvas,centerX,centerY);
            // The percent from updateBatteryLevel becomes the drawable's level before the drawable
            // is turned into a bitmap.
            batteryDrawable.setLevel(mProgressBattery);
            Bitmap batteryBitmap = Util.drawableToBitmap(batteryDrawable);
            canvas.drawBitmap(batteryBitmap,mCenterXBatteryLevel,mCenterYBatteryLevel,null);
            mPaintNormezoFont.setTypeface(mDateBatteryTypeface);
            mPaintNormezoFont.setTextSize(mFontSizeBattery);
            mPaintNormezoFont.setColor(mColorBattery);
            // The percentage is drawn right of the battery image, on the mBatteryTop baseline near
            // the top of the screen.
            canvas.drawText(String.valueOf(mProgressBattery), mCenterXBatteryLevel+batteryBitmap.getWidth(), mBatteryTop, mPaintNormezoFont);
        }
    }

}
