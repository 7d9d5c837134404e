/*
 * Builds the low-power layout for the thirteen face as an absolute layout on black. It stacks, in
 * add order, a background picture, the graduation picture, the data widgets and pre-drawn hour and
 * minute hands, so the hands end up on top. The background source follows the same config
 * background type as the animated face, falling back to a packaged asset. Hand images are
 * registered with the base class as picture groups, and the same group instances are then set on
 * the hand views.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;
import android.util.Log;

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

/**
 * Low-power (SLPT) clock layout for AnalogWatchFaceThirteen.
 */
public class AnalogWatchFaceThirteenSlpt extends AbstractSlptClock {

    int i= 0;

    /**
     * Seven weekday and ten digit image byte arrays filled by init_num_mem, with indexes 0-6 and
     * 0-9 matching each file name's number.
     */
    private byte[][] week_num = new byte[7][];
    private byte[][] small_num = new byte[10][];
    private void init_num_mem(){
        // %d takes the loop index, giving week_0.png through week_6.png; when Util.needEnAssets()
        // is true the same names are read from the en subfolder.
        String week_num_path = "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/week_%d.png";

        if(Util.needEnAssets()) {
            week_num_path = "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/en/week_%d.png";
        }
        for(int i=0; i<7; i++) {
            String image_week = String.format(week_num_path, i);
            week_num[i] = SimpleFile.readFileFromAssets(this, image_week);
        }

        // The digit images date_0 to date_9 come from one folder whatever the language.
        for(int i=0; i<10; i++){
            String image_date = String.format("guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/date_%d.png", i);
            small_num[i] = SimpleFile.readFileFromAssets(this, image_date);
        }
    }

    protected SlptLayout createClockLayout() {

        byte[] bytes = null;
        Log.i("2017NewYear", "createClockLayout: ");

        SlptAbsoluteLayout root = new SlptAbsoluteLayout();

        // add pre-drawed picture component
        SlptPredrawedMinuteView slptPredrawedMinuteView = new SlptPredrawedMinuteView();
        SlptPredrawedHourWithMinuteView slptPredrawedHourWithMinuteView = new SlptPredrawedHourWithMinuteView();

        SlptPictureView slptPictureView = new SlptPictureView();
        SlptPictureView sp = new SlptPictureView();

        // Runs on every layout build and overwrites any entries loaded earlier.
        init_num_mem();

        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(this.getApplicationContext(), AnalogWatchFaceThirteen.class.getName());
        if (config != null) {
            // Type 1 reads the config's SLPT path from assets, and type 4 reads it from the file
            // system with SimpleFile.readFile. Any other type leaves bytes null.
            switch (config.getBgType()) {
                case 1:
                    // App bg
                    bytes = SimpleFile.readFileFromAssets(this, config.getBgPathSlpt());
                    break;
                case 4:
                    bytes = SimpleFile.readFile(config.getBgPathSlpt());
                    break;
                default:
                    break;
            }
        }

        // This also catches a null result from the type 1 or 4 read, so the background falls back
        // to the packaged image.
        if (bytes == null) {
            bytes = SimpleFile.readFileFromAssets(this,
                    "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/watchface_bg_analog_thirteen_0.png");
        }
        // 时钟的显示背景
        SlptPictureView bg = new SlptPictureView();
        bg.setImagePicture(bytes);

        // set the background color
        root.background.color = Color.BLACK;


        // add minute hand
        super.clearDrawdPictureGroup();
        // Sixteen colour-map files indexed 0 to 15, passed to PreDrawedPictureGroup in this order;
        // the hour list below follows the same pattern.
        String[] minuteDrawable = new String[] {
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_0.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_1.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_2.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_3.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_4.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_5.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_6.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_7.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_8.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_9.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_10.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_11.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_12.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_13.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_14.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/minute_15.png.color_map"};
        // The group registered here is the same instance later set on slptPredrawedMinuteView.
        PreDrawedPictureGroup minuteHand = new PreDrawedPictureGroup(this, minuteDrawable);
        super.addDrawedPictureGroup(minuteHand);

        // add hour hand
        String[] hourDrawable = new String[] {
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_0.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_1.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_2.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_3.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_4.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_5.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_6.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_7.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_8.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_9.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_10.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_11.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_12.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_13.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_14.png.color_map",
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/hour_15.png.color_map"};
        PreDrawedPictureGroup hourHand = new PreDrawedPictureGroup(this, hourDrawable);
        super.addDrawedPictureGroup(hourHand);

        // add minute hand
        slptPredrawedMinuteView.setPreDrawedPicture(minuteHand);
        // Both hand views start at the origin and span the full 320 by 320 face.
        slptPredrawedMinuteView.setStart(0, 0);
        slptPredrawedMinuteView.setRect(320, 320);

        // add hour hand
        slptPredrawedHourWithMinuteView.setPreDrawedPicture(hourHand);
        slptPredrawedHourWithMinuteView.setStart(0, 0);
        slptPredrawedHourWithMinuteView.setRect(320, 320);

        // The graduation picture is added to root right after the background, so it sits above it.
        sp.setImagePicture(SimpleFile.readFileFromAssets(this,
                "guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/watchface_default_graduation.png"));

        //低电量模式背景
        byte[] bgLowPower;

        if(Util.needEnAssets()) {
            bgLowPower = SimpleFile.readFileFromAssets(this,
                    "guard/xiaohuli/watchface_low_power.png");
        }else{
            bgLowPower = SimpleFile.readFileFromAssets(this,
                    "guard/xiaohuli/watchface_low_power.png");
        }

        // Low-power picture with id 17, a 320 by 24 area starting at y=78, alignX 2 and show set
        // to false.
        SlptPictureView view = new SlptPictureView();
        view.setImagePicture(bgLowPower);
        view.id = 17;
        view.setStart(0, 78);
        view.setRect(320, 24);
        view.show = false;
        view.alignX = 2;
        if (bg != null){
            root.add(bg);
        }
        root.add(sp);

        ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> widgets = null;
        if (config != null) {
            widgets = config.getDataWidgets();
        }
        if (widgets == null) {
            widgets = new ArrayList<WatchFaceConfigTemplate.DataWidgetConfig>();
        }

        // Same default entry as the animated face, so both modes show the same widget when none is
        // configured.
        if (widgets.size() < 1) {
            // 默认数据组件
            widgets.add(new WatchFaceConfigTemplate.DataWidgetConfig(
                    3, 6, 110 , 222-128, 0, null, null));

        }

        for (int i1 = 0; i1 < widgets.size(); i1++){
            // Widgets for which getDataWidget returns null are skipped.
            SlptViewComponent slptViewComponent = getDataWidget(widgets.get(i1));
            if (slptViewComponent != null){
                root.add(slptViewComponent);
            }
        }

        // The hour view goes in before the minute view, so the minute hand is drawn over the hour
        // hand.
        root.add(slptPredrawedHourWithMinuteView);
        root.add(slptPredrawedMinuteView);
        return root;
    }
}
