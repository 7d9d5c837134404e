/*
 * Shows the heart rate pushed for data type 5 next to an icon picked once by style. The base class
 * lays it out without a ring, because progress is unsupported.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

/**
 * Heart-rate widget (data type 5): the last rate in bpm, "--" until there is a reading.
 */
public class HeartRateDateWidget extends DefaultWatchFaceDataWidget {
    private String mHeartRate = "--";
    private Drawable icon;

    public HeartRateDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 5, style);
        // Decoded once here; style 1 uses the "_1" asset and every other style uses the plain one.
        icon = Util.decodeBitmapDrawableFromAssets(res, style == 1
                ? "datawidget/slpt/watchface_custom_fun_icon_slpt_heart_rate_1.png"
                : "datawidget/slpt/watchface_custom_fun_icon_slpt_heart_rate.png");
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mHeartRate;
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
        if (5 == dataType && args != null && args[0] != null) {
            int rate = (int) args[0];
            // A zero or negative rate counts as no reading and brings back the "--" placeholder.
            mHeartRate = rate > 0 ? String.valueOf(rate) : "--";
        }
    }
}
