/*
 * Base for pickers that choose one option of a single watch-face setting. Subclasses supply the
 * option list, the storage key, the selection masks and the saved index, most of them from a
 * template set through setTemplate. saveSelectedItem looks up the chosen option and stores its
 * config string through DataManager. mResType decides which store is used.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;

import java.util.List;

public abstract class AbsCustomSelectedItem {
    protected final static String TAG = AbsCustomSelectedItem.class.getName();
    protected String mWatchFaceName;
    protected Context mContext;
    protected WatchFaceConfigTemplate mTempLate;
    protected int mResType = WatchFaceResType.NORMAL;

    public abstract Drawable getBgDrawable();

    public abstract Drawable getFgDrawable();

    public abstract int getSavedIndex();

    public abstract String getKey();

    public abstract List<? extends WatchFaceConfigTemplate.BasePreviewConfig> getBackground();

    public AbsCustomSelectedItem(Context context, String watchFaceName, int resType) {
        mContext = context;
        mWatchFaceName = watchFaceName;
        mResType = resType;
    }

    /**
     * Throws if getBackground returns null, as it does without a template, or if index is outside
     * the list.
     */
    public void saveSelectedItem(int index) {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> backgrounds = getBackground();
        WatchFaceConfigTemplate.BasePreviewConfig config = backgrounds.get(index);
        DataManager.getInstance(mContext).saveCustomReslut(mWatchFaceName, getKey(), config.getConfig(), mResType);
    }

    public void setTemplate(WatchFaceConfigTemplate template) {
        mTempLate = template;
    }

}
