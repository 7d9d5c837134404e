/*
 * Shows the step count beside a walk icon, with progress toward a step target. It registers data
 * type 1 with the superclass, and each update carries both the count and the target.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

public class WalkDateWidget extends DefaultWatchFaceDataWidget {
    private String mWalk = "0";
    private float mProgress = .0f;
    private Drawable icon;

    public WalkDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 1, style);
        // Only the default style sets a progress bitmap; style 1 changes only the icon.
        switch (style) {
            case 1:
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_walk_1.png");
                break;
            default:
                setProgressBitmap(((BitmapDrawable) res.getDrawable(2130837742, null)).getBitmap());
                icon = Util.decodeBitmapDrawableFromAssets(res, "datawidget/slpt/watchface_custom_fun_icon_slpt_walk.png");
                break;
        }
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mWalk;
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
        if (1 == dataType && args != null && args[0] != null) {
            int step = (int) args[0];
            int target = (int) args[1];
            mWalk = String.valueOf(step);
            // A target of zero or less keeps the previous progress. Otherwise 6000 steps of 8000
            // give 0.75, and counts above the target give values above 1 since nothing caps them
            // here.
            if (target > 0) {
                mProgress = step * 1.0f / target;
            }
        }
    }
}
