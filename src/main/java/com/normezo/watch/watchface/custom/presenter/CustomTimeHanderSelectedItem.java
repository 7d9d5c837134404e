/*
 * Selection item for the clock-hand style. Masks, option list and saved index come from the
 * template set through setTemplate, and each is null or 0 until one is set. Saving goes through
 * the base class under the 'TimeHand' key.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;

import java.util.List;

public class CustomTimeHanderSelectedItem extends AbsCustomSelectedItem {

    public CustomTimeHanderSelectedItem(Context context, String watchFaceName, int resType) {
        super(context, watchFaceName, resType);
    }


    @Override
    public Drawable getBgDrawable() {
        if (mTempLate != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mTempLate.getTimeHandMask();
            if (backgroundMask != null) {
                return backgroundMask.getBgDrawable();
            }
        }
        return null;
    }

    @Override
    public Drawable getFgDrawable() {
        if (mTempLate != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mTempLate.getTimeHandMask();
            if (backgroundMask != null) {
                return backgroundMask.getFgDrawable();
            }
        }
        return null;
    }

    @Override
    public int getSavedIndex() {
        // Index 0, the first option, when no template is set.
        return mTempLate != null ? mTempLate.getSavedTimeHandIndex() : 0;
    }


    @Override
    public String getKey() {
        // Key under which DataManager stores this selection for each watch face.
        return "TimeHand";
    }

    @Override
    public List<? extends WatchFaceConfigTemplate.BasePreviewConfig> getBackground() {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> backgrounds = null;
        if (mTempLate != null) {
            // Refreshes the template before every read, so each save looks up the index in a
            // freshly built list.
            mTempLate.refresh();
            backgrounds = mTempLate.getTimeHands();
        }

        return backgrounds;
    }

}
