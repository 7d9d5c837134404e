/*
 * Builds a fixed sport-mode watch face for outdoor riding on a black background, using digit and
 * status images read from the app's assets. The constructor loads the digit images into two shared
 * ten-entry arrays, places every view at fixed coordinates in one root layout, then gives each
 * view its images and registers the status images with SlptSportUtil. The root is set last, after
 * the tree is complete. Images that carry text come from an en/ subfolder when Util.needEnAssets()
 * is true.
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
import com.solvodor.iwds.slpt.view.sport.SlptSpeedMView;
import com.solvodor.iwds.slpt.view.sport.SlptSpeedSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportHView;
import com.solvodor.iwds.slpt.view.sport.SlptSportMView;
import com.solvodor.iwds.slpt.view.sport.SlptSportSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class OutdoorRidingLayout6 extends SlptClock{
	/**
	 * Root of the view tree; every row, value group and status image is added to it in initLayout.
	 */
	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
	public SlptLinearLayout watchLayout = new SlptLinearLayout();
    public SlptLinearLayout timeLinearLayout = new SlptLinearLayout(); 
    public SlptLinearLayout sportDistanceValueLayout = new SlptLinearLayout();
    public SlptLinearLayout sportTimeValueLayout = new SlptLinearLayout();
    public SlptLinearLayout speedValueLayout = new SlptLinearLayout();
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
    
    public SlptPictureView slptBgView1 = new SlptPictureView();
    public SlptPictureView slptBgView2 = new SlptPictureView();
    public SlptPictureView slptBgView3 = new SlptPictureView();
    public SlptPictureView slptBgView4 = new SlptPictureView();
    
    public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();  
    public SlptSpeedMView speedMView = new SlptSpeedMView();
    public SlptPictureView speedSeqView = new SlptPictureView();
    public SlptSpeedSView speedSView = new SlptSpeedSView();
    public SlptPictureView altitudeBgView = new SlptPictureView();
    
    public SlptAltitudeView altitudeView = new SlptAltitudeView(); 
    public SlptAscendMeterView ascendMeterView = new SlptAscendMeterView();
    
    public SlptPictureView slptBgView5 = new SlptPictureView();
    public SlptPictureView slptBgView6 = new SlptPictureView();
    public SlptPictureView slptBgView7 = new SlptPictureView();
    
    private byte[] slptBgView1Mem = null;
    private byte[] slptBgView2Mem = null;
    private byte[] slptBgView3Mem = null;
    private byte[] slptBgView4Mem = null;
    private byte[] slptBgView5Mem = null;
    private byte[] slptBgView6Mem = null;
    private byte[] slptBgView7Mem = null;
    
    /**
     * Index i holds the image for digit i; time_num draws the wall-clock digits and value_num
     * draws every sport figure, and each array is shared by several digit views.
     */
    private byte[][] time_num = new byte[10][];
    private byte[][] value_num = new byte[10][];

    private Typeface sportTypeface;
    private Context mContext;
    
	/**
	 * mContext must be set before the other steps, since init_num_mem and initLayout read it, and
	 * init_num_mem runs before initDefaultSettings hands the digit arrays to the views.
	 */
	public OutdoorRidingLayout6(Context context) {
		mContext = context;
	    init_num_mem();
		initLayout();	
	    initDefaultSettings(context);
		this.setRootView(linearLayout);		
	}
	
	
	/**
	 * Gives every view its images, registers the separator, negative-sign and heart-rate status
	 * images with SlptSportUtil, and passes the shared digit arrays to each digit view.
	 */
	private void initDefaultSettings(Context context){
		boolean isEn = Util.needEnAssets();
		linearLayout.background.color = Color.BLACK;

		// The decimal-point image serves both the distance and the speed separators, and the colon
		// image serves both sport-time separators.
		byte[] icon_num_point = SimpleFile.readFileFromAssets(mContext, "sport/num_point.png");
		SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png");
		SimpleFile.readFileFromAssets(mContext, "sport/num_second.png");
		byte[] icon_num_colon = SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png");
		byte[] icon_time_seq = SimpleFile.readFileFromAssets(mContext, "sport/time_seq.png");		
		byte[] icon_negative = SimpleFile.readFileFromAssets(mContext, "sport/num_negative.png");
				
		sportTimeHSepView.setImagePicture(icon_num_colon);
		sportTimeMSepView.setImagePicture(icon_num_colon);
		timeSepView.setImagePicture(icon_time_seq);
		altitudeBgView.setImagePicture(icon_negative);
		
		// The minus image sits in altitudeValueLayout ahead of the altitude digits and is handed
		// to SlptSportUtil as the altitude negative view.
		SlptSportUtil.setAltitudeNegativeView(altitudeBgView);
		
		distanceSepView.setImagePicture(icon_num_point);
		SlptSportUtil.setDistanceSeparatorView(distanceSepView);
		
		speedSeqView.setImagePicture(icon_num_point);
		SlptSportUtil.setSpeedSeparatorView(speedSeqView);
		
		// Only backgrounds and status images with words in them have en/ versions; the separators
		// and digits are shared by both languages.
		if (isEn) {
			slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_outriding_bg.png");
		} else {
			slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_outriding_bg.png");
		}
		slptBgView1.setImagePicture(slptBgView1Mem);

		// slptBgView2 and slptBgView5 read the same asset into separate arrays, and are registered
		// as the heart-rate and altitude invalid views.
		slptBgView2Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heartrate_invisable.png");
		slptBgView2.setImagePicture(slptBgView2Mem);
		SlptSportUtil.setHeartRateInvalidView(slptBgView2);
		
		if (isEn) {
		 slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_burning_short.png");
		} else {
			slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_burning_short.png");
		}
		slptBgView3.setImagePicture(slptBgView3Mem);
		// slptBgView3, 4, 6 and 7 are each registered with SlptSportUtil under a different
		// heart-rate state, and initLayout places all four at (226, 174).
		SlptSportUtil.setHeartRateBurningView(slptBgView3);

		if (isEn) {
		 slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_hight_short.png");
		} else {
			slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_hight_short.png");
		}
		slptBgView4.setImagePicture(slptBgView4Mem);
		SlptSportUtil.setHeartRateHighView(slptBgView4);
		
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
		
		sportTypeface = Typeface.createFromAsset(context.getAssets(), "sport/icomoon.ttf");
		
		// All four clock digit views share time_num, so a change to that array affects every clock
		// digit.
		hourHView.setImagePictureArray(time_num);
		hourLView.setImagePictureArray(time_num);
		
		minuteHView.setImagePictureArray(time_num);
		minuteLView.setImagePictureArray(time_num);
		
		// Sport time, altitude, distance, heart rate, ascent and speed all draw from value_num.
		sportHView.setImagePictureArray(value_num);
		sportMView.setImagePictureArray(value_num);
		sportSView.setImagePictureArray(value_num);
		
		altitudeView.setImagePictureArray(value_num);
		
		distanceFView.setImagePictureArray(value_num);
		distanceLView.setImagePictureArray(value_num);
		
		heartRateSview.setImagePictureArray(value_num);
		
		ascendMeterView.setImagePictureArray(value_num);

		speedMView.setImagePictureArray(value_num);
		speedSView.setImagePictureArray(value_num);
	
	}
	
	/**
	 * Places each view by start point and width; the rows are a clock row at y 10, sport time at y
	 * 43, three values at y 115 and two at y 210.
	 */
	private void initLayout(){
		watchLayout.orientation = 1;
		// Added first, the battery view comes before the hour digits in the clock row, with 6
		// pixels of right padding between them.
		SlptViewComponent mBatteryView = SportListUtil.getBatteryView(mContext);
		timeLinearLayout.add(mBatteryView);
		
		timeLinearLayout.add(hourHView);
		timeLinearLayout.add(hourLView);
		timeLinearLayout.add(timeSepView);
		timeLinearLayout.add(minuteHView);
		timeLinearLayout.add(minuteLView);
		
		mBatteryView.padding.right = 6;
		mBatteryView.alignParentY = 1;
		timeLinearLayout.setStart(0, 10);
		// The row is 320 wide, matching the width of sportTimeValueLayout.
		timeLinearLayout.setRect(320, 0x7ffffffe);
		timeLinearLayout.alignX = 2;
		
		
		sportTimeValueLayout.add(sportHView);
		sportTimeValueLayout.add(sportTimeHSepView);
		sportTimeValueLayout.add(sportMView);
		sportTimeValueLayout.add(sportTimeMSepView);
		sportTimeValueLayout.add(sportSView);
		// Sport time is hour, colon, minute, colon, second, starting at x 65.
		sportTimeValueLayout.setStart(65,43);
		sportTimeValueLayout.setRect(320,56);
		
		altitudeValueLayout.add(altitudeBgView);
		altitudeValueLayout.add(altitudeView);
		
		sportDistanceValueLayout.add(distanceFView);
		sportDistanceValueLayout.add(distanceSepView);
		sportDistanceValueLayout.add(distanceLView);
		
		// Three columns share y 115: altitude covers x 8 to 113, distance x 115 to 230 and heart
		// rate x 235 to 303, so none of them overlap.
		altitudeValueLayout.setStart(8, 115);
		sportDistanceValueLayout.setStart(115, 115);
		heartRateSview.setStart(235, 115);
		

		altitudeValueLayout.setRect(105, 0x7ffffffe);
		sportDistanceValueLayout.setRect(115, 0x7ffffffe);
		heartRateSview.setRect(68, 0x7ffffffe);
		
		altitudeValueLayout.alignX = 2;
		sportDistanceValueLayout.alignX = 2;
		heartRateSview.alignX = 2;
		
		
		// The four heart-rate state images share one position, so they occupy the same spot below
		// the heart-rate value.
		slptBgView4.setStart(226, 174);
		slptBgView6.setStart(226, 174);
		slptBgView7.setStart(226, 174);
		slptBgView3.setStart(226, 174);
		// slptBgView2 at (230, 108) sits over the heart-rate column and slptBgView5 at (15, 108)
		// over the altitude column, 7 pixels above their values.
		slptBgView2.setStart(230, 108);
		slptBgView5.setStart(15, 108);
		
	
		speedValueLayout.add(speedMView);
		speedValueLayout.add(speedSeqView);
		speedValueLayout.add(speedSView);
		// Second value row at y 210: ascent covers x 60 to 150 and speed starts at x 168.
		ascendMeterView.setStart(60, 210);
		speedValueLayout.setStart(168, 210);
		
		ascendMeterView.setRect(90, 0x7ffffffe);
		speedValueLayout.alignX = 2;
		ascendMeterView.alignX = 2;
		
		watchLayout.add(timeLinearLayout);
		watchLayout.add(sportTimeValueLayout);
		
		// The background and status images are added to the root before the value layouts.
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
		linearLayout.add(speedValueLayout);
		linearLayout.add(ascendMeterView);	
	}
	
	/**
	 * Fills both digit arrays by file name; for i = 3 it reads sport/num_3.png into value_num[3]
	 * and sport/time_3.png into time_num[3]. It reads mContext, so the constructor sets that field
	 * first.
	 */
	private void init_num_mem() {

		for (int i = 0; i < 10; i++) {
			String numFileName = String.format("sport/num_%d.png", i);

			value_num[i] = SimpleFile.readFileFromAssets(mContext,
					numFileName);

		}

		for (int i = 0; i < 10; i++) {
			String numFileName = String.format("sport/time_%d.png", i);

			time_num[i] = SimpleFile.readFileFromAssets(mContext,
					numFileName);
		}

	}		

}
