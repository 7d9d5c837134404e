/*
 * Selection item for the background setting; its masks, options and saved index come from the
 * template. Its save also logs usage events: one when the stored value changes, and another when
 * the last option is a custom image.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.wearubc.UbcInterface;

import java.util.List;

public class CustomBackgroundSelectedItem extends AbsCustomSelectedItem {

    public CustomBackgroundSelectedItem(Context context, String watchFaceName, int resType) {
        super(context, watchFaceName, resType);
    }

    @Override
    public Drawable getBgDrawable() {
        if (mTempLate != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mTempLate.getBackgroundMask();
            if (backgroundMask != null) {
                return backgroundMask.getBgDrawable();
            }
        }
        return null;
    }

    @Override
    public Drawable getFgDrawable() {
        if (mTempLate != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mTempLate.getBackgroundMask();
            if (backgroundMask != null) {
                return backgroundMask.getFgDrawable();
            }
        }
        return null;
    }

    @Override
    public int getSavedIndex() {
        // Falls back to index 0 when no template has been set; unlike getBackground, this does not
        // refresh the template.
        return mTempLate != null ? mTempLate.getSavedBackgroundIndex() : 0;
    }

    @Override
    public String getKey() {
        return "Background";
    }

    @Override
    public List<? extends WatchFaceConfigTemplate.BasePreviewConfig> getBackground() {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> backgrounds = null;
        if (mTempLate != null) {
            // Refreshes the template before every read of the list.
            mTempLate.refresh();
            backgrounds = mTempLate.getBackgrounds();
        }

        return backgrounds;
    }

    @Override
    public void saveSelectedItem(int index) {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> backgrounds = getBackground();
        WatchFaceConfigTemplate.BasePreviewConfig config = backgrounds.get(index);

        // Read before the save below, so the comparison sees the previous value.
        String  saveConfig = DataManager.getInstance(mContext).getCustomReslut(mWatchFaceName, getKey(), mResType);

        DataManager.getInstance(mContext).saveCustomReslut(mWatchFaceName, getKey(), config.getConfig(), mResType);

        // && binds tighter than ||, so the event fires when there was no previous value or when it
        // differs from the new one. SharedPreferences returns an empty string for a missing key,
        // which counts as different unless the new config is also empty.
        if (saveConfig != null && !saveConfig.equals(config.getConfig()) || saveConfig == null) {
            UbcInterface.recordPropertyEvent("0001", config.getConfig());
            Log.i(TAG, "save not same background: " + config.getConfig());
        }

        // Fires only for the last entry (index 4 of five) and only if its config contains
        // '@customBg/', the prefix AbsCustomAction saves for user images.
        if (index == backgrounds.size() - 1 && config.getConfig() != null && config.getConfig().contains("@customBg/")) {
            UbcInterface.recordPropertyEvent("0002", config.getConfig());
            Log.i(TAG, "save custom background: " + config.getConfig());
        }
    }

}
