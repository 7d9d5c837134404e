/*
 * Turns a pushed battery level and scale into one clamped percentage, which sets the text, the
 * progress fraction and the gauge frame that the base class then draws. The gauge frame is decoded
 * from assets only when its index changes, so repeated updates within the same tens band reuse the
 * loaded drawable.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.Util;

/**
 * Battery widget (data type 10): the percentage, a gauge icon for it (10 frames in style 0, 11 in
 * style 1, as the low-power twin uses) and the charge as progress. A scale of 0 shows no
 * percentage.
 */
public class BatteryRemindDateWidget extends DefaultWatchFaceDataWidget {
    private String mText = "--";
    private float mProgress = .0f;
    /**
     * Starts at -1, which no computed index can equal, so the first setIcon call always decodes a
     * frame.
     */
    private int mIconIndex = -1;
    private Drawable icon;

    public BatteryRemindDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 10, style);
        // Only style 0 draws a ring, so style 1 never loads a progress bitmap.
        if (style != 1) {
            setProgressBitmap(((BitmapDrawable) res.getDrawable(2130837742, null)).getBitmap());
        }
        // Loads frame 1 before any data arrives, so the icon is never null once the widget is
        // built.
        setIcon(0);
    }

    private void setIcon(int percent) {
        // Style 0 has frames 1..10, style 1 has frames 1..11 (0, 10, ... 100 percent).
        int index = getModel() == 1 ? 1 + percent / 10 : Math.max(1, (percent + 9) / 10);
        // Worked indexes: 45 percent gives frame 5 in both styles, 0 percent gives frame 1 in
        // both, and 100 percent gives frame 10 in style 0 but frame 11 in style 1.
        if (index != mIconIndex) {
            mIconIndex = index;
            icon = Util.decodeBitmapDrawableFromAssets(resources, getModel() == 1
                    ? "datawidget/slpt/watchface_custom_fun_icon_slpt_battery1_" + index + ".png"
                    : "datawidget/slpt/watchface_custom_fun_icon_slpt_battery" + index + ".png");
        }
    }

    @Override
    protected Drawable getIconDrawable(Resources res) {
        return icon;
    }

    @Override
    protected String getText() {
        return mText;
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
        if (10 == dataType && args != null && args[0] != null && args[1] != null) {
            int level = (int) args[0];
            int scale = (int) args[1];
            if (scale > 0) {
                // Integer division happens before clamping, so level 150 of scale 200 gives 75,
                // and a level above the scale still shows 100.
                int percent = Math.max(0, Math.min(100, level * 100 / scale));
                mProgress = percent / 100f;
                mText = percent + "%";
                setIcon(percent);
            } else {
                // Keeps the last gauge frame, since setIcon is not called on this path.
                mProgress = .0f;
                mText = "--";
            }
        }
    }
}
