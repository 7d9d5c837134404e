/*
 * Defines a fixed walking-sport screen as an SlptClock whose root is an absolute layout of picture
 * and digit views. The constructor works in a set order. Digit images load first; initLayout
 * positions the views and nests them into rows under the root. initDefaultSettings then fills
 * those same view objects with pictures and digit arrays and registers separator and heart-rate
 * state pictures with SlptSportUtil. Finally setRootView installs the root. Wall-clock digits draw
 * from time_num and every sport value draws from value_num, and labelled pictures come from
 * sport/en when Util.needEnAssets is true.
 */
package com.normezo.watch.watchface.sportface;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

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
import com.solvodor.iwds.slpt.view.sport.SlptSpeedMView;
import com.solvodor.iwds.slpt.view.sport.SlptSpeedSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportHView;
import com.solvodor.iwds.slpt.view.sport.SlptSportMView;
import com.solvodor.iwds.slpt.view.sport.SlptSportSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportStepView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class WalkScreenLayout6 extends SlptClock {

	/**
	 * Root of the face: initLayout adds every row and standalone view to it, and the constructor
	 * passes it to setRootView.
	 */
	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();

	public SlptLinearLayout watchLayout = new SlptLinearLayout();

	/**
	 * Row holding the battery view, the hour digits, the separator and the minute digits.
	 */
	public SlptLinearLayout timeLinearLayout = new SlptLinearLayout();

	public SlptLinearLayout sportDistanceValueLayout = new SlptLinearLayout();

	public SlptLinearLayout sportTimeValueLayout = new SlptLinearLayout();
	public SlptLinearLayout speedValueLayout = new SlptLinearLayout();

	public SlptSportStepView stepNumView = new SlptSportStepView();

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
	 * slptBgView1 is the background picture; views 2 to 6 are heart-rate state pictures that
	 * initDefaultSettings registers with SlptSportUtil.
	 */
	public SlptPictureView slptBgView1 = new SlptPictureView();
	public SlptPictureView slptBgView2 = new SlptPictureView();
	public SlptPictureView slptBgView3 = new SlptPictureView();
	public SlptPictureView slptBgView4 = new SlptPictureView();
	public SlptPictureView slptBgView5 = new SlptPictureView();
	public SlptPictureView slptBgView6 = new SlptPictureView();

	public SlptCaloriesView caloriesView = new SlptCaloriesView();

	public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();
	public SlptSpeedMView speedMView = new SlptSpeedMView();
	public SlptPictureView speedSeqView = new SlptPictureView();
	public SlptSpeedSView speedSView = new SlptSpeedSView();
	private Context mContext;
	private SlptClock mSlptClock;
	private Typeface sportTypeface;
	/**
	 * Picture bytes read in initDefaultSettings, one per matching slptBgView field.
	 */
	private byte[] slptBgView1Mem = null;
	private byte[] slptBgView2Mem = null;
	private byte[] slptBgView3Mem = null;
	private byte[] slptBgView4Mem = null;
	private byte[] slptBgView5Mem = null;
	private byte[] slptBgView6Mem = null;

	/**
	 * Clock digit images, where entry i holds the picture for digit i.
	 */
	private byte[][] time_num = new byte[10][];

	/**
	 * Sport digit images, where entry i holds digit i; ten sport digit views share this array.
	 */
	private byte[][] value_num = new byte[10][];

	public WalkScreenLayout6(Context mContext) {
		// The field is assigned first because init_num_mem reads assets through this.mContext, not
		// through the parameter.
		this.mContext = mContext;
		init_num_mem();
		initLayout();
		// Runs after initLayout and sets pictures on the same view objects that initLayout has
		// already placed.
		initDefaultSettings(mContext);
		// The root is installed only after it is fully built and filled.
		setRootView(linearLayout);
	}

	private void initDefaultSettings(Context mContext) {

		// Selects the sport/en variants of the labelled pictures; the invalid heart-rate picture
		// has a single path either way.
		boolean needEn = Util.needEnAssets();

		// The decimal-point picture is reused for both the distance separator and the speed
		// separator.
		byte[] distanceSepImg = SimpleFile.readFileFromAssets(this.mContext,
				"sport/num_point.png");
		// The root background is black, beneath the background picture.
		linearLayout.background.color = Color.BLACK;
		SimpleFile.readFileFromAssets(this.mContext,
				"sport/num_minute.png");
		SimpleFile.readFileFromAssets(this.mContext,
				"sport/num_second.png");

		byte[] sportTimeSepImg = SimpleFile.readFileFromAssets(this.mContext,
				"sport/num_colon.png");

		byte[] timeSepImg = SimpleFile.readFileFromAssets(this.mContext,
				"sport/time_seq.png");

		SimpleFile.readFileFromAssets(this.mContext,
				"sport/num_negative.png");
		// The sport time shows hours, minutes and seconds, and both colon separators share one
		// byte array.
		sportTimeHSepView.setImagePicture(sportTimeSepImg);
		sportTimeMSepView.setImagePicture(sportTimeSepImg);
		timeSepView.setImagePicture(timeSepImg);

		distanceSepView.setImagePicture(distanceSepImg);
		// Each separator view is also registered with SlptSportUtil: distance first, then speed.
		SlptSportUtil.setDistanceSeparatorView(distanceSepView);
		speedSeqView.setImagePicture(distanceSepImg);
		SlptSportUtil.setSpeedSeparatorView(speedSeqView);

		if (needEn) {
			slptBgView1Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/en/sport_slpt2_bg.png");

		} else {
			slptBgView1Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/sport_slpt2_bg.png");
		}
		slptBgView1.setImagePicture(slptBgView1Mem);

		slptBgView2Mem = SimpleFile.readFileFromAssets(mContext,
				"sport/sport_slpt_heartrate_invisable.png");
		slptBgView2.setImagePicture(slptBgView2Mem);
		// Views 2 to 6 are each passed to the SlptSportUtil setter for one heart-rate state:
		// invalid, burning, high, strength and aerobic.
		SlptSportUtil.setHeartRateInvalidView(slptBgView2);
		if (needEn) {
			slptBgView3Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/en/sport_slpt_burning_short.png");
		} else {
			slptBgView3Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/sport_slpt_burning_short.png");
		}
		slptBgView3.setImagePicture(slptBgView3Mem);
		SlptSportUtil.setHeartRateBurningView(slptBgView3);
		if (needEn) {
			slptBgView4Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/en/sport_slpt_heart_hight_short.png");
		} else {
			slptBgView4Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/sport_slpt_heart_hight_short.png");
		}
		slptBgView4.setImagePicture(slptBgView4Mem);
		SlptSportUtil.setHeartRateHighView(slptBgView4);
		if (needEn) {
			slptBgView5Mem = SimpleFile
					.readFileFromAssets(mContext,
							"sport/en/sport_slpt_heart_strength_hight_short.png");
		} else {
			slptBgView5Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/sport_slpt_heart_strength_hight_short.png");
		}
		slptBgView5.setImagePicture(slptBgView5Mem);
		SlptSportUtil.setHeartrateStrength(slptBgView5);
		if (needEn) {
			slptBgView6Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/en/sport_slpt_aerobic_short.png");
		} else {
			slptBgView6Mem = SimpleFile.readFileFromAssets(mContext,
					"sport/sport_slpt_aerobic_short.png");
		}
		slptBgView6.setImagePicture(slptBgView6Mem);
		SlptSportUtil.setHeartrateAerobic(slptBgView6);

		sportTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"sport/icomoon.ttf");

		// The four clock digit views index time_num, while every sport view below indexes
		// value_num.
		hourHView.setImagePictureArray(time_num);
		hourLView.setImagePictureArray(time_num);
		minuteHView.setImagePictureArray(time_num);
		minuteLView.setImagePictureArray(time_num);

		sportHView.setImagePictureArray(value_num);
		sportMView.setImagePictureArray(value_num);
		sportSView.setImagePictureArray(value_num);
		distanceFView.setImagePictureArray(value_num);
		distanceLView.setImagePictureArray(value_num);
		caloriesView.setImagePictureArray(value_num);
		heartRateSview.setImagePictureArray(value_num);
		speedMView.setImagePictureArray(value_num);
		speedSView.setImagePictureArray(value_num);
		stepNumView.setImagePictureArray(value_num);
	}

	private void initLayout() {
		watchLayout.orientation = 1;

		// The battery view comes from SportListUtil and leads the time row, with 6 units of right
		// padding before the hour digits.
		SlptViewComponent ele_battery = SportListUtil.getBatteryView(mContext);

		timeLinearLayout.add(ele_battery);
		timeLinearLayout.add(hourHView);
		timeLinearLayout.add(hourLView);
		timeLinearLayout.add(timeSepView);
		timeLinearLayout.add(minuteHView);
		timeLinearLayout.add(minuteLView);		
		
		ele_battery.padding.right = 6;
		ele_battery.alignParentY = 1;
		// The time row starts at (0, 10) and is 320 wide. Several rows and views here use
		// 2147483646 as their rect height.
		timeLinearLayout.setStart(0, 10);
		timeLinearLayout.setRect(320, 2147483646);
		timeLinearLayout.alignX = 2;

		sportTimeValueLayout.add(sportHView);
		sportTimeValueLayout.add(sportTimeHSepView);
		sportTimeValueLayout.add(sportMView);
		sportTimeValueLayout.add(sportTimeMSepView);
		sportTimeValueLayout.add(sportSView);
		// The sport time row starts at (65, 43) with a 320 by 56 rect.
		sportTimeValueLayout.setStart(65, 43);
		sportTimeValueLayout.setRect(320, 56);

		sportDistanceValueLayout.add(distanceFView);
		sportDistanceValueLayout.add(distanceSepView);
		sportDistanceValueLayout.add(distanceLView);

		// The row at y 115 holds three columns; from each start plus its rect width, calories
		// spans x 8 to 113, distance 115 to 230 and heart rate 235 to 303, so they do not overlap.
		caloriesView.setStart(8,115);
		sportDistanceValueLayout.setStart(115, 115);

		heartRateSview.setStart(235,115);
		caloriesView.setRect(105, 2147483646);
		heartRateSview.setRect(68, 2147483646);
		sportDistanceValueLayout.setRect(115, 2147483646);
		sportDistanceValueLayout.alignX = 2;
		heartRateSview.alignX = 2;
		caloriesView.alignX = 2;

		// Four state pictures share (226, 174); the invalid picture sits at (230, 108), just above
		// the heart-rate value at (235, 115).
		slptBgView4.setStart(226, 174);
		slptBgView2.setStart(230, 108);
		slptBgView3.setStart(226, 174);
		slptBgView5.setStart(226, 174);
		slptBgView6.setStart(226, 174);
		
		speedValueLayout.add(speedMView);
		speedValueLayout.add(speedSeqView);
		speedValueLayout.add(speedSView);
		// The row at y 210 holds steps across x 40 to 155 and speed across x 168 to 270.
		stepNumView.setStart(40, 210);
		speedValueLayout.setStart(168, 210);
		stepNumView.setRect(115, 2147483646);
		speedValueLayout.setRect(102, 2147483646);
		Log.d("walkface", "step diaplay");
		stepNumView.alignX = 2;
		speedValueLayout.alignX = 2;

		// The background goes in first, then the value rows, and the heart-rate state pictures
		// last.
		linearLayout.add(slptBgView1);
		linearLayout.add(timeLinearLayout);
		linearLayout.add(sportTimeValueLayout);
		linearLayout.add(caloriesView);
		linearLayout.add(sportDistanceValueLayout);
		linearLayout.add(heartRateSview);
		linearLayout.add(speedValueLayout);
		linearLayout.add(stepNumView);
		linearLayout.add(slptBgView2);
		linearLayout.add(slptBgView3);
		linearLayout.add(slptBgView4);
		linearLayout.add(slptBgView5);
		linearLayout.add(slptBgView6);

		mSlptClock = new SlptClock(linearLayout);
	}

	/**
	 * Fills value_num from sport/num_i.png and time_num from sport/time_i.png for i from 0 to 9.
	 * The constructor runs this before initDefaultSettings hands the arrays to the digit views.
	 */
	private void init_num_mem() {
		for (int i = 0; i < 10; i++) {
			String filename1 = String.format("sport/num_%d.png", i);
			value_num[i] = SimpleFile.readFileFromAssets(mContext, filename1);
		}

		for (int i = 0; i < 10; i++) {
			String filename1 = String.format("sport/time_%d.png", i);
			time_num[i] = SimpleFile.readFileFromAssets(mContext, filename1);
		}
	}
}
