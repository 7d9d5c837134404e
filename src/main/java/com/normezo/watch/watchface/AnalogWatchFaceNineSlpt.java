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

    /**
     * The face's class name and the word its asset names carry; AnalogWatchFaceTenSlpt gives its own.
     */
    protected String[] faceAssets() {
        return new String[] {"AnalogWatchFaceNine", "nine"};
    }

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

        String[] face = faceAssets();
        String path = "guard/com.normezo.watch.watchface." + face[0] + "/watchface_";
        byte[] bytes_hour = Util.assetToBytes(this, path + "hour_analog_" + face[1] + "_1.png");
        byte[] bytes_min = Util.assetToBytes(this, path + "min_analog_" + face[1] + "_2.png");
        byte[] bytes_bg = Util.assetToBytes(this, path + "bg_analog_" + face[1] + "_0.png");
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
