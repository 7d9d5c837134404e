/*
 * Keeps the date and weekday text from pushed date data. In style 0 it draws the two as centred
 * lines itself; in style 1 it leaves them to the base class's single row.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

import java.text.DateFormatSymbols;

/**
 * Date widget (data type 6): month-day and the weekday, centred in a 100 px box in style 0, on
 * one row in style 1.
 */
public class DigitDateWidget extends DefaultWatchFaceDataWidget {
    private static final int BOX = 100;
    /**
     * These are placeholders until the first date update, so before that style 1 shows "-- " with
     * an empty weekday.
     */
    private String mDate = "--";
    private String mWeek = "";

    public DigitDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 6, style);
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return null;
    }

    @Override
    protected String getText() {
        return mDate + " " + mWeek;
    }

    @Override
    protected float getProgress() {
        return .0f;
    }

    @Override
    protected boolean isSupportProgress() {
        return false;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        if (6 == dataType && args != null && args.length > 3 && args[1] != null) {
            // args[1] and args[2] become the month and the day, in that order, joined by a hyphen.
            mDate = Util.formatTime((int) args[1]) + "-" + Util.formatTime((int) args[2]);
            // dayOfWeek runs from 1 (Sunday), the index the weekday names use.
            mWeek = DateFormatSymbols.getInstance().getShortWeekdays()[(int) args[3]];
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With a null icon and no progress, the base class draws only getText, left-aligned on one
        // row.
        if (getModel() == 1) {
            super.onDraw(canvas);
            return;
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mDate, BOX / 2f, mPaint.getTextSize(), mPaint);
        // With the base paint's 20 px text size, the baselines are 20 and 44, which leaves a 4 px
        // gap between the lines.
        canvas.drawText(mWeek, BOX / 2f, 2 * mPaint.getTextSize() + 4, mPaint);
    }
}
