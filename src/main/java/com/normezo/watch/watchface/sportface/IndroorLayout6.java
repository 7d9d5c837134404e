/*
 * Builds a sport-mode watch face for the low-power clock. The constructor loads digit images,
 * assembles a fixed-position view tree, fills the views with pictures and then makes the absolute
 * layout the root. The clock time and a battery indicator run across the top, with elapsed sport
 * time below. Calories, distance and heart rate share one row, and speed and pace share the row
 * under it. Two ten-entry digit arrays are shared by reference: time_num feeds the hour and minute
 * views, and value_num feeds every sport value view.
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
import com.solvodor.iwds.slpt.view.sport.SlptCaloriesView;
import com.solvodor.iwds.slpt.view.sport.SlptDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptDistanceLView;
import com.solvodor.iwds.slpt.view.sport.SlptHeartRateSview;
import com.solvodor.iwds.slpt.view.sport.SlptPaceMView;
import com.solvodor.iwds.slpt.view.sport.SlptPaceSView;
import com.solvodor.iwds.slpt.view.sport.SlptSpeedMView;
import com.solvodor.iwds.slpt.view.sport.SlptSpeedSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportHView;
import com.solvodor.iwds.slpt.view.sport.SlptSportMView;
import com.solvodor.iwds.slpt.view.sport.SlptSportSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class IndroorLayout6 extends SlptClock {
    private Context mContext; 

    private Typeface sportTypeface;

	/**
	 * Root of the view tree, later passed to setRootView. It is an absolute layout, and each child
	 * added to it is given its own setStart coordinates in initLayout.
	 */
	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
    public SlptLinearLayout  watchLayout = new SlptLinearLayout();
    public SlptLinearLayout  timeLinearLayout = new SlptLinearLayout();
    public SlptLinearLayout  sportDistanceValueLayout = new SlptLinearLayout();
    public SlptLinearLayout  sportTimeValueLayout = new SlptLinearLayout();
    public SlptLinearLayout  speedValueLayout = new SlptLinearLayout();
    public SlptLinearLayout  paceValueLayout = new SlptLinearLayout();
    public SlptHourHView hourHView = new SlptHourHView();
	public SlptHourLView hourLView = new SlptHourLView();
	public SlptPictureView timeSepView = new SlptPictureView();
	public SlptMinuteHView minuteHView = new SlptMinuteHView();
	public SlptMinuteLView  minuteLView = new SlptMinuteLView();
    public SlptDistanceFView distanceFView = new SlptDistanceFView();
    public SlptDistanceLView distanceLView = new SlptDistanceLView();
    public SlptSportHView sportHView = new SlptSportHView();
    public SlptSportMView sportMView = new SlptSportMView();
    public SlptSportSView sportSView = new SlptSportSView();
    public SlptPictureView distanceSepView = new SlptPictureView();
    public SlptPictureView sportTimeHSepView = new SlptPictureView();
    public SlptPictureView sportTimeMSepView = new SlptPictureView();
    /**
     * Overlay pictures. View 1 shows the sport_slpt4_bg image, and views 2 to 6 are each handed to
     * a different SlptSportUtil heart-rate setter.
     */
    public SlptPictureView slptBgView1 = new SlptPictureView();
    public SlptPictureView slptBgView2 = new SlptPictureView();
    public SlptPictureView slptBgView3 = new SlptPictureView();
    public SlptPictureView slptBgView4 = new SlptPictureView();
    public SlptPictureView slptBgView5 = new SlptPictureView();
    public SlptPictureView slptBgView6 = new SlptPictureView();
    
    public SlptCaloriesView caloriesView = new SlptCaloriesView();
    public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();
    
    public SlptPaceMView paceMView = new SlptPaceMView();
    public SlptPictureView paceSeqMView = new SlptPictureView();
    public SlptPaceSView paceSView = new SlptPaceSView();
    public SlptPictureView paceSeqSView = new SlptPictureView();
    
    public SlptSpeedMView speedMView = new SlptSpeedMView();
    public SlptPictureView speedSeqView = new SlptPictureView();
    public SlptSpeedSView speedSView = new SlptSpeedSView();
    
    /**
     * Image bytes for slptBgView1 to 6, held in fields. They are null until initDefaultSettings
     * reads them from assets.
     */
    private byte[] slptBgView1Mem = null;
    private byte[] slptBgView2Mem = null;
    private byte[] slptBgView3Mem = null;
    private byte[] slptBgView4Mem = null;
    private byte[] slptBgView5Mem = null;
    private byte[] slptBgView6Mem = null;
    
	/**
	 * Digit image bytes indexed by digit value 0 to 9. The arrays are allocated here so one
	 * reference can be handed to many views, and init_num_mem fills their slots.
	 */
	private byte[][] time_num = new byte[10][];
    private byte[][] value_num = new byte[10][];
	private SlptClock mSlptClock;
	
	/**
	 * Order matters here. The digit arrays are filled before initDefaultSettings hands them to the
	 * digit views, and initLayout builds the tree and positions. setRootView runs last, so the
	 * root it receives already holds every child.
	 */
	public IndroorLayout6(Context context) {
		mContext = context;
		init_num_mem();
		initLayout();
		initDefaultSettings(mContext);
        setRootView(linearLayout);
	}

    /**
     * Loads the separator, background and heart-rate overlay images and attaches them to their
     * views. Where an asset has an en/ variant, that variant is used when Util.needEnAssets() is
     * true. Each digit view then gets its shared digit array. No positions are set here; they come
     * from initLayout.
     */
    private void initDefaultSettings(Context context) {
    	boolean bEn = Util.needEnAssets();
        linearLayout.background.color = Color.BLACK;
        
        // bf_point serves both the distance and speed separators, and bf_colon serves both
        // sport-time separators, so one buffer backs two views each.
        byte[] bf_point        = SimpleFile.readFileFromAssets(mContext, "sport/num_point.png");
        byte[] bf_minute       = SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png");
        byte[] bf_second       = SimpleFile.readFileFromAssets(mContext, "sport/num_second.png");
        byte[] bf_colon        = SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png");
        byte[] bf_time_seq     = SimpleFile.readFileFromAssets(mContext, "sport/time_seq.png");
        
		sportTimeHSepView.setImagePicture(bf_colon);
		sportTimeHSepView.centerHorizontal = 1;
		sportTimeHSepView.centerVertical = 1;
		
		sportTimeMSepView.setImagePicture(bf_colon);
		sportTimeMSepView.centerHorizontal = 1;
		sportTimeMSepView.centerVertical = 1;
		
		timeSepView.setImagePicture(bf_time_seq);
		timeSepView.centerHorizontal = 1;
		timeSepView.centerVertical = 1;
		
		// The distance and speed decimal-point views are also registered with SlptSportUtil after
		// they receive their image.
		distanceSepView.setImagePicture(bf_point);
		SlptSportUtil.setDistanceSeparatorView(distanceSepView);
		
		speedSeqView.setImagePicture(bf_point);
	    SlptSportUtil.setSpeedSeparatorView(speedSeqView);
	  
	    paceSeqMView.setImagePicture(bf_minute);
	    
	    paceSeqSView.setImagePicture(bf_second);
	    
	    // With bEn true the background comes from sport/en/sport_slpt4_bg.png, otherwise from
	    // sport/sport_slpt4_bg.png. The same choice repeats for views 3 to 6.
	    if (bEn) {
	    slptBgView1Mem         = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt4_bg.png");
	    }else{
	    slptBgView1Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt4_bg.png");
	    }
	    
	    slptBgView1.setImagePicture(slptBgView1Mem);
	    
	    // The invalid heart-rate picture has a single asset path with no en/ variant, so bEn does
	    // not affect it.
	    slptBgView2Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heartrate_invisable.png");
	    slptBgView2.setImagePicture(slptBgView2Mem);
	    SlptSportUtil.setHeartRateInvalidView(slptBgView2);
	    
	    if (bEn) {
	    slptBgView3Mem         = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_burning_short.png");	
		}else{
	    slptBgView3Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_burning_short.png");	
	    }
	    slptBgView3.setImagePicture(slptBgView3Mem);
	    SlptSportUtil.setHeartRateBurningView(slptBgView3);
	    
	    if (bEn) {
	    slptBgView4Mem         = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_hight_short.png");
		}else{
		slptBgView4Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_hight_short.png");
		}
	    
	    slptBgView4.setImagePicture(slptBgView4Mem);
	    SlptSportUtil.setHeartRateHighView(slptBgView4);
	    
	    if (bEn) {
	    slptBgView5Mem         = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_strength_hight_short.png");	
		}else{
	    slptBgView5Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_strength_hight_short.png");	
	    }
	    slptBgView5.setImagePicture(slptBgView5Mem);
	    SlptSportUtil.setHeartrateStrength(slptBgView5);
	    
	    if (bEn) {
	    slptBgView6Mem         = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_aerobic_short.png");
		}else{
	    slptBgView6Mem         = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_aerobic_short.png");
	    }
	    
	    slptBgView6.setImagePicture(slptBgView6Mem);
	    SlptSportUtil.setHeartrateAerobic(slptBgView6);
        
        sportTypeface = Typeface.createFromAsset(context.getAssets(),"sport/icomoon.ttf");
        
   		// Hour and minute digits use the time_num images, while every sport value below uses
   		// value_num. The two digit sets come from different files and can look different.
   		hourHView.setImagePictureArray(time_num);
   		hourLView.setImagePictureArray(time_num);
   		
   		minuteHView.setImagePictureArray(time_num);
   		minuteLView.setImagePictureArray(time_num);
   		
   		sportHView.setImagePictureArray(value_num);
   		sportMView.setImagePictureArray(value_num);
   		sportSView.setImagePictureArray(value_num);
   		
   		distanceFView.setImagePictureArray(value_num);
   		distanceLView.setImagePictureArray(value_num);
   		
   		heartRateSview.setImagePictureArray(value_num);
   		
   		caloriesView.setImagePictureArray(value_num);
   		
   		speedMView.setImagePictureArray(value_num);
   		speedSView.setImagePictureArray(value_num);

   		paceMView.setImagePictureArray(value_num);
   		paceSView.setImagePictureArray(value_num);
   		
   }
     
	/**
	 * Wires children into sub-layouts and sets their positions and widths. It only arranges views;
	 * the pictures are attached later by initDefaultSettings.
	 */
	private void initLayout() {
		watchLayout.orientation = 1;
		
		// The battery view is the first child of the time row, so it sits left of the hour digits,
		// with a 6-pixel right padding as the gap.
		SlptViewComponent batteryView = SportListUtil.getBatteryView(mContext);
		timeLinearLayout.add(batteryView);
		timeLinearLayout.add(hourHView);
		timeLinearLayout.add(hourLView);
		timeLinearLayout.add(timeSepView);
		timeLinearLayout.add(minuteHView);
		timeLinearLayout.add(minuteLView);
		
		batteryView.padding.right = 6;
		batteryView.alignParentY = 1;
		
		// The time row starts at x 0, y 10 and spans the full 320-pixel width.
		timeLinearLayout.setStart(0, 10);
		timeLinearLayout.setRect(320, 2147483646);
		timeLinearLayout.alignX = 2;
		
		sportTimeValueLayout.add(sportHView);
		sportTimeValueLayout.add(sportTimeHSepView);
		sportTimeValueLayout.add(sportMView);
		sportTimeValueLayout.add(sportTimeMSepView);
		sportTimeValueLayout.add(sportSView);
		// Elapsed sport time reads hours, colon, minutes, colon, seconds and starts at (65, 43).
		sportTimeValueLayout.setStart(65, 43);
		sportTimeValueLayout.setRect(320, 56);
		
		sportDistanceValueLayout.add(distanceFView);
		sportDistanceValueLayout.add(distanceSepView);
		sportDistanceValueLayout.add(distanceLView);
		
		// One row at y 115: calories span x 8 to 113 (8 + 105), distance x 115 to 230 (115 + 115)
		// and heart rate x 235 to 303 (235 + 68). This leaves gaps of 2 and 5 pixels between the
		// fields.
		caloriesView.setStart(8, 115);
		
		sportDistanceValueLayout.setStart(115, 115);
		
		heartRateSview.setStart(235, 115);
		
		caloriesView.setRect(105, 2147483646);
		
		sportDistanceValueLayout.setRect(115, 2147483646);
		
		heartRateSview.setRect(68, 2147483646);
		
		sportDistanceValueLayout.alignX = 2;
		heartRateSview.alignX = 2;
		caloriesView.alignX = 2;
		
		// Views 3 to 6 share the point (226, 174), so they overlap one another. View 2 sits at
		// (230, 108), near the heart-rate value at (235, 115).
		slptBgView4.setStart(226, 174);
		slptBgView2.setStart(230, 108);
		slptBgView3.setStart(226, 174);
		slptBgView5.setStart(226, 174);
		slptBgView6.setStart(226, 174);
		
		// Pace reads minutes, then the minute mark, then seconds. Speed reads whole part, decimal
		// point, then fractional part.
		paceValueLayout.add(paceMView);
		paceValueLayout.add(paceSeqMView);
		paceValueLayout.add(paceSView);
		
		speedValueLayout.add(speedMView);
		speedValueLayout.add(speedSeqView);
		speedValueLayout.add(speedSView);
		
		// Bottom row at y 210: speed spans x 53 to 155 and pace spans x 168 to 270, each 102
		// pixels wide.
		speedValueLayout.setStart(53, 210);
		paceValueLayout.setStart(168, 210);
		
		speedValueLayout.setRect(102, 2147483646);
		paceValueLayout.setRect(102, 2147483646);
		
		speedValueLayout.alignX = 2;
		paceValueLayout.alignX = 2;
		
		// The background picture is added first, and the heart-rate overlays are added last, after
		// every value layout.
		linearLayout.add(slptBgView1);
		linearLayout.add(timeLinearLayout);
		linearLayout.add(sportTimeValueLayout);
		linearLayout.add(caloriesView);
		linearLayout.add(sportDistanceValueLayout);
		linearLayout.add(heartRateSview);
		
		linearLayout.add(speedValueLayout);
		linearLayout.add(paceValueLayout);
		linearLayout.add(slptBgView2);
		linearLayout.add(slptBgView3);
		linearLayout.add(slptBgView4);
		linearLayout.add(slptBgView5);
		linearLayout.add(slptBgView6);
		
		mSlptClock = new SlptClock(linearLayout);
	}
     
    /**
     * Reads sport/num_0.png to sport/num_9.png into value_num and sport/time_0.png to
     * sport/time_9.png into time_num, so slot i holds the image for digit i. For example, i = 3
     * loads sport/num_3.png and sport/time_3.png.
     */
    private void init_num_mem()
    {
        int i ;
        for (i=0; i<10; i++) {
            String file_str = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(mContext, file_str);
        }
        
        for (i=0; i<10; i++) {
            String file_str = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(mContext, file_str);
        }
    }
}
