/*
 * Builds a fixed Slpt clock screen: a root absolute layout on black holding status images, a time
 * row and several rows of sport values, each placed by pixel coordinates. The constructor first
 * loads two sets of digit images (0-9) from assets, then arranges the views, then assigns images
 * to them, and finally installs the root. init_num_mem must run before initDefaultSettings,
 * because the digit views receive the arrays that it fills. Several status images come from a
 * "sport/en/" asset variant when Util.needEnAssets is true. The same picture views are also handed
 * to SlptSportUtil setters, which bind each one to the role its setter names.
 */
package com.normezo.watch.watchface.sportface;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.SlptClock;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.digital.SlptHourLView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteHView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteLView;
import com.solvodor.iwds.slpt.view.sport.SlptAltitudeView;
import com.solvodor.iwds.slpt.view.sport.SlptAscendMeterView;
import com.solvodor.iwds.slpt.view.sport.SlptDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptDistanceLView;
import com.solvodor.iwds.slpt.view.sport.SlptHeartRateSview;
import com.solvodor.iwds.slpt.view.sport.SlptPaceMView;
import com.solvodor.iwds.slpt.view.sport.SlptPaceSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportHView;
import com.solvodor.iwds.slpt.view.sport.SlptSportMView;
import com.solvodor.iwds.slpt.view.sport.SlptSportSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class CrossContryLayout6 extends SlptClock {
    /**
     * Despite its name this is an absolute layout; it is the root passed to setRootView, and every
     * positioned view is added to it.
     */
    public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
    public SlptLinearLayout watchLayout = new SlptLinearLayout();

    //时间组件
    public SlptLinearLayout timeLinearLayout = new SlptLinearLayout();

    //运动缺省UI
    public SlptLinearLayout sportDistanceValueLayout = new SlptLinearLayout();
    /**
     * Hold the sport-time, pace and altitude rows; each is filled in initLayout and added to the
     * root.
     */
    public SlptLinearLayout sportTimeValueLayout = new SlptLinearLayout();
    public SlptLinearLayout paceValueLayout = new SlptLinearLayout();
    public SlptLinearLayout altitudeValueLayout = new SlptLinearLayout();

    public SlptHourHView hourHView = new SlptHourHView();
    public SlptHourLView hourLView = new SlptHourLView();

    public SlptPictureView timeSepView = new SlptPictureView();
    public SlptMinuteHView minuteHView = new SlptMinuteHView();
    public SlptMinuteLView minuteLView = new SlptMinuteLView();

    public SlptDistanceFView distanceFView = new SlptDistanceFView();
    public SlptDistanceLView distanceLView = new SlptDistanceLView();
    public SlptSportHView sportHView = new SlptSportHView();
    public SlptSportMView sportMView = new SlptSportMView();
    public SlptSportSView sportSView = new SlptSportSView();

    public SlptPictureView distanceSepView = new SlptPictureView();

    public SlptPictureView sportTimeHSepView = new SlptPictureView();
    public SlptPictureView sportTimeMSepView = new SlptPictureView();


    /**
     * Seven status images. Their bytes are kept in the matching slptBgView*Mem fields, and
     * initDefaultSettings registers them with SlptSportUtil.
     */
    public SlptPictureView slptBgView1 = new SlptPictureView();
    public SlptPictureView slptBgView2 = new SlptPictureView();
    public SlptPictureView slptBgView3 = new SlptPictureView();
    public SlptPictureView slptBgView4 = new SlptPictureView();

    public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();

    public SlptPaceMView paceMview = new SlptPaceMView();
    public SlptPictureView paceMSeqView = new SlptPictureView();
    public SlptPaceSView paceSview = new SlptPaceSView();
    public SlptPictureView paceSSeqView = new SlptPictureView();

    public SlptPictureView altitudeBgView = new SlptPictureView();
    public SlptAltitudeView altitudeView = new SlptAltitudeView();
    public SlptAscendMeterView ascendMeterView = new SlptAscendMeterView();

    public SlptPictureView slptBgView5 = new SlptPictureView();
    public SlptPictureView slptBgView6 = new SlptPictureView();
    public SlptPictureView slptBgView7 = new SlptPictureView();

    private Typeface sportTypeface;

    /**
     * Asset bytes for the seven status views, each read once in initDefaultSettings and passed to
     * its view.
     */
    private byte[] slptBgView1Mem = null;
    private byte[] slptBgView2Mem = null;
    private byte[] slptBgView3Mem = null;
    private byte[] slptBgView4Mem = null;

    private byte[] slptBgView5Mem = null;
    private byte[] slptBgView6Mem = null;
    private byte[] slptBgView7Mem = null;

    /**
     * Index i holds the image bytes for digit i. Each array is shared by every digit view of its
     * group, so one entry serves the hour and minute views (time_num) or all sport value views
     * (value_num).
     */
    private byte[][] time_num = new byte[10][];
    private byte[][] value_num = new byte[10][];
    private Context mContext;

    /**
     * Order matters: the digit arrays are filled, then views are positioned, then images are
     * assigned, and only then is linearLayout set as the root.
     */
    public CrossContryLayout6(Context context) {
        mContext = context;
        init_num_mem();
        initLayout();
        initDefaultSettings(context);
        setRootView(linearLayout);
    }


    /**
     * The context argument and mContext are the same object, both set by the constructor.
     */
    private void initDefaultSettings(Context context) {
        boolean isEn = Util.needEnAssets();

        linearLayout.background.color = Color.BLACK;
        // The point image becomes the distance separator between the whole and fractional distance
        // digits.
        byte[] pointBuffer = SimpleFile.readFileFromAssets(mContext, "sport/num_point.png");
		
		/*单位*/
        byte[] minuteBuffer = SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png");
        byte[] secondBuffer = SimpleFile.readFileFromAssets(mContext, "sport/num_second.png");


        byte[] sportColonBuffer = SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png");
		
		/*分隔符*/
        byte[] timeSepBuffer = SimpleFile.readFileFromAssets(mContext, "sport/time_seq.png");
        byte[] negativeBuffer = SimpleFile.readFileFromAssets(mContext, "sport/num_negative.png");

		
		/*设置分隔符*/
        sportTimeHSepView.setImagePicture(sportColonBuffer);
        sportTimeMSepView.setImagePicture(sportColonBuffer);
        timeSepView.setImagePicture(timeSepBuffer);
        // The minus-sign image sits before altitudeView in its row and is passed to
        // SlptSportUtil.setAltitudeNegativeView.
        altitudeBgView.setImagePicture(negativeBuffer);
        SlptSportUtil.setAltitudeNegativeView(altitudeBgView);

        distanceSepView.setImagePicture(pointBuffer);
        SlptSportUtil.setDistanceSeparatorView(distanceSepView);
        paceMSeqView.setImagePicture(minuteBuffer);
        paceSSeqView.setImagePicture(secondBuffer);
		
		
		/*设置背景*/
        if (isEn) {
            slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt3_bg.png");
        } else {
            slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt3_bg.png");
        }
        slptBgView1.setImagePicture(slptBgView1Mem);

        slptBgView2Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heartrate_invisable.png");
        slptBgView2.setImagePicture(slptBgView2Mem);
        SlptSportUtil.setHeartRateInvalidView(slptBgView2);

        if (isEn) {
            slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_burning_short.png");
        } else {
            slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_burning_short.png");
        }
        slptBgView3.setImagePicture(slptBgView3Mem);
        SlptSportUtil.setHeartRateBurningView(slptBgView3);

        if (isEn) {
            slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_hight_short.png");
        } else {
            slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_hight_short.png");
        }
        slptBgView4.setImagePicture(slptBgView4Mem);
        SlptSportUtil.setHeartRateHighView(slptBgView4);

        // Reads the same asset as slptBgView2 into its own buffer, but is registered for altitude
        // and placed over the altitude column rather than the heart-rate column.
        slptBgView5Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heartrate_invisable.png");
        slptBgView5.setImagePicture(slptBgView5Mem);
        SlptSportUtil.setAltitudeInvalidView(slptBgView5);

        if (isEn) {
            slptBgView6Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_aerobic_short.png");
        } else {
            slptBgView6Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_aerobic_short.png");
        }
        slptBgView6.setImagePicture(slptBgView6Mem);
        SlptSportUtil.setHeartrateAerobic(slptBgView6);

        if (isEn) {
            slptBgView7Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_strength_hight_short.png");
        } else {
            slptBgView7Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_strength_hight_short.png");
        }
        slptBgView7.setImagePicture(slptBgView7Mem);
        SlptSportUtil.setHeartrateStrength(slptBgView7);
		
		/*字体数字*/
        sportTypeface = Typeface.createFromAsset(context.getAssets(), "sport/icomoon.ttf");
		
		
		
		
		/*建立默认的表盘*/
        hourHView.setImagePictureArray(time_num);
        hourLView.setImagePictureArray(time_num);
        minuteHView.setImagePictureArray(time_num);
        minuteLView.setImagePictureArray(time_num);


        //运动UI
        sportHView.setImagePictureArray(value_num);
        sportMView.setImagePictureArray(value_num);
        sportSView.setImagePictureArray(value_num);

        altitudeView.setImagePictureArray(value_num);
        distanceFView.setImagePictureArray(value_num);
        distanceLView.setImagePictureArray(value_num);
        heartRateSview.setImagePictureArray(value_num);
        ascendMeterView.setImagePictureArray(value_num);

        paceMview.setImagePictureArray(value_num);
        paceSview.setImagePictureArray(value_num);


    }

    /**
     * All coordinates are absolute pixels within the root. Each row's width comes from setRect,
     * and its height is mostly 2147483646 (Integer.MAX_VALUE minus 1).
     */
    private void initLayout() {
        // 垂直
        watchLayout.orientation = 1;

        // The battery view is placed first in the time row, ahead of the hour digits.
        SlptViewComponent batteryView = SportListUtil.getBatteryView(mContext);

        timeLinearLayout.add(batteryView);
        timeLinearLayout.add(hourHView);
        timeLinearLayout.add(hourLView);
        timeLinearLayout.add(timeSepView);
        timeLinearLayout.add(minuteHView);
        timeLinearLayout.add(minuteLView);

        // Six pixels of right padding separate the battery from the first hour digit.
        batteryView.padding.right = 6;
        batteryView.alignParentY = 1;
        // The time row starts at (0,10) and spans 320 pixels, the same width given to the
        // sport-time row below it.
        timeLinearLayout.setStart(0, 10);
        timeLinearLayout.setRect(320, 2147483646);
        timeLinearLayout.alignX = 2;

        sportTimeValueLayout.add(sportHView);
        sportTimeValueLayout.add(sportTimeHSepView);
        sportTimeValueLayout.add(sportMView);
        sportTimeValueLayout.add(sportTimeMSepView);
        sportTimeValueLayout.add(sportSView);
        // Sport time starts at (65,43) and is given a 320x56 rect.
        sportTimeValueLayout.setStart(65, 43);
        sportTimeValueLayout.setRect(320, 56);

        altitudeValueLayout.add(altitudeBgView);
        altitudeValueLayout.add(altitudeView);

        sportDistanceValueLayout.add(distanceFView);
        sportDistanceValueLayout.add(distanceSepView);
        sportDistanceValueLayout.add(distanceLView);


        // Three columns share y=115: altitude spans x 8-113, distance x 115-230 and heart rate x
        // 235-303, so they do not overlap.
        altitudeValueLayout.setStart(8, 115);
        sportDistanceValueLayout.setStart(115, 115);
        heartRateSview.setStart(235, 115);

        altitudeValueLayout.setRect(105, 2147483646);
        sportDistanceValueLayout.setRect(115, 2147483646);
        heartRateSview.setRect(68, 2147483646);


        sportDistanceValueLayout.alignX = 2;
        heartRateSview.alignX = 2;
        altitudeValueLayout.alignX = 2;

        // The four heart-rate zone images share (226,174) and so occupy one spot.
        slptBgView4.setStart(226, 174);
        slptBgView6.setStart(226, 174);
        slptBgView7.setStart(226, 174);
        slptBgView3.setStart(226, 174);

        // The two invalid-state images sit at y=108 near their columns: x=230 near heart rate
        // (235) and x=15 near altitude (8).
        slptBgView2.setStart(230, 108);
        slptBgView5.setStart(15, 108);

        paceValueLayout.add(paceMview);

        paceValueLayout.add(paceMSeqView);

        paceValueLayout.add(paceSview);
        paceValueLayout.add(paceSSeqView);
        // Bottom row at y=210: ascent spans x 60-150 and pace starts at x=168; pace has alignX but
        // no rect set here.
        ascendMeterView.setStart(60, 210);
        paceValueLayout.setStart(168, 210);


        ascendMeterView.setRect(90, 2147483646);

        paceValueLayout.alignX = 2;
        ascendMeterView.alignX = 2;

        // Only views added here belong to the root tree given to setRootView; each row layout
        // brings its own children with it.
        linearLayout.add(slptBgView1);
        linearLayout.add(slptBgView2);
        linearLayout.add(slptBgView3);
        linearLayout.add(slptBgView4);

        linearLayout.add(slptBgView5);
        linearLayout.add(slptBgView6);
        linearLayout.add(slptBgView7);
        linearLayout.add(timeLinearLayout);
        linearLayout.add(sportTimeValueLayout);

        linearLayout.add(altitudeValueLayout);
        linearLayout.add(sportDistanceValueLayout);
        linearLayout.add(heartRateSview);
        linearLayout.add(paceValueLayout);
        linearLayout.add(ascendMeterView);
    }


    /**
     * For i=3 the paths are "sport/num_3.png" and "sport/time_3.png". Both arrays must hold all
     * ten entries before initDefaultSettings hands them to the digit views.
     */
    private void init_num_mem() {
        for (int i = 0; i < 10; i++) {
            String path = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(mContext, path);
        }


        for (int i = 0; i < 10; i++) {
            String path = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(mContext, path);
        }


    }

}
