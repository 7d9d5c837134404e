/*
 * Shows today's distance as formatted text beside a run icon, with progress toward a fixed
 * distance. The superclass gets data type 2 and the style, and this class supplies the icon, text
 * and progress through its overrides.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

public class TodayDistanceDateWidget extends DefaultWatchFaceDataWidget {
    private String mTodayDistance = "0";
    private float mProgress = .0f;
    private Drawable icon;

    public TodayDistanceDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 2, style);
        // Style 1 only swaps in the alternate icon and sets no progress bitmap. Every other style
        // also sets a progress bitmap from a drawable resource.
        switch (style) {
            case 1:
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_run_1.png");
                break;
            default:
                setProgressBitmap(((BitmapDrawable) res.getDrawable(2130837742, null)).getBitmap());
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_run.png");
                break;
        }
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mTodayDistance;
    }

    @Override
    protected float getProgress() {
        return mProgress;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        if (2 == dataType && args != null && args[0] != null) {
            double todayDistance = (double) args[0];
            mTodayDistance = Util.getFormatDistance(todayDistance);
            // Progress is the distance divided by 3, capped at 1: 1.5 gives 0.5 and 4.2 gives 1.0.
            // Zero or negative distances give 0.
            if (todayDistance > .0) {
                mProgress = (float) Math.min(todayDistance / 3.0, 1.0);
            } else {
                mProgress = .0f;
            }
        }
    }
}
