/*
 * Low-power layout for the fourteenth analog face, built from the WatchFaceConfig saved under
 * AnalogWatchFaceFourteen's class name so it follows the full-power engine's choices. It reads a
 * background and a graduation picture. After clearing the base class's groups, it builds 16-frame
 * pre-drawn picture groups for the minute and hour hands. It then turns the data widget list,
 * padded with the same defaults as the full-power engine, into low-power views. Views are added as
 * background, graduation, widgets, hour hand, minute hand, so the hands come after the widgets.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.Util;
import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedHourWithMinuteView;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedMinuteView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import java.util.ArrayList;

public class AnalogWatchFaceFourteenSlpt extends AbstractSlptClock {
    int i = 0;

    @Override
	protected SlptLayout createClockLayout() {
		SlptAbsoluteLayout absoluteLayout = new SlptAbsoluteLayout();
		SlptPredrawedMinuteView minuteView = new SlptPredrawedMinuteView();
		SlptPredrawedHourWithMinuteView hourView = new SlptPredrawedHourWithMinuteView();
		SlptPictureView lowpowerView = new SlptPictureView();
		SlptPictureView graduationView = new SlptPictureView();

		byte[] bgdata = null;
		// Keyed by the full-power class name, not this class's.
		WatchFaceConfig watchFaceConfig = 
		        WatchFaceConfig.getWatchFaceConfig(getApplicationContext(), AnalogWatchFaceFourteen.class.getName());
		if(watchFaceConfig != null) {
		    // Type 1 reads the configured path from assets and type 4 reads it as a file. Other
		    // types, a missing config or a null read fall to the default background.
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
                  "guard/com.normezo.watch.watchface.AnalogWatchFaceFourteen/watchface_default_fourteen_bg.png");
        }
	    
		SlptPictureView bg = new SlptPictureView();
		bg.setImagePicture(bgdata);
		// Fills the layout black beneath the bg picture.
		absoluteLayout.background.color = Color.BLACK;
		
		// Runs before the two addDrawedPictureGroup calls, so the hand groups are registered after
		// the clear.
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
        // The default pattern sits under timehand/01, the folder the full-power engine loads its
        // default hands from. Its %d becomes 0 to 15, for example minute_0.png.color_map through
        // minute_15.png.color_map.
        if(minutePathSlpt == null)
            minutePathSlpt = "timehand/01/8c/minute_%d.png.color_map";
		String MIN_PIC_SLPT[] = new String[16];
		for (int i = 0; i < MIN_PIC_SLPT.length; i++) {
			MIN_PIC_SLPT[i] = String.format(minutePathSlpt, i);
		}
		// Same rule as the minute pattern: taken from config only for hand type 2, and a pattern
		// without %d gives 16 identical paths.
		if(hourPathSlpt == null)
            hourPathSlpt = "timehand/01/8c/hour_%d.png.color_map";;
		String HOUR_PIC_SLPT[] = new String[16];
		for (int i = 0; i < HOUR_PIC_SLPT.length; i++) {
			HOUR_PIC_SLPT[i] = String.format(hourPathSlpt, i);
		}

		// The minute group is registered with the base class and then given to minuteView below;
		// the hour group takes the same route to hourView.
		PreDrawedPictureGroup prepictureGroup = new PreDrawedPictureGroup(this,
				MIN_PIC_SLPT);
		super.addDrawedPictureGroup(prepictureGroup);

		PreDrawedPictureGroup prehourPictureGroup = new PreDrawedPictureGroup(
				this, HOUR_PIC_SLPT);
		super.addDrawedPictureGroup(prehourPictureGroup);

		/*
		 * minute
		 */
        minuteView.setPreDrawedPicture(prepictureGroup);
        minuteView.setStart(0, 0);
        // Both hand views cover the full 320x320 face from the origin, so they turn about the same
        // centre.
        minuteView.setRect(320, 320);

        /*
		 * hour
		 */
        hourView.setPreDrawedPicture(prehourPictureGroup);
        hourView.setStart(0, 0);
        hourView.setRect(320, 320);

        byte[] grageData = null;
        // Only graduation type 2 uses the configured path, read from assets; anything else, or a
        // null read, uses the default below.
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
            // The default graduation comes from the graduation/01 folder, as the full-power
            // engine's does.
            grageData = SimpleFile.readFileFromAssets(this, 
	                "graduation/01/8c/graduation.png");
        }
        graduationView.setImagePicture(grageData);
        
		lowpowerView.setImagePicture(
				Util.needEnAssets() ? SimpleFile.readFileFromAssets(this,
						"guard/xiaohuli/watchface_low_power.png")
						: SimpleFile.readFileFromAssets(this,
								"guard/xiaohuli/watchface_low_power.png"));
		lowpowerView.id = 17;
		lowpowerView.setStart(0, 78);
		lowpowerView.setRect(320, 24);
		lowpowerView.show = false;
		lowpowerView.alignX = 2;

		/*
		 * order
		 */
		absoluteLayout.add(bg);
		absoluteLayout.add(graduationView);
		// The config's widget list is padded exactly like the full-power engine's, so both modes
		// place the same widgets.
		ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> dwcs = null;
		if(watchFaceConfig != null) {
		    dwcs = watchFaceConfig.getDataWidgets();
		}
		if(dwcs == null) {
		    dwcs = new ArrayList<>();
		}
		// An empty list gets defaults 0 to 3. One to three entries get only default 3 appended,
		// and four or more are kept as given.
		if(dwcs.size() == 0) {
            WatchFaceConfigTemplate.DataWidgetConfig dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(0, 10, 52, 118, 0, null, null);
            dwcs.add(dataWidgetConfig);
            dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(1, 1, 119, 187, 0, null, null);
            dwcs.add(dataWidgetConfig);
            dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(2, 2, 184, 118, 0, null, null);
            dwcs.add(dataWidgetConfig);
            dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(3, 6, 110, 94, 0, null, null);
            dwcs.add(dataWidgetConfig);
        }else if(dwcs.size() < 4) {
            WatchFaceConfigTemplate.DataWidgetConfig dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(3, 6, 110, 94, 0, null, null);
            dwcs.add(dataWidgetConfig);
        }
        SlptViewComponent dd = null;
        // This getDataWidget overload takes only the config and yields a low-power view component.
        // Nulls are skipped, and the rest are added after the graduation and before the hands.
        for(int i = 0; i < dwcs.size(); i++) {
            dd = getDataWidget(dwcs.get(i));
            if(dd != null)
                absoluteLayout.add(dd);
        }
		// Hands are added last, hour first, so the minute hand is added after the hour hand.
		absoluteLayout.add(hourView);
		absoluteLayout.add(minuteView);
		return absoluteLayout;
	}
    
}
