/*
 * Builds a low-power analog layout from three slpt-analog-blue assets: background, hour hand and
 * minute hand, stacked in a 320 by 320 frame. Each asset is read only after the one before it
 * loaded. If any read returns null, the frame is never attached and the root is returned empty.
 */
package com.normezo.watch.watchface;

import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogHourView;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogMinuteView;
import com.solvodor.iwds.slpt.view.core.SlptFrameLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * 将表盘背景和时、分指针图片添加到相应视图中
 */

public class BlueAnalogSlptClock extends AbstractSlptClock {

    @Override
    protected SlptLayout createClockLayout() {

        Log.i("AbstractSlptClock-AnalogClassic", "createClockLayout: ");

        SlptLayout root;
        root = new SlptFrameLayout();

        SlptFrameLayout sv = new SlptFrameLayout();
        SlptAnalogHourView sh = new SlptAnalogHourView();
        SlptAnalogMinuteView sm = new SlptAnalogMinuteView();
        SlptPictureView sp = new SlptPictureView();

        //时针
        byte[] bytes_hour = Util.assetToBytes(this, "slpt-analog-blue/hour_8c.png");
        byte[] bytes_min = null;
        byte[] bytes_bg = null;

        // The minute hand asset is read only when the hour hand loaded, and the background only
        // when both hands did.
        if(bytes_hour != null) {
            sh.setImagePicture(bytes_hour);

            //分针
            bytes_min = Util.assetToBytes(this, "slpt-analog-blue/minute_8c.png");
            if(bytes_min != null) {
                sm.setImagePicture(bytes_min);

                //表盘背景
                bytes_bg= Util.assetToBytes(this, "slpt-analog-blue/bg_8c.png");
                if(bytes_bg != null) {
                    sp.setImagePicture(bytes_bg);

                    // Add order sets the stacking: background at the bottom, then hour, then
                    // minute on top.
                    sv.add(sp);
                    sv.add(sh);
                    sv.add(sm);

                    sv.alignX = 2;
                    sv.alignY = 2;
                    sv.descHeight = 2;
                    sv.descWidth = 2;
                    // Size and alignment are applied only on the path where all three images
                    // loaded.
                    sv.rect.height = 320; // content should be in a circle!
                    sv.rect.width = 320;
                    root.add(sv);
                }
            }
        }

        return root;
    }

}
