/*
 * Builds an SLPT digital layout drawn entirely from bitmaps: time, date with weekday, today's step
 * number, a 13-frame step picture group and a 6-frame battery view, on a black root over a
 * background image. init_num_mem fills five image arrays from the huanyingMC asset folder.
 * createClockLayout calls it before passing those arrays to the digit, week and step views. Only
 * the weekday images switch folder on Util.needEnAssets.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.Util;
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
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepNumView;
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepPicGroupView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class DigitalWatchFaceSporttwelveSlpt extends AbstractSlptClock {
	
	private String[] digitalNums = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	private byte[][] timer_num = new byte[10][];
	private byte[][] date_num = new byte[10][];
	private byte[][] week_num = new byte[7][];
	private byte[][] small_step_num = new byte[10][];
	/**
	 * Thirteen frames for the step picture group, matching the 13 passed to
	 * SlptTodayStepPicGroupView.
	 */
	private byte[][] step_process_num = new byte[13][];
	
	/**
	 * Loads all five image sets so that slot i of each array holds the file with suffix i. For
	 * example, time_7.png goes into timer_num[7] and step_pic_12.png into step_process_num[12].
	 */
	private void init_num_mem(){
		for(int i = 0; i<13; i++){
			String filename = String.format("guard/huanyingMC/step_pic_%d.png", i);
			step_process_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
		for(int i = 0; i<10; i++){
			String filename = String.format("guard/huanyingMC/time_%d.png", i);
			timer_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
		for(int i = 0; i<10; i++){
			String filename = String.format("guard/huanyingMC/date_%d.png", i);
			date_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
		String week_str = null;
		if(Util.needEnAssets()){
			week_str= "guard/huanyingMC/en/week_%d.png";
		}else{
			week_str= "guard/huanyingMC/week_%d.png";
		}
		for(int i = 0; i<7; i++){
			String filename = String.format(week_str, i);
			week_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
		for(int i = 0; i<10; i++){
			String filename = String.format("guard/huanyingMC/step_num_%d.png", i);
			small_step_num[i] = SimpleFile.readFileFromAssets(this,filename);
		}
	}

	@Override
	protected SlptLayout createClockLayout() {
		SlptAbsoluteLayout builderLayout = new SlptAbsoluteLayout();
		// The 6 frames match battery_pic's length and the battery_0 to battery_5 loop below.
		SlptBatteryView batteryview = new SlptBatteryView(6);
		SlptLinearLayout timelayout = new SlptLinearLayout();
		
		SlptHourHView hourh = new SlptHourHView();
		SlptHourLView hourl = new SlptHourLView();
		SlptPictureView dian = new SlptPictureView();
		SlptMinuteHView minuteh = new SlptMinuteHView();
		SlptMinuteLView minutel = new SlptMinuteLView();

		SlptPictureView background = new SlptPictureView();
		SlptLinearLayout datelayout = new SlptLinearLayout();
		SlptMonthHView monthh = new SlptMonthHView();
		SlptMonthLView monthl = new SlptMonthLView();
		SlptPictureView minus = new SlptPictureView();
		SlptDayHView dayh = new SlptDayHView();
		SlptDayLView dayl = new SlptDayLView();		
		SlptWeekView weekview = new SlptWeekView();

		SlptTodayStepNumView step_num = new SlptTodayStepNumView();
		SlptTodayStepPicGroupView stepPic = new SlptTodayStepPicGroupView(13);
		byte[][] battery_pic = new byte[6][];

		// The time row is hour tens, hour units, the colon picture, minute tens and minute units,
		// in that order.
		timelayout.add(hourh);
		timelayout.add(hourl);
		timelayout.add(dian);
		timelayout.add(minuteh);
		timelayout.add(minutel);

		datelayout.add(monthh);
		datelayout.add(monthl);
		datelayout.add(minus);
		datelayout.add(dayh);
		datelayout.add(dayl);
		// The weekday is the last child of the date row; the 13 left padding set below separates
		// it from the day digits.
		datelayout.add(weekview);

		builderLayout.add(background);
		builderLayout.add(datelayout);
		builderLayout.add(timelayout);

		builderLayout.add(step_num);
		builderLayout.add(batteryview);
		builderLayout.add(stepPic);

		// Called after the views are added but before any digit array is assigned, because those
		// arrays are empty until now.
		init_num_mem();

		builderLayout.background.color = Color.BLACK;

		background.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/huanyingMC/watchface_default_bg_8c.png"));
		minus.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/huanyingMC/date_minus.png"));
		dian.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/huanyingMC/colon.png"));

		for(int i = 0; i < 6; i++) {
			String file = String.format("guard/huanyingMC/battery_%d.png", i);
			battery_pic[i] = SimpleFile.readFileFromAssets(this, file);
		}

		batteryview.setImagePictureArray(battery_pic);

		// All four time digits share timer_num, and all four date digits share date_num, so each
		// pair draws from the same 0–9 set.
		hourh.setImagePictureArray(timer_num);
		hourl.setImagePictureArray(timer_num);
		minuteh.setImagePictureArray(timer_num);
		minutel.setImagePictureArray(timer_num);
		monthh.setImagePictureArray(date_num);
		monthl.setImagePictureArray(date_num);
		dayh.setImagePictureArray(date_num);
		dayl.setImagePictureArray(date_num);

		step_num.setImagePictureArray(small_step_num);
		weekview.setImagePictureArray(week_num);

		timelayout.setStart(61, 167);
		
		// The date row spans 320 px starting at x = 0.
		datelayout.setStart(0, 238);
		datelayout.setRect(320, 26);
		weekview.setPadding(13, 0, 0, 0);
		datelayout.alignX = 2;
		datelayout.alignY = 0;

		stepPic.setImagePictureArray(step_process_num);
		stepPic.setStart(0, 205);
		// The step number box (31, 112, 114 wide) uses the same x and width as the 114x114 step
		// picture box at (31, 50). It therefore sits within that picture's vertical span, which
		// runs from 50 to 164.
		step_num.setStart(31, 112);
		step_num.setRect(114, 18);
		step_num.alignX = 2;
		stepPic.setStart(31, 50);
		stepPic.setRect(114, 114);
		
		batteryview.setStart(208, 38);
		
		return builderLayout;
	}
}
