/*
 * Shows the floor count beside a stairs icon, with no progress bar. The superclass gets data type
 * 12 and the style.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

public class TodayFloorDateWidget extends DefaultWatchFaceDataWidget {

    /**
     * Placeholder shown until a positive count arrives.
     */
    private String mFloorData = "--";
    private Drawable icon;

    public TodayFloorDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 12, style);
        // Style 1 picks the alternate icon asset, and every other style uses the default one.
        switch (style) {
            case 1:
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_stairs_1.png");
                break;
            default:
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_stairs.png");
                break;
        }
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mFloorData;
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
        if (dataType==12 && args[0]!=null){
            int floorDate = (int) args[0];
            // Zero or negative counts show the placeholder again instead of 0.
            if (floorDate > 0) {
                mFloorData = String.valueOf(floorDate);
            } else {
                mFloorData = "--";
            }
        }
    }
}
