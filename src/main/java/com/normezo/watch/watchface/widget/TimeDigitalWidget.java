/*
 * Draws hours and minutes in an image font on either side of a blinking colon, plus an AM or PM
 * marker, inside a box of the given width. The constructor stores the geometry, may tint the
 * paint, sets fixed positions in initLayout, then formats the starting time. onDataUpdate replaces
 * the seconds, minutes, hours and am/pm values and re-formats their text. onDraw draws those
 * strings, each with its own alignment. Whether seconds are drawn depends on mDrawSeconds, which
 * initLayout sets to false.
 */
package com.normezo.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;

public class TimeDigitalWidget extends AbsWatchFaceDataWidget {
    private ImageFont mImageFont;
    /**
     * These values show until the first data update; the constructor formats them.
     */
    private int seconds = 30, minutes = 9, hours = 10, ampm = 0;
    private int mModel = 0;
    private int x,y;
    private int width,height;
    private int hCenter;
    private int color = 0;
    private boolean mDrawTimeIndicator = true;
    private boolean mEnableIndicator = true;
    private boolean mDrawSeconds = false;
    private String secondsText,minutesText,hoursText;
    private Paint.Align alignSeconds,alignMinutes,alignHour,alignAM,alignIndicator;
    private int xSeconds,ySeconds;
    private int xMinutes,yMinutes;
    private int xHour,yHour;
    private int xAm,yAm;
    private int xIndicator,yIndicator;
    private int gap;

    private Paint mPaint;
    public TimeDigitalWidget(int model, int x, int y, int width, int height, ImageFont imageFont,int color, int gap) {
        mModel = model;
        this.x = x;
        this.y = y;
        this.width = width;
        // The unsigned shift halves the width to give the horizontal centre.
        this.hCenter = this.width >>> 1;
        this.height = height;
        this.color = color;
        this.gap = gap;
        Log.d("TimeDigitalWidget", "TimeDigitalWidget x = " + x + " y = " + y + " size: " + width + " x " + height + " color:" + Integer.toHexString(this.color) +" gap: "+gap);
        mImageFont = imageFont;
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        if (this.color != 0) {
            // SRC_ATOP paints the colour only over the glyphs' opaque pixels and keeps their
            // alpha. A colour of 0 leaves the glyphs untinted.
            mPaint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
        }
        // initLayout needs mImageFont already set. It must run before the seconds check below
        // because it sets mDrawSeconds.
        initLayout();
        if (mDrawSeconds) {
            secondsText = Util.formatTime(seconds);
        }
        minutesText = Util.formatTime(minutes);
        hoursText = Util.formatTime(hours);
    }

    private void initLayout() {
        yMinutes = 0;
        yIndicator = 0;
        yHour = 0;
        mEnableIndicator = true;
        xIndicator = hCenter;
        alignIndicator = Paint.Align.CENTER;

        // Hours are right-aligned to end half a colon width left of centre, and minutes
        // left-aligned to start half a colon width right of it. So with width 200 and a 10-pixel
        // colon, hours end at 95, minutes start at 105, and the colon is centred at 100.
        int indicatorWidth = mImageFont.getCharWidth(':');
        xHour = hCenter-indicatorWidth/2;
        alignHour = Paint.Align.RIGHT;

        xMinutes = hCenter+indicatorWidth/2;
        alignMinutes = Paint.Align.LEFT;

        mDrawSeconds = false;
        xAm = 203;
        yAm = 1;
        alignAM = Paint.Align.LEFT;
    }

    @Override
    public int getDataType() {
        return 7;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        // Expects Integers in the order seconds, minutes, hours, am/pm.
        seconds = (Integer)args[0];
        if (mDrawSeconds) {
            secondsText = Util.formatTime(seconds);
        }
        minutes = (Integer)args[1];
        minutesText = Util.formatTime(minutes);
        hours = (Integer)args[2];
        hoursText = Util.formatTime(hours);
        ampm = (Integer)args[3];
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mEnableIndicator) {
            // The colon shows only on even seconds, so it blinks as updates arrive.
            if (seconds % 2 == 0){
                mPaint.setTextAlign(alignIndicator);
                mImageFont.drawText(canvas, ":", xIndicator, yIndicator, mPaint);
            }
        }
        mPaint.setTextAlign(alignHour);
        mImageFont.drawText(canvas, hoursText, xHour, yHour, mPaint);
        mPaint.setTextAlign(alignMinutes);
        mImageFont.drawText(canvas, minutesText, xMinutes, yMinutes, mPaint);
        if (mDrawSeconds) {
            mPaint.setTextAlign(alignSeconds);
            mImageFont.drawText(canvas, secondsText, xSeconds, ySeconds, mPaint);
        }
        mPaint.setTextAlign(alignAM);
        // Any value other than 0 or 1 draws no marker.
        switch (ampm){
            case 0:
                mImageFont.drawText(canvas, "AM", xAm, yAm, mPaint);
                break;
            case 1:
                mImageFont.drawText(canvas, "PM", xAm, yAm, mPaint);
                break;
        }
    }
}
