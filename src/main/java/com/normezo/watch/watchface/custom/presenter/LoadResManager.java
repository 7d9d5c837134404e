/*
 * Builds list holders for custom watch-face images found on storage, and picks the preview
 * drawable for the saved choice of a watch-face element. A single shared instance is created on
 * the first getInstance call and holds the application context used to inflate item views.
 * loadWatchFaceCustomSDcardRes turns file paths into holders and keeps only those whose drawable
 * could be loaded. getDefaultDrawable reads a template's option list and saved index, chosen by
 * the config type.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.normezo.watch.watchface.custom.model.AbsCustomViewHolder;
import com.normezo.watch.watchface.custom.model.ConfigInfo;
import com.normezo.watch.watchface.custom.model.CustomViewHolder;
import com.normezo.watch.watchface.custom.model.PathInfo;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;

import java.util.LinkedList;
import java.util.List;

/**
 * 加载自定义资源的管理类
 */
public class LoadResManager {
    private static final String TAG = LoadResManager.class.getName();

    private static LoadResManager sInstance = null;

    private Context mContext = null;


    private LoadResManager(Context ctx) {
        mContext = ctx;
    }

    // 单例
    public static LoadResManager getInstance(Context ctx) {

        // Creation is checked and done under the class lock, so concurrent first calls create only
        // one instance; the first caller's application context is kept for the instance's
        // lifetime.
        synchronized (LoadResManager.class) {
            if (sInstance == null) {
                sInstance = new LoadResManager(ctx.getApplicationContext());
            }
        }

        return sInstance;
    }

    /**
     * 加载手表背景的自定义资源
     */
    private void loadWatchFaceBackgroundSDcardRes(List<AbsCustomViewHolder> list, List<String> fileList) {
        if (fileList == null) {
            return;
        }

        // New holders are numbered from the current list size, and the counter advances only for
        // holders that are kept, so positions stay contiguous: with an empty list and paths A, B
        // (unreadable), C, A gets 0, B is built with 1 and dropped, and C also gets 1.
        int lastPos = list.size();
        for (String path : fileList) {
            View view = LayoutInflater.from(mContext).inflate(2130903049, null);
            AbsCustomViewHolder holder = new CustomViewHolder(mContext, view, lastPos, new PathInfo(path, false));
            Log.i(TAG, "viewhoudler:" + lastPos + ":" + holder.toString());
            // 判断当前的drawable是否可用(文件损坏的情况)
            if (holder.getDrawable() != null) {
                list.add(holder);
                lastPos++;
            }
        }
    }

    public Drawable getDefaultDrawable(WatchFaceConfigTemplate template, String serviceName, ConfigInfo configInfo) {
        if (template == null || configInfo == null) {
            return null;
        }

        // configType picks the element: 0 background, 1 time hands, 2 graduations, 3 data widget,
        // 4 time digitals; any other value yields null. position is used only by type 3.
        int type = configInfo.configType;
        int position = configInfo.position;
        switch (type) {
            case 0:
                List<? extends WatchFaceConfigTemplate.BasePreviewConfig> backgrounds = template.getBackgrounds();
                if (backgrounds == null || backgrounds.isEmpty()) {
                    return null;
                }
                return backgrounds.get(template.getSavedBackgroundIndex())
                        .getPreviewDrawable();
            case 1:
                List<? extends WatchFaceConfigTemplate.BasePreviewConfig> timeHands = template.getTimeHands();
                if (timeHands == null || timeHands.isEmpty()) {
                    return null;
                }
                return timeHands.get(template.getSavedTimeHandIndex())
                        .getPreviewDrawable();
            case 2:
                List<? extends WatchFaceConfigTemplate.BasePreviewConfig> graduations = template.getGraduations();
                if (graduations == null || graduations.isEmpty()) {
                    return null;
                }
                return graduations.get(template.getSavedGraduationIndex())
                        .getPreviewDrawable();
            case 3:
                // For data widgets, position selects the widget slot, and that slot's own saved
                // index chooses among its widget configs.
                List<WatchFaceConfigTemplate.DataWidgetPositionConfig> positionConfig = template.getDataWidgetPositionConfigs();
                List<WatchFaceConfigTemplate.DataWidgetConfig> dataWidgets =
                        positionConfig.get(position).getDataWidgetConfigs();
                if (dataWidgets == null || dataWidgets.isEmpty()) {
                    return null;
                }

                return dataWidgets.get(
                        positionConfig.get(position)
                                .getSavedDataWidgetIndex()).getPreviewDrawable();
            case 4:
                List<? extends WatchFaceConfigTemplate.BasePreviewConfig> timeDegitals = template.getTimeDigitals();
                if (timeDegitals == null || timeDegitals.isEmpty()) {
                    return null;
                }
                return timeDegitals.get(template.getSavedTimeDigitalIndex())
                        .getPreviewDrawable();
            default:
                break;
        }

        return null;
    }

    /**
     * 加载自定义的资源
     */
    public List<AbsCustomViewHolder> loadWatchFaceCustomSDcardRes(List<String> fileList) {
        // A fresh list is made on each call, so earlier results are never appended to.
        List<AbsCustomViewHolder> list = new LinkedList<AbsCustomViewHolder>();
        Log.i(TAG, "-------------loadWatchFaceCustomSDcardRes, loadSdcardRes---------");
        loadWatchFaceBackgroundSDcardRes(list, fileList);
        return list;
    }


}
