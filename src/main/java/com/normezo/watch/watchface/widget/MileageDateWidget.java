/*
 * Shows the distance pushed for data type 3 next to an icon picked once by style. The base class
 * lays it out without a ring, because progress is unsupported.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

/**
 * Total distance widget (data type 3): the distance as pushed, already in km or mi.
 */
public class MileageDateWidget extends DefaultWatchFaceDataWidget {
    /**
     * This placeholder is shown until the first distance update.
     */
    private String mDistance = "0";
    private Drawable icon;

    public MileageDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 3, style);
        icon = Util.decodeBitmapDrawableFromAssets(res, style == 1
                ? "datawidget/slpt/watchface_custom_fun_icon_slpt_mileage_1.png"
                : "datawidget/slpt/watchface_custom_fun_icon_slpt_mileage.png");
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mDistance;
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
        if (3 == dataType && args != null && args[0] != null) {
            // The value must arrive boxed as a Double; its formatting is left entirely to
            // Util.getFormatDistance.
            mDistance = Util.getFormatDistance((double) args[0]);
        }
    }
}
