/*
 * Shows the calorie count pushed for data type 4 next to an icon chosen once by style. The base
 * class lays it out and draws no ring, because progress is unsupported.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

/**
 * Calories widget (data type 4): the sport calories from the sensor hub, in whole kcal.
 */
public class FatBurnDataWidget extends DefaultWatchFaceDataWidget {
    /**
     * This placeholder is shown until the first calories update.
     */
    private String mCalories = "0";
    private Drawable icon;

    public FatBurnDataWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 4, style);
        icon = Util.decodeBitmapDrawableFromAssets(res, style == 1
                ? "datawidget/slpt/watchface_custom_fun_icon_slpt_calories_1.png"
                : "datawidget/slpt/watchface_custom_fun_icon_slpt_calories.png");
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mCalories;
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
        if (4 == dataType && args != null && args[0] != null) {
            // The value must arrive boxed as a Float. The int cast truncates, so 123.9 shows as
            // 123.
            mCalories = String.valueOf((int) (float) args[0]);
        }
    }
}
