/*
 * Builds the low-power clock layout for the fifteenth analog face in one absolute layout. It holds
 * a background picture, a graduation picture, hour and minute hands drawn from two 16-frame
 * pre-drawn picture groups, and a hidden low-power strip. Each image source comes from the
 * WatchFaceConfig saved under AnalogWatchFaceFifteen's class name when the config and its type
 * code allow it, and otherwise from a fixed asset path. The base class's picture groups are
 * cleared before the two hand groups are registered. The views are added with the background first
 * and the low-power strip last.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedHourWithMinuteView;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedMinuteView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

/**
 * Only createClockLayout is overridden here; the rest comes from AbstractSlptClock.
 */
public class AnalogWatchFaceFifteenSlpt extends AbstractSlptClock {
    @Override
    protected SlptLayout createClockLayout() {
        SlptAbsoluteLayout absoluteLayout = new SlptAbsoluteLayout();
        SlptPredrawedMinuteView minuteView = new SlptPredrawedMinuteView();
        SlptPredrawedHourWithMinuteView hourView = new SlptPredrawedHourWithMinuteView();
        SlptPictureView lowpowerView = new SlptPictureView();
        SlptPictureView graduationView = new SlptPictureView();

        // Stays null unless a config exists with background type 1 (path read from assets) or type
        // 4 (path read as a plain file). Any other type, or a read that yields null, falls through
        // to the bundled default below.
        byte[] bgdata = null;
        // Looked up by the full-power face's class name, so the choices made for
        // AnalogWatchFaceFifteen also pick this layout's images.
        WatchFaceConfig watchFaceConfig = 
                WatchFaceConfig.getWatchFaceConfig(getApplicationContext(), AnalogWatchFaceFifteen.class.getName());
        if(watchFaceConfig != null) {
            switch(watchFaceConfig.getBgType()) {
                case 1:
                    bgdata = SimpleFile.readFileFromAssets(this, watchFaceConfig.getBgPathSlpt());
                    break;
                case 4:
                    bgdata = SimpleFile.readFile(watchFaceConfig.getBgPathSlpt());
                    break;
                default:
                    break;
            }
        }
        if(bgdata == null){
            bgdata = SimpleFile.readFileFromAssets(this, 
                  "guard/com.normezo.watch.watchface.AnalogWatchFaceFifteen/watchface_bg_analog_fifteen_0.png");
        }
        
        SlptPictureView bg = new SlptPictureView();
        bg.setImagePicture(bgdata);
        // The layout itself is filled black, and the bg picture view is stacked on it once added.
        absoluteLayout.background.color = Color.BLACK;
        
        // Runs before the two addDrawedPictureGroup calls below, so the new hand groups are
        // registered after the clear.
        super.clearDrawdPictureGroup();
        
        String minutePathSlpt = null;
        String hourPathSlpt = null;

        if(watchFaceConfig != null) {
            switch(watchFaceConfig.getTimeHandType()) {
                case 2:
                    minutePathSlpt = watchFaceConfig.getMinutePathSlpt();
                    hourPathSlpt = watchFaceConfig.getHourPathSlpt();
                    break;
                default:
                    break;
            }
        }
        // A configured pattern is used only for hand type 2 and should hold one %d, which the loop
        // fills with 0 to 15. The default gives minute_0.png.color_map through
        // minute_15.png.color_map. A pattern without %d yields 16 identical paths, since
        // String.format ignores extra arguments.
        if(minutePathSlpt == null)
            minutePathSlpt = "timehand/04/8c/minute_%d.png.color_map";
        String MIN_PIC_SLPT[] = new String[16];
        for (int i = 0; i < MIN_PIC_SLPT.length; i++) {
            MIN_PIC_SLPT[i] = String.format(minutePathSlpt, i);
        }
        if(hourPathSlpt == null)
            hourPathSlpt = "timehand/04/8c/hour_%d.png.color_map";
        String HOUR_PIC_SLPT[] = new String[16];
        for (int i = 0; i < HOUR_PIC_SLPT.length; i++) {
            HOUR_PIC_SLPT[i] = String.format(hourPathSlpt, i);
        }

        // Each group wraps its 16 frame paths, is registered with the base class, and is then
        // handed to its hand view below.
        PreDrawedPictureGroup prepictureGroup = new PreDrawedPictureGroup(this, MIN_PIC_SLPT);
        super.addDrawedPictureGroup(prepictureGroup);

        PreDrawedPictureGroup prehourPictureGroup = new PreDrawedPictureGroup(this, HOUR_PIC_SLPT);
        super.addDrawedPictureGroup(prehourPictureGroup);

        /*
         * minute
         */
        minuteView.setPreDrawedPicture(prepictureGroup);
        // Both hand views span the whole 320x320 face from the origin, so they share one dial
        // centre.
        minuteView.setStart(0, 0);
        minuteView.setRect(320, 320);

        /*
         * hour
         */
        hourView.setPreDrawedPicture(prehourPictureGroup);
        hourView.setStart(0, 0);
        hourView.setRect(320, 320);

        // The configured graduation path, read from assets, is used only for graduation type 2.
        // Otherwise, or if that read gives null, the bundled graduation asset is loaded.
        byte[] grageData = null;
        if(watchFaceConfig != null) {
            switch(watchFaceConfig.getGraduationType()) {
                case 2:
                    grageData = SimpleFile.readFileFromAssets(this, watchFaceConfig.getGraduationPathSlpt());
                    break;
                default:
                    break;
            }
        }
        if(grageData == null) {
            grageData = SimpleFile.readFileFromAssets(this, 
                    "graduation/06/8c/graduation.png");
        }
        graduationView.setImagePicture(grageData);

        lowpowerView.setImagePicture(
                Util.needEnAssets() ? 
                        SimpleFile.readFileFromAssets(this, "guard/xiaohuli/watchface_low_power.png") : 
                        SimpleFile.readFileFromAssets(this, "guard/xiaohuli/watchface_low_power.png"));
        // Low-power view: id 17, hidden at start, a 320x24 strip at y=78, alignX 2.
        lowpowerView.id = 17;
        lowpowerView.setStart(0, 78);
        lowpowerView.setRect(320, 24);
        lowpowerView.show = false;
        lowpowerView.alignX = 2;

        /*
         * order
         */
        absoluteLayout.add(bg);
        // Add order follows the order comment: graduation after bg, hour before minute, and the
        // low-power strip last.
        absoluteLayout.add(graduationView);
        absoluteLayout.add(hourView);
        absoluteLayout.add(minuteView);
        absoluteLayout.add(lowpowerView);
        return absoluteLayout;
    }
}
