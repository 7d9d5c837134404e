package com.normezo.watch.watchface;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogHourView;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogMinuteView;
import com.solvodor.iwds.slpt.view.core.SlptFrameLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * Low-power twin of AnalogWatchFaceNine: its background with the hour and minute hands, from the
 * low-power copies of the face's drawables under guard/<face class>/.
 */
public class AnalogWatchFaceNineSlpt extends AbstractSlptClock {
    private static final String PATH = "guard/com.normezo.watch.watchface.AnalogWatchFaceNine/";

    /**
     * Built as BlueAnalogSlptClock builds its face: the root stays empty if an image is missing.
     */
    @Override
    protected SlptLayout createClockLayout() {
        SlptLayout root = new SlptFrameLayout();

        SlptFrameLayout sv = new SlptFrameLayout();
        SlptAnalogHourView sh = new SlptAnalogHourView();
        SlptAnalogMinuteView sm = new SlptAnalogMinuteView();
        SlptPictureView sp = new SlptPictureView();

        byte[] bytes_hour = Util.assetToBytes(this, PATH + "watchface_hour_analog_nine_1.png");
        byte[] bytes_min = Util.assetToBytes(this, PATH + "watchface_min_analog_nine_2.png");
        byte[] bytes_bg = Util.assetToBytes(this, PATH + "watchface_bg_analog_nine_0.png");
        if (bytes_hour != null && bytes_min != null && bytes_bg != null) {
            sh.setImagePicture(bytes_hour);
            sm.setImagePicture(bytes_min);
            sp.setImagePicture(bytes_bg);

            sv.add(sp);
            sv.add(sh);
            sv.add(sm);

            sv.alignX = 2;
            sv.alignY = 2;
            sv.descHeight = 2;
            sv.descWidth = 2;
            sv.rect.height = 320;
            sv.rect.width = 320;
            root.add(sv);
        }
        return root;
    }
}
