/*
 * Builds a watch-face layout tree out of picture views fed with PNG images read from the assets
 * folder. init_num_mem fills the digit and icon image arrays, and createClockLayout calls it
 * before handing those arrays to the time, date, week, step, distance and battery views. The
 * layout nests linear groups inside an absolute root and adds full-circle arc and rotating views
 * for step and distance progress. Util decides between the English and default images for the
 * weekday names, the low-power banner and the distance label.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.analog.SlptRotateTodayDistanceView;
import com.solvodor.iwds.slpt.view.analog.SlptRotateTodayStepView;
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
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceLView;
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepNumView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class DigitalWatchFaceSportSixSlpt extends AbstractSlptClock {
	private String digitalNums[] = {"0","1","2","3","4","5","6","7","8","9"};
	
	/**
	 * Each array holds the raw bytes of one PNG per symbol, indexed by the digit or index that the
	 * view shows. They stay empty (null entries) until init_num_mem runs.
	 */
	private byte[][] date_num = new byte[10][];	/*  日期数字*/
	private byte[][] week_num = new byte[7][];	/*  星期数字*/
	private byte[][] step_num = new byte[10][];	/* 步数字*/
	private byte[][] time_num = new byte[10][];		/*时间数字*/
	private byte[][] km_num = new byte[10][];		/*公里数字*/
	private byte[][] power_num = new byte[10][];	/*电池数字*/
	/**
	 * Fourteen battery images, a count that matches the 14 passed to the SlptBatteryView
	 * constructor in createClockLayout.
	 */
	private byte[][] battery_num = new byte[14][];	/*电池图片*/
	
	/**
	 * Reads every image set from the assets folder by formatting the loop index into the file
	 * name, so index i always holds the image for value i, e.g. step_7.png lands in step_num[7].
	 * The folder must hold all the indices the loops ask for, from 0 to 9, 0 to 13 or 0 to 6.
	 */
	private void init_num_mem() {
		int i;

		for (i=0; i<10; ++i) {
			String date = String.format("guard/lonelytrack/date_%d.png", i);
			date_num[i] = SimpleFile.readFileFromAssets(this, date);
		}

		for (i=0; i<10; ++i) {
			String power = String.format("guard/lonelytrack/power_num_%d.png", i);
			power_num[i] = SimpleFile.readFileFromAssets(this, power);
		}
		
		for (i = 0; i<14; ++i) {
			String battery = String.format("guard/lonelytrack/power_%d.png", i);
			battery_num[i] = SimpleFile.readFileFromAssets(this, battery);
		}
		
		// The English image set lives in an en subfolder with the same file names, so only the
		// format pattern changes, and the seven weekday images are then read by index 0 to 6.
		String week = Util.needEnAssets() 
				     ? "guard/lonelytrack/en/week_%d.png" 
				     : "guard/lonelytrack/week_%d.png";
		for (i = 0; i<7; ++i) {
			String path = String.format(week, i);
			week_num[i] = SimpleFile.readFileFromAssets(this, path);
		}
		
		for (i = 0; i<10; ++i) {
			String step = String.format("guard/lonelytrack/step_%d.png", i);
			step_num[i] = SimpleFile.readFileFromAssets(this, step);
		}
		
		for (i = 0; i<10; ++i) {
			String time = String.format("guard/lonelytrack/time_%d.png", i);
			time_num[i] = SimpleFile.readFileFromAssets(this, time);
		}
		
		for (i = 0; i<10; ++i) {
			String km = String.format("guard/lonelytrack/km_%d.png", i);
			km_num[i] = SimpleFile.readFileFromAssets(this, km);
		}
		
	}
	
	/**
	 * Builds the view tree first and then sets images, positions and flags on the views. Children
	 * are added by reference, so the settings made after add still reach the tree.
	 */
	@Override
	protected SlptLayout createClockLayout() {
	        SlptAbsoluteLayout rootAbsolute = new SlptAbsoluteLayout(); 
	        SlptLinearLayout time_group = new SlptLinearLayout();
	        SlptLinearLayout hourGroup = new SlptLinearLayout();
	        SlptLinearLayout minuteGroup = new SlptLinearLayout();
	        SlptHourHView hourH = new SlptHourHView();
	        SlptHourLView hourL = new SlptHourLView();
	        SlptMinuteHView minuteH = new SlptMinuteHView();
	        SlptMinuteLView minuteL = new SlptMinuteLView();
	        SlptPictureView timerBg = new SlptPictureView();
	        SlptPictureView kmIcon = new SlptPictureView();
	        SlptTodaySportDistanceFView sportDistanceF = new SlptTodaySportDistanceFView();
	        SlptPictureView point = new SlptPictureView();
	        SlptTodaySportDistanceLView sportDistanceL = new SlptTodaySportDistanceLView();
	        SlptPictureView kmText = new SlptPictureView();
	          //日期显示View组
	        SlptLinearLayout dateGroup = new SlptLinearLayout();
	        SlptMonthHView   monthH = new SlptMonthHView();
	        SlptMonthLView monthL = new SlptMonthLView();
	        SlptPictureView dateSeg = new SlptPictureView();
	        SlptDayHView dayH = new SlptDayHView();
	        SlptDayLView dayL = new SlptDayLView();
	        SlptWeekView  week = new SlptWeekView();
	        SlptTodayStepNumView step = new SlptTodayStepNumView();
	        SlptPictureView lowPower = new SlptPictureView();
	        SlptPictureView wpoint = new SlptPictureView();
	        SlptPictureView stepIcon = new SlptPictureView();
	        // The constructor argument is the number of battery images, which is the length of
	        // battery_num.
	        SlptBatteryView bViewMinePower = new SlptBatteryView(14);
	        SlptPowerNumView pViewMinePower = new SlptPowerNumView();
	        SlptTodayStepArcAnglePicView stepArcView = new SlptTodayStepArcAnglePicView();
	        SlptTodayDistanceArcAnglePicView distanceArcView = new SlptTodayDistanceArcAnglePicView();
	        SlptRotateTodayStepView rotate_step = new SlptRotateTodayStepView();
	        SlptRotateTodayDistanceView rotate_distance = new SlptRotateTodayDistanceView();
	        SlptPictureView distance_point = new SlptPictureView();

	        // Hour and minute digit pairs form two groups, with the separator image wpoint between
	        // them inside time_group. The order of add sets the left-to-right order of the linear
	        // layouts.
	        hourGroup.add(hourH);
	        hourGroup.add(hourL);
	        minuteGroup.add(minuteH);
	        minuteGroup.add(minuteL);
	        time_group.add(hourGroup);
	        time_group.add(wpoint);
	        time_group.add(minuteGroup);
	        dateGroup.add(monthH);
	        dateGroup.add(monthL);
	        dateGroup.add(dateSeg);
	        dateGroup.add(dayH);
	        dateGroup.add(dayL);
	        SlptLinearLayout sport_group = new SlptLinearLayout();
	        sport_group.add(kmIcon);
	        sport_group.add(sportDistanceF);
	        sport_group.add(point);
	        sport_group.add(sportDistanceL);
	        sport_group.add(kmText);
	        sport_group.add(stepIcon);
	        sport_group.add(step);
	        
	        //底部日期星期电量显示组
	        SlptLinearLayout info_group = new SlptLinearLayout();
	        info_group.add(dateGroup);
	        info_group.add(week);
             info_group.add(bViewMinePower);
             info_group.add(pViewMinePower);
	        // The root holds three row groups plus arc, rotating and overlay views that share one
	        // area, and they are added in this order.
	        rootAbsolute.add(sport_group);
	        rootAbsolute.add(time_group);
	        rootAbsolute.add(info_group);
	        rootAbsolute.add(distanceArcView);
	        rootAbsolute.add(stepArcView);
	        rootAbsolute.add(lowPower);
	        rootAbsolute.add(distance_point);
	        rootAbsolute.add(rotate_step);
	        rootAbsolute.add(rotate_distance);

		// Must run before any setImagePictureArray call below, so every array the views receive
		// already holds its loaded images.
		init_num_mem();
            rootAbsolute.background.color = Color.BLACK;
		timerBg.setImagePicture(SimpleFile.readFileFromAssets(this,"guard/lonelytrack/bg.png"));
		kmIcon.setImagePicture(SimpleFile.readFileFromAssets(this,"guard/lonelytrack/watchface_icon_run.png"));
		stepIcon.setImagePicture(SimpleFile.readFileFromAssets(this,"guard/lonelytrack/watchface_icon_step.png"));
		dateSeg.setImagePicture(SimpleFile.readFileFromAssets(this,"guard/lonelytrack/date_seq.png"));
		wpoint.setImagePicture(SimpleFile.readFileFromAssets(this,"guard/lonelytrack/time_seq.png"));
		// A measurement setting of 1 selects the label from the en folder, and any other value
		// selects the default km_text.png.
		kmText.setImagePicture(Util.getMeasurement(this) == 1 
	                     ? SimpleFile.readFileFromAssets(this,"guard/lonelytrack/en/km_text.png")
		                : SimpleFile.readFileFromAssets(this,"guard/lonelytrack/km_text.png")
		           );
		stepArcView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/runner_step.png"));
		distanceArcView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/runner_distance.png"));     
		point.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/km_point.png"));  
		point.id=20;
		rotate_step.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/watchface_step_bar_climax.png"));
		rotate_distance.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/watchface_distance_bar_climax.png"));
		distance_point.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/lonelytrack/watchface_distance_point.png"));
		distance_point.id = 22;
		// distance_point covers a 320 by 300 area from (0, 10) and starts hidden, the same as
		// lowPower further down.
		distance_point.show = false;
		
		distance_point.setStart(0, 10);
		distance_point.setRect(320, 300);
		distance_point.alignX = 2;
		
		bViewMinePower.setImagePictureArray(battery_num);
		pViewMinePower.setImagePictureArray(power_num);
		// The low-power image is read from the guard folder rather than guard/lonelytrack, with
		// the same English or default choice that Util.needEnAssets makes for the weekday names.
		lowPower.setImagePicture(Util.needEnAssets() 
			                   ? SimpleFile.readFileFromAssets(this, "guard/en/watchface_low_power.png")
			                   : SimpleFile.readFileFromAssets(this, "guard/watchface_low_power.png"));
		lowPower.id = 17;
		// Starts at y 234 and is 24 tall, so it overlaps the bottom of info_group (207 to 239). It
		// is hidden at first.
		lowPower.setStart(0, 234);
		lowPower.setRect(320, 24);
		lowPower.show = false;
	       lowPower.alignX = 2;

		// The integer and fractional parts of the distance share one digit set, km_num, and the
		// km_point image sits between them in sport_group.
		sportDistanceF.setImagePictureArray(km_num);
        	sportDistanceL.setImagePictureArray(km_num);
		step.setImagePictureArray(step_num);
		stepIcon.setPadding(11,3,0,0);
		
		// The rows run from top to bottom: the sport row spans y 81 to 105, the time row 117 to
		// 200 and the info row 207 to 239. Each is 320 wide and starts at x 0.
		sport_group.setStart(0, 81);
		sport_group.setRect(320, 24);
		sport_group.alignX =  2;
		sport_group.alignY =  2;

		// All four time digits use the time_num images, through the hour group and the minute
		// group.
		hourGroup.setImagePictureArrayForAll(time_num);
		minuteGroup.setImagePictureArrayForAll(time_num);	
		
		time_group.setStart(0, 117);
		time_group.setRect(320, 83);
		time_group.alignX =  2;

		// All four date digits share date_num, and the separator image dateSeg sits between month
		// and day.
		monthH.setImagePictureArray(date_num);
		monthL.setImagePictureArray(date_num);
		dayH.setImagePictureArray(date_num);
		dayL.setImagePictureArray(date_num);
		
		week.setImagePictureArray(week_num);
		week.setPadding(8, 5, 0, 0);
		pViewMinePower.setImagePictureArray(power_num);
		bViewMinePower.setImagePictureArray(battery_num);
		
		info_group.setStart(0, 207);
		info_group.setRect(320, 32);
		info_group.alignX =  2;
		info_group.alignY =  2;		
		
		// The arc covers a 300 by 300 square starting at (10, 10), so the circle spans x 10 to 310
		// and y 10 to 310. The step arc starts at 270 and the distance arc at 0, and both can
		// sweep the full 360.
		stepArcView.start_angle = 270;
		stepArcView.full_angle = 360;
		stepArcView.setStart(10, 10);
		stepArcView.setRect(300, 300);
				
		distanceArcView.start_angle = 0;
		distanceArcView.full_angle = 360;
		distanceArcView.setStart(10, 10);
		distanceArcView.setRect(300, 300);

		// The rotating step view uses the same square and angles as stepArcView, so its image
		// moves over the step arc.
		rotate_step.start_angle =  270;
		rotate_step.full_angle = 360;
		rotate_step.setStart(10, 10);
	       rotate_step.setRect(300, 300);		
		
		// The rotating distance view uses the same square and angles as distanceArcView, so its
		// image moves over the distance arc.
		rotate_distance.start_angle =  0;
		rotate_distance.full_angle = 360;
		rotate_distance.setStart(10, 10);
		rotate_distance.setRect(300, 300);
		// The returned root carries the black background and every view set up above.
		return rootAbsolute;
	}

}
