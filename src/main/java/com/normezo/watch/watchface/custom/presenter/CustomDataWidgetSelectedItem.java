/*
 * Selection item for one data-widget slot. It reads masks, options, key and saved index from a
 * DataWidgetPositionConfig rather than from the shared template. With the three-argument
 * constructor mDataConfig stays null, so the masks and the list are null and the saved index is 0.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;

import java.util.List;

public class CustomDataWidgetSelectedItem extends AbsCustomSelectedItem {
    /**
     * Source of this item's masks, options, key and saved index; only the four-argument
     * constructor sets it.
     */
    private WatchFaceConfigTemplate.DataWidgetPositionConfig mDataConfig;

    public CustomDataWidgetSelectedItem(Context context, String watchFaceName, int resType) {
        super(context, watchFaceName, resType);
    }

    public CustomDataWidgetSelectedItem(Context context, String watchFaceName,
                                        WatchFaceConfigTemplate.DataWidgetPositionConfig dataConfig, int resType) {
        this(context, watchFaceName, resType);
        mDataConfig = dataConfig;
    }

    @Override
    public Drawable getBgDrawable() {
        if (mDataConfig != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mDataConfig.getDataWidgetMask();
            if (backgroundMask != null) {
                return backgroundMask.getBgDrawable();
            }
        }
        return null;
    }

    @Override
    public Drawable getFgDrawable() {
        if (mDataConfig != null) {
            WatchFaceConfigTemplate.SelectMask backgroundMask = mDataConfig.getDataWidgetMask();
            if (backgroundMask != null) {
                return backgroundMask.getFgDrawable();
            }
        }
        return null;
    }

    @Override
    public int getSavedIndex() {
        return mDataConfig != null ? mDataConfig.getSavedDataWidgetIndex() : 0;
    }

    @Override
    public String getKey() {
        // Dereferences mDataConfig without a check, so saving needs an item built with the
        // four-argument constructor.
        return mDataConfig.KEY;
    }

    @Override
    public List<? extends WatchFaceConfigTemplate.BasePreviewConfig> getBackground() {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> datas = null;
        if (mDataConfig != null) {
            // Unlike the template-based items, this reads the list without a refresh.
            datas = mDataConfig.getDataWidgetConfigs();
        }
        return datas;
    }
}
