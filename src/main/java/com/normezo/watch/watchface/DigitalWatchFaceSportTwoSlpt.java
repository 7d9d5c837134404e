/*
 * Builds the SLPT clock layout for a sport-style digital face. One black absolute layout holds a
 * background, icons, three arc pictures, hour and minute digit rows, a date row, a weekday view,
 * and battery, step and distance readouts. init_num_mem fills the digit and weekday bitmap arrays,
 * and createClockLayout calls it before handing those arrays to the numeric views. Several assets
 * switch folder on Util.needEnAssets, and the distance unit image follows Util.getMeasurement.
 * AM/PM pictures are added only when the system is not in 24-hour format.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.arc.SlptPowerArcAnglePicView;
import com.solvodor.iwds.slpt.view.arc.SlptTodayDistanceArcAnglePicView;
import com.solvodor.iwds.slpt.view.arc.SlptTodayStepArcAnglePicView;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptBatteryView;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.digital.SlptDayHView;
import com.solvodor.iwds.slpt.view.digital.SlptDayLView;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.digital.SlptHourLView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteHView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteLView;
import com.solvodor.iwds.slpt.view.digital.SlptMonthHView;
import com.solvodor.iwds.slpt.view.digital.SlptMonthLView;
import com.solvodor.iwds.slpt.view.digital.SlptWeekView;
import com.solvodor.iwds.slpt.view.sport.SlptPowerNumView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceLView;
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepNumView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class DigitalWatchFaceSportTwoSlpt extends AbstractSlptClock {
	
	private String[] digitalNums = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	/**
	 * Slot i holds the bitmap read from small_i.png. The same array feeds the battery number, step
	 * count, distance parts and date row. It stays full of nulls until init_num_mem runs.
	 */
	private byte[][] small_num = new byte[10][];
	/**
	 * Seven weekday bitmaps, where slot i is week_i.png from either the en folder or the default
	 * folder. Only the week view uses them.
	 */
	private byte[][] week_num = new byte[7][];
	
	/**
	 * Must run before any setImagePictureArray call that takes small_num or week_num. Otherwise
	 * those views would receive arrays whose entries are still null.
	 */
	private void init_num_mem(){
		for(int i = 0; i<10; i++){
			// The loop index becomes the file suffix, so i = 3 reads guard/IamRunner/small_3.png
			// into small_num[3].
			String filename = String.format("guard/IamRunner/small_%d.png", i);
			small_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
		
		String week_str = null;
		// Only the folder changes between the two formats; the week_%d naming and the seven-file
		// count stay the same.
		if(Util.needEnAssets()){
			week_str= "guard/IamRunner/en/week_%d.png";
		}else{
			week_str= "guard/IamRunner/week_%d.png";
		}
		for(int i = 0; i<7; i++){
			String filename = String.format(week_str, i);
			week_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
	}
	
	/**
	 * Works in four phases: create every view, nest them into linear rows and the root, load
	 * images, then set fonts, positions and arc angles before returning the root.
	 */
	@Override
	protected SlptLayout createClockLayout() {
		SlptAbsoluteLayout builderLayout = new SlptAbsoluteLayout();
		SlptLinearLayout hourLayout = new SlptLinearLayout();
		SlptLinearLayout minuteLayout = new SlptLinearLayout();
		
		SlptHourHView hourh = new SlptHourHView();
		SlptHourLView hourl = new SlptHourLView();
		SlptMinuteHView minuteh = new SlptMinuteHView();
		SlptMinuteLView minutel = new SlptMinuteLView();
		
		SlptPictureView week_icon = new SlptPictureView();
		SlptPictureView walk_icon = new SlptPictureView();
		// The 14 passed here matches battery_pic's length and the battery_0 to battery_13 loop
		// further down.
		SlptBatteryView battery = new SlptBatteryView(14);
		byte[][] battery_pic = new byte[14][];
		SlptLinearLayout power_layout = new SlptLinearLayout();
		SlptPowerNumView power_hd= new SlptPowerNumView();
		SlptPictureView persicon_icon = new SlptPictureView();
		
		SlptLinearLayout distance_complete = new SlptLinearLayout();
		SlptTodaySportDistanceFView distance_high = new SlptTodaySportDistanceFView();
		SlptPictureView distance_dot = new SlptPictureView();
		SlptTodaySportDistanceLView distance_low = new SlptTodaySportDistanceLView();
		SlptPictureView kilometre_icon = new SlptPictureView();
		
		SlptLinearLayout date_layout = new SlptLinearLayout();
		SlptMonthHView monthh = new SlptMonthHView();
		SlptMonthLView monthl = new SlptMonthLView();
		SlptPictureView month_day_line = new SlptPictureView();
		SlptDayHView dayh = new SlptDayHView();
		SlptDayLView dayl = new SlptDayLView();		
		SlptWeekView weekview = new SlptWeekView();
		
		//背景
		SlptPictureView background = new SlptPictureView();
		// Each arc is a picture view whose image and angles are set near the end of this method.
		SlptPowerArcAnglePicView mPowerArc = new SlptPowerArcAnglePicView();
		SlptTodayStepArcAnglePicView mStepArcPic = new SlptTodayStepArcAnglePicView();
		SlptTodayDistanceArcAnglePicView mDisanceArcPic = new SlptTodayDistanceArcAnglePicView();
		
		SlptLinearLayout step_complete = new SlptLinearLayout();
		SlptTodayStepNumView step_num = new SlptTodayStepNumView();
		SlptPictureView step_icon = new SlptPictureView();
		
		SlptLinearLayout steph = new SlptLinearLayout();
		
		SlptPictureView warn_icon = new SlptPictureView();

		// Each time row holds the tens digit then the units digit, so the high view is added
		// first.
		hourLayout.add(hourh);
		hourLayout.add(hourl);
		minuteLayout.add(minuteh);
		minuteLayout.add(minutel);

		//电量
		power_layout.add(battery);
		power_layout.add(power_hd);
		power_layout.add(persicon_icon);
		
		date_layout.add(monthh);
		date_layout.add(monthl);
		date_layout.add(month_day_line);
		date_layout.add(dayh);
		date_layout.add(dayl);
	
		distance_complete.add(distance_high);
		distance_complete.add(distance_dot);
		distance_complete.add(distance_low);
		// In English-asset mode the unit icon is left out of the distance row, although its image
		// is still loaded and set below.
		if(!Util.needEnAssets()){
			distance_complete.add(kilometre_icon);
		}
		
		step_complete.add(step_num);
		// Same rule for the step row: the step icon is only appended when English assets are not
		// in use.
		if(!Util.needEnAssets()){
			step_complete.add(step_icon);
		}
		//背景
		builderLayout.add(background);
		builderLayout.add(week_icon);
		builderLayout.add(walk_icon);
		
		//电量
		builderLayout.add(mPowerArc);
		//距离
		builderLayout.add(mDisanceArcPic);
		//步数
		builderLayout.add(mStepArcPic);
		
		//距离
		builderLayout.add(distance_complete);
		//步数
		builderLayout.add(step_complete);

		builderLayout.add(hourLayout);
		builderLayout.add(minuteLayout);
		builderLayout.add(date_layout);

		builderLayout.add(weekview);
		builderLayout.add(power_layout);
		
		//低电量告警
		builderLayout.add(warn_icon);
		
		//加载number
		init_num_mem();
		//设置layout的底色
		builderLayout.background.color = Color.BLACK;

		//加载背景图片
		background.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/watchface_runner_bg.png"));
		
		mPowerArc.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/runner_power.png"));
		mStepArcPic.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/runner_step.png"));
		mDisanceArcPic.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/runner_km.png"));
		
		byte[] distance_pic = null;
		// A measurement value of 1 takes the mile image from the en folder. Every other value,
		// including 0, uses km.png.
		if(Util.getMeasurement(this) == 1){// mile
			distance_pic = SimpleFile.readFileFromAssets(this, "guard/IamRunner/en/mi.png");
		}else{//km
			distance_pic = SimpleFile.readFileFromAssets(this, "guard/IamRunner/km.png");
		}
		byte[] stepPic = SimpleFile.readFileFromAssets(this, "guard/IamRunner/step.png");
		byte[] persicon = SimpleFile.readFileFromAssets(this, "guard/IamRunner/percentage.png");
		byte[] point = SimpleFile.readFileFromAssets(this, "guard/IamRunner/point.png");
		byte[] bmmsgpic = SimpleFile.readFileFromAssets(this, "guard/IamRunner/small_seq.png");
		
		week_icon.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/watchface_icon_step.png"));
		week_icon.setStart(63, 127);
		walk_icon.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/IamRunner/watchface_icon_run.png"));
		walk_icon.setStart(231, 128);
		byte [] warnning_pic = null;
		// The low-power warning picture comes from the en folder in English-asset mode, otherwise
		// from the default folder.
		if(Util.needEnAssets()){
			warnning_pic=SimpleFile.readFileFromAssets(this, "guard/IamRunner/en/watchface_low_power.png");
		}else{
			warnning_pic = SimpleFile.readFileFromAssets(this, "guard/IamRunner/watchface_low_power.png");
		}
		warn_icon.setImagePicture(warnning_pic);
		
		//电量低告警
		warn_icon.id = 17;
		warn_icon.setStart(119, 44);
		// The warning view is added hidden, with the id set just above.
		warn_icon.show = false;
		warn_icon.alignParentX = 2;
		
		//时间显示上午or下午.start
		if(!DateFormat.is24HourFormat(this)) {
			byte[] amb = SimpleFile.readFileFromAssets(this, "guard/IamRunner/am.png");
			SlptPictureView amIcon = new SlptPictureView();
			amIcon.setImagePicture(amb);
			SlptSportUtil.setAmBgView(amIcon);
			amIcon.setStart(210, 90);
			
			byte[] pmb = SimpleFile.readFileFromAssets(this, "guard/IamRunner/pm.png");
			SlptPictureView pmIcon = new SlptPictureView();
			pmIcon.setImagePicture(pmb);
			SlptSportUtil.setPmBgView(pmIcon);
			pmIcon.setStart(210, 90);
			
			builderLayout.add(amIcon);
			builderLayout.add(pmIcon);
		}
		//时间显示上午or下午.end
			
		for(int i = 0; i < 14; i++) {
			// The names run battery_0.png to battery_13.png, which fills all 14 slots of
			// battery_pic.
			String file = String.format("guard/IamRunner/battery_%d.png", i);
			battery_pic[i] = SimpleFile.readFileFromAssets(this, file);
		}

		battery.setImagePictureArray(battery_pic);

		//for distance
		kilometre_icon.setImagePicture(distance_pic);
		distance_dot.setImagePicture(point);
		distance_dot.id = 20;
		month_day_line.setImagePicture(bmmsgpic);
		
		//for step
		step_icon.setImagePicture(stepPic);

		persicon_icon.setImagePicture(persicon);
			
		// RobotoNum and roboto_b both load DINPro-Medium, while roboto_l loads DINPro-Light. The
		// hours therefore use Medium and the minutes use Light.
		Typeface RobotoNum = Typeface.createFromAsset(getAssets(),
				"typeface/DINPro-Medium.otf");
		Typeface roboto_b = Typeface.createFromAsset(getAssets(),
				"typeface/DINPro-Medium.otf");
		Typeface roboto_l = Typeface.createFromAsset(getAssets(),
				"typeface/DINPro-Light.otf");

		hourh.setTextAttr(96f, Color.WHITE, roboto_b);
		hourl.setTextAttr(96f, Color.WHITE , roboto_b);
		minuteh.setTextAttr(96f, Color.WHITE, roboto_l);
		minutel.setTextAttr(96f, Color.WHITE, roboto_l);

		// Both time rows use a 103x102 box, and the minute row starts 78 px lower (134 - 56) so
		// the two rows stack.
		hourLayout.setStart(107, 56);
		hourLayout.setRect(103, 102);
		minuteLayout.setStart(110, 134);
		minuteLayout.setRect(103, 102);
		
		// The battery number gets both text attributes and the shared digit bitmaps, like the
		// other numeric views below.
		power_hd.setImagePictureArray(small_num);
		power_hd.setTextAttr(22f, Color.WHITE, RobotoNum);
		persicon_icon.setTextAttr(16f, Color.WHITE, RobotoNum);
		power_layout.setStart(115, 38);
		power_layout.setRect(102, 23);
		power_layout.alignX = 2;
		persicon_icon.alignParentY = 1;
		
		//步数
		step_num.setTextAttr(22f, Color.WHITE, RobotoNum);
		step_num.setImagePictureArray(small_num);
		step_icon.setTextAttr(14f, Color.WHITE, Typeface.DEFAULT);
				
		// Only the first padding argument is non-zero, adding 2 between the step number and its
		// icon.
		step_icon.setPadding(2, 0, 0, 0);
		step_complete.setStart(41,164);
		step_complete.setRect(73, 23);
		step_complete.alignX = 2;
		
		//距离
		distance_high.setTextAttr(22f, Color.WHITE , RobotoNum);
		distance_dot.setTextAttr(22f, Color.WHITE , RobotoNum);
		distance_low.setTextAttr(22f, Color.WHITE , RobotoNum);
		distance_high.setImagePictureArray(small_num);
		distance_low.setImagePictureArray(small_num);
		kilometre_icon.setPadding(3, 0, 0, 3);
		// The distance row at (206, 166) mirrors the step row at (41, 164), and both use a 73x23
		// box.
		distance_complete.setStart(206, 166);
		distance_complete.setRect(73, 23);
		distance_complete.alignX = 2;
		distance_complete.alignY = 0;
	
		// The date row is configured through the layout's ForAll calls rather than one child at a
		// time.
		date_layout.setTextAttrForAll(22f, Color.WHITE, RobotoNum);
		date_layout.setStart(103, 254);
		date_layout.setRect(57, 28);
		date_layout.setImagePictureArrayForAll(small_num);
		date_layout.alignX = 2;
		date_layout.alignY = 1;
		
		weekview.setTextAttr(20f, Color.WHITE , RobotoNum);
		weekview.setStart(163, 264);
		// The weekday view sits at (163, 264), right of the date row, which starts at x = 103 and
		// is 57 wide (ending at x = 160).
		weekview.setImagePictureArray(week_num);
		
		// Each arc gets a start angle and a full sweep, with len_angle starting at 0. Power starts
		// at 316 with a sweep of 87, steps start at 219, and distance starts at 64, both with a
		// sweep of 77.
		mPowerArc.start_angle = 316;
	    mPowerArc.len_angle = 0;
	    mPowerArc.full_angle = 87;
	    
	    mStepArcPic.start_angle = 219;
	    mStepArcPic.len_angle = 0;
	    mStepArcPic.full_angle = 77;
	    
	    mDisanceArcPic.start_angle = 64;
	    mDisanceArcPic.len_angle = 0;
	    mDisanceArcPic.full_angle = 77;
	    // Only the distance arc sets draw_clockwise to 0; the power and step arcs keep whatever
	    // default the view has.
	    mDisanceArcPic.draw_clockwise = 0;

		return builderLayout;
	}
}
