/*
 * Builds the layout of a digital sports watch face in the Slpt view system: hour and minute
 * digits, month and day, weekday, today's steps against the step target, today's and total
 * distance, a battery number, two arc bars and a hidden low-power picture. createClockLayout
 * overrides AbstractSlptClock's layout hook and is the only entry point; it creates every view,
 * nests them in linear rows inside one absolute root, then loads images from assets and sets
 * positions, fonts and arc angles. Before the digit views are configured, it calls init_num_mem to
 * fill five image tables held in fields. Each table is indexed by digit 0–9 or weekday 0–6,
 * matching the number in the asset file name.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.arc.SlptPowerArcAnglePicView;
import com.solvodor.iwds.slpt.view.arc.SlptTodayStepArcAnglePicView;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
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
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepTargetView;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceLView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

/**
 * Holds only image and string tables; all layout work happens in createClockLayout.
 */
public class DigitalWatchFaceSportOneSlpt extends AbstractSlptClock {

	/**
	 * Index i holds the text of digit i; the date and step rows receive it through
	 * setStringPictureArrayForAll.
	 */
	private String[] digitalNums = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };

	/**
	 * Entry i comes from small_num_i.png; it is shared by both distance rows' integer and fraction
	 * views and by the date row. Every entry stays null until init_num_mem runs.
	 */
	private byte[][] small_num = new byte[10][];
    /**
     * Seven entries, week_0 to week_6, loaded from a folder chosen by Util.needEnAssets().
     */
    private byte[][] week_num = new byte[7][];
    /**
     * Digit images used by both the step count view and the step target view.
     */
    private byte[][] small_step_num = new byte[10][];
    /**
     * Digit images for the hour row; the minute row uses time_red_num instead.
     */
    private byte[][] time_num = new byte[10][];
    private byte[][] time_red_num = new byte[10][];

    /**
     * Reads 47 assets in total (10 + 7 + 10 + 10 + 10) and stores each returned byte array as is,
     * with no check on the result.
     */
    private void init_num_mem() {
        for (int i = 0; i < 10; i++) {
            StringBuilder small_file = new StringBuilder(String.format("guard/malasong/small_num_%d.png", i));
            small_num[i] = SimpleFile.readFileFromAssets(this, small_file.toString());
        }
        StringBuilder week_file = null;
        // The chosen path keeps a %d that is filled per index; for example, i = 3 with
        // needEnAssets() true gives guard/malasong/en/week_3.png.
        if (Util.needEnAssets()) {
            week_file = new StringBuilder("guard/malasong/en/week_%d.png");
        } else {
            week_file = new StringBuilder("guard/malasong/week_%d.png");
        }
        for (int i = 0; i < 7; i++) {
            StringBuilder file_path = new StringBuilder(String.format(week_file.toString(), i));
            week_num[i] = SimpleFile.readFileFromAssets(this, file_path.toString());
        }
        for (int i = 0; i < 10; i++) {
            StringBuilder small_file = new StringBuilder(String.format("guard/malasong/small_step_%d.png", i));
            small_step_num[i] = SimpleFile.readFileFromAssets(this, small_file.toString());
        }

        for (int i = 0; i < 10; i++) {
            StringBuilder small_file = new StringBuilder(String.format("guard/malasong/time_%d.png", i));
            time_num[i] = SimpleFile.readFileFromAssets(this, small_file.toString());
        }
        for (int i = 0; i < 10; i++) {
            StringBuilder small_file = new StringBuilder(String.format("guard/malasong/time_red_%d.png", i));
            time_red_num[i] = SimpleFile.readFileFromAssets(this, small_file.toString());
        }
    }

	@Override
	protected SlptLayout createClockLayout() {
        SlptAbsoluteLayout absoluteLayout = new SlptAbsoluteLayout();

        SlptLinearLayout hourLineLayout = new SlptLinearLayout();
        SlptLinearLayout minuteLineLayout = new SlptLinearLayout();

        /*小时*/
        SlptHourHView hourHView = new SlptHourHView();
        SlptHourLView hourLView = new SlptHourLView();

        /*分钟*/
        SlptMinuteHView minuteHView = new SlptMinuteHView();
        SlptMinuteLView minuteLView = new SlptMinuteLView();

        /*电池*/
        SlptPowerNumView powerNumView = new SlptPowerNumView();
        /*背景*/
        SlptPictureView bgView = new SlptPictureView();
        /*电池圆弧*/
        SlptPowerArcAnglePicView powerArcAnglePicView = new SlptPowerArcAnglePicView();
        /*步数圆弧*/
        SlptTodayStepArcAnglePicView todayStepArcAnglePicView = new SlptTodayStepArcAnglePicView();

        /*总路程布局*/
        SlptLinearLayout totalDistanceLineLayout = new SlptLinearLayout();
        /*总路程dist*/
        SlptPictureView kmDistIconView = new SlptPictureView();
        SlptTotalDistanceFView totalDistanceFView = new SlptTotalDistanceFView();/*整数部分*/
        /*总路程dot*/
        SlptPictureView totalDistDotView = new SlptPictureView();
        SlptTotalDistanceLView totalDistanceLView = new SlptTotalDistanceLView();/*小数部分*/
        /*总路程unit*/
        SlptPictureView totalDistanceUnitView = new SlptPictureView();

        /*今日路程布局*/
        SlptLinearLayout todayDistanceLineLayout = new SlptLinearLayout();
        /*今日路程dist*/
        SlptPictureView runDistIconView = new SlptPictureView();
        SlptTodaySportDistanceFView todayDistanceFView = new SlptTodaySportDistanceFView();/*整数部分*/
        /*今日路程dot*/
        SlptPictureView todayDistDotView = new SlptPictureView();
        SlptTodaySportDistanceLView todayDistanceLView = new SlptTodaySportDistanceLView();/*小数部分*/
        /*今日路程unit*/
        SlptPictureView todayDistanceUnitView = new SlptPictureView();

        /*日期Line*/
        SlptLinearLayout dateLineLayout = new SlptLinearLayout();
        SlptMonthHView monthHView = new SlptMonthHView();/*月份高位*/
        SlptMonthLView monthLView = new SlptMonthLView();/*月份低位*/
        SlptPictureView splitDotView = new SlptPictureView();/*日期分隔点*/
        SlptDayHView dayHView = new SlptDayHView();/*日期高位*/
        SlptDayLView dayLView = new SlptDayLView();/*日期低位*/

        SlptWeekView weekView = new SlptWeekView();/*星期*/

        /*步数布局*/
        SlptLinearLayout todayStepLineLayout = new SlptLinearLayout();
        SlptTodayStepNumView todayStepView = new SlptTodayStepNumView();/*步数*/
        SlptPictureView splitLineView = new SlptPictureView();/*分隔线*/
        SlptTodayStepTargetView todayTargetView = new SlptTodayStepTargetView();/*目标步数*/

        /*低电量提示*/
        SlptPictureView lowPowerView = new SlptPictureView();

        // Each row receives its child views in this sequence: for the clock, tens digit then units
        // digit; for the date, month tens, month units, separator dot, day tens, day units.
        hourLineLayout.add(hourHView);
        hourLineLayout.add(hourLView);
        minuteLineLayout.add(minuteHView);
        minuteLineLayout.add(minuteLView);
        dateLineLayout.add(monthHView);
        dateLineLayout.add(monthLView);
        dateLineLayout.add(splitDotView);
        dateLineLayout.add(dayHView);
        dateLineLayout.add(dayLView);

        // Both distance rows follow the same five-part pattern: icon, integer part, dot, fraction
        // part, unit.
        totalDistanceLineLayout.add(kmDistIconView);
        totalDistanceLineLayout.add(totalDistanceFView);
        totalDistanceLineLayout.add(totalDistDotView);
        totalDistanceLineLayout.add(totalDistanceLView);
        totalDistanceLineLayout.add(totalDistanceUnitView);

        todayDistanceLineLayout.add(runDistIconView);
        todayDistanceLineLayout.add(todayDistanceFView);
        todayDistanceLineLayout.add(todayDistDotView);
        todayDistanceLineLayout.add(todayDistanceLView);
        todayDistanceLineLayout.add(todayDistanceUnitView);

        todayStepLineLayout.add(todayStepView);
        todayStepLineLayout.add(splitLineView);
        todayStepLineLayout.add(todayTargetView);


        // bgView is the first child of the root and lowPowerView the last; in 12-hour mode, the AM
        // and PM views are appended after these.
        absoluteLayout.add(bgView);
        absoluteLayout.add(powerArcAnglePicView);
        absoluteLayout.add(powerNumView);
        absoluteLayout.add(totalDistanceLineLayout);
        absoluteLayout.add(todayDistanceLineLayout);
        absoluteLayout.add(hourLineLayout);
        absoluteLayout.add(minuteLineLayout);
        absoluteLayout.add(dateLineLayout);
        absoluteLayout.add(weekView);
        absoluteLayout.add(todayStepLineLayout);
        absoluteLayout.add(todayStepArcAnglePicView);
        absoluteLayout.add(lowPowerView);

		// Called here so the digit and weekday tables are filled before the setImagePictureArray
		// calls below hand them to views.
		init_num_mem();

		absoluteLayout.background.color = Color.BLACK;
        bgView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/malasong/watchface_bg_8c.png"));
        powerArcAnglePicView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/malasong/watchface_icon_bar_power.png"));
		todayStepArcAnglePicView
				.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/malasong/watchface_icon_bar_step.png"));
        kmDistIconView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/malasong/watchface_icon_km_8c.png"));
        runDistIconView.setImagePicture(SimpleFile.readFileFromAssets(this, "guard/malasong/watchface_icon_run_8c.png"));
        // The default unit image is replaced by the en variant only when Util.getMeasurement
        // returns 1; the same bytes go to both distance unit views.
        String file = "guard/malasong/small_km.png";
        if (Util.getMeasurement(this) == 1){
            file = "guard/malasong/en/small_km.png";
        }
        byte[] kmByte = SimpleFile.readFileFromAssets(this,file);
        byte[] stepLine = SimpleFile.readFileFromAssets(this, "guard/malasong/small_step_line.png");
        byte[] seqByte = SimpleFile.readFileFromAssets(this, "guard/malasong/small_num_seq.png");
        // Unlike the other images, this one is read from guard/ rather than guard/malasong/, with
        // the en subfolder chosen by Util.needEnAssets().
        String lowPowerName = "guard/watchface_low_power.png";
        if (Util.needEnAssets()) {
            lowPowerName = "guard/en/watchface_low_power.png";
        }
        byte[] lowPowerData = SimpleFile.readFileFromAssets(this, lowPowerName);
		// Only in 12-hour mode are the AM and PM pictures created, both at (256, 128), and
		// registered through SlptSportUtil before super.setHourFormat(0) is called; in 24-hour
		// mode none of this runs and the hour format is left to the base class.
		if (!DateFormat.is24HourFormat(this)){
            byte[] amByte = SimpleFile.readFileFromAssets(this, "guard/malasong/AM.png");
            SlptPictureView amView = new SlptPictureView();
            amView.setImagePicture(amByte);
            SlptSportUtil.setAmBgView(amView);
            amView.setStart(256, 128);

            byte[] pmByte = SimpleFile.readFileFromAssets(this, "guard/malasong/PM.png");
            SlptPictureView pmView = new SlptPictureView();
            pmView.setImagePicture(pmByte);
            SlptSportUtil.setPmBgView(pmView);
            pmView.setStart(256, 128);


            absoluteLayout.add(amView);
            absoluteLayout.add(pmView);

            super.setHourFormat(0);
        }

        // The low-power picture is given id 17, placed at (117, 60) and starts with show set to
        // false.
        lowPowerView.setImagePicture(lowPowerData);
        lowPowerView.id = 17;
        lowPowerView.setStart(117, 60);
        lowPowerView.show = false;
        lowPowerView.alignParentX = 2;

        totalDistanceUnitView.setImagePicture(kmByte);/*路程单位*/
        todayDistanceUnitView.setImagePicture(kmByte);/*路程单位*/
        /*今日路程小数点*/
        todayDistDotView.setStringPicture(".");
        // Both decimal dots are drawn from the string "." rather than an image; this one gets id
        // 20, and the total-distance dot gets id 11.
        todayDistDotView.id = 20;
        splitLineView.setImagePicture(stepLine);/*分隔线*/
        splitDotView.setImagePicture(seqByte);/*日期分割点*/

        totalDistDotView.setStringPicture(".");/*小数点*/
        totalDistDotView.id = 11;

        // Loaded once and reused for the battery, distance, date and step text attributes; the
        // weekday view uses Typeface.DEFAULT instead.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "typeface/huamifont.ttf");
        // The ForAll setters apply one table to every child of the row, so both digit views in a
        // row share the same images.
        hourLineLayout.setImagePictureArrayForAll(time_num);
        minuteLineLayout.setImagePictureArrayForAll(time_red_num);

        // The battery number uses a smaller 18.0f size and the 0xFF005BFF colour, unlike the white
        // 24.0f distance text.
        powerNumView.setTextAttr(18.0f, 0xFF005BFF, typeFace);
        powerNumView.setStart(230,63);

        totalDistanceFView.setTextAttr(24.0f, Color.WHITE, typeFace);
        totalDistDotView.setTextAttr(24.0f, Color.WHITE, typeFace);
        totalDistanceLView.setTextAttr(24.0f, Color.WHITE, typeFace);
        // Integer and fraction parts share small_num, so both halves of a distance value use the
        // same digit images.
        totalDistanceFView.setImagePictureArray(small_num);
        totalDistanceLView.setImagePictureArray(small_num);
        totalDistanceUnitView.setTextAttr(24.0f, Color.WHITE, typeFace);

        // The icon gets its only nonzero padding in the second argument, and each number, dot and
        // unit view gets 2 in the third; the today row below repeats these values.
        kmDistIconView.setPadding(0, 1, 0, 0);
        totalDistanceFView.setPadding(0, 0, 2, 0);
        totalDistDotView.setPadding(0, 0, 2, 0);
        totalDistanceLView.setPadding(0, 0, 2, 0);
        totalDistanceUnitView.setPadding(0, 0, 2, 0);

        totalDistanceFView.alignParentY = 0;
        totalDistDotView.alignParentY = 0;
        totalDistanceLView.alignParentY = 0;
        totalDistanceUnitView.alignParentY = 0;
        // The total row starts at (47, 82) and the today row at (173, 82), 126 apart on the same
        // line. Both get rect width 100, height Integer.MAX_VALUE - 1, alignX 2 and alignY 0.
        totalDistanceLineLayout.setStart(47, 82);
        totalDistanceLineLayout.setRect(100, Integer.MAX_VALUE - 1);
        totalDistanceLineLayout.alignX = 2;
        totalDistanceLineLayout.alignY = 0;

        todayDistanceFView.setTextAttr(24.0f, Color.WHITE, typeFace);
        todayDistDotView.setTextAttr(24.0f, Color.WHITE, typeFace);
        todayDistanceLView.setTextAttr(24.0f, Color.WHITE, typeFace);
        todayDistanceUnitView.setTextAttr(24.0f, Color.WHITE, typeFace);
        runDistIconView.setPadding(0, 1, 0, 0);
        todayDistanceFView.setPadding(0, 0, 2, 0);
        todayDistDotView.setPadding(0, 0, 2, 0);
        todayDistanceLView.setPadding(0, 0, 2, 0);
        todayDistanceUnitView.setPadding(0, 0, 2, 0);
        todayDistanceFView.setImagePictureArray(small_num);
        todayDistanceLView.setImagePictureArray(small_num);
        todayDistanceLineLayout.setStart(173, 82);
        todayDistanceLineLayout.setRect(100, Integer.MAX_VALUE - 1);
        todayDistanceLineLayout.alignX = 2;
        todayDistanceLineLayout.alignY = 0;

        // The date row gets text attributes, the digitalNums strings and the small_num images. It
        // is placed at (32, 125) in a 42 x 33 rect, and the weekday is placed below it at (30,
        // 164).
        dateLineLayout.setTextAttrForAll(24.0f, Color.WHITE, typeFace);
        dateLineLayout.setStringPictureArrayForAll(digitalNums);
        dateLineLayout.setStart(32, 125);
        dateLineLayout.setRect(42, 33);
        dateLineLayout.setImagePictureArrayForAll(small_num);
        dateLineLayout.alignX = 2;
        dateLineLayout.alignY = 1;

        weekView.setTextAttr(16.0f, Color.WHITE, Typeface.DEFAULT);
        weekView.setStart(30, 164);
        weekView.setImagePictureArray(week_num);

        // The separator line's 2 sits in the first padding argument, unlike the distance rows,
        // which put theirs in the third.
        splitLineView.setPadding(2, 0, 0, 0);
        todayStepLineLayout.setTextAttrForAll(28.0f, Color.WHITE, typeFace);
        todayStepLineLayout.setStringPictureArrayForAll(digitalNums);

        // The step row starts at (97, 219) in a 130 x 38 rect, and its three children receive
        // 28.0f text attributes.
        todayStepLineLayout.setStart(97, 219);
        todayStepLineLayout.setRect(130, 38);

        todayStepView.setImagePictureArray(small_step_num);
        todayTargetView.setImagePictureArray(small_step_num);

        todayStepLineLayout.alignX = 2;
        // Hour and minute rows share y = 122 and start 81 apart on x.
        hourLineLayout.setStart(81,122);
        minuteLineLayout.setStart(162,122);

        // Both arcs have full_angle 70 and start with len_angle 0. The power arc starts at 325 and
        // the step arc at 145, 180 apart, and only the step arc sets draw_clockwise, to 0.
        powerArcAnglePicView.start_angle = 325;
        powerArcAnglePicView.len_angle = 0;
        powerArcAnglePicView.full_angle = 70;
        todayStepArcAnglePicView.start_angle = 145;
        todayStepArcAnglePicView.len_angle = 0;
        todayStepArcAnglePicView.full_angle = 70;
        todayStepArcAnglePicView.draw_clockwise = 0;

        // The caller receives the root absolute layout, which holds every view created above.
        return absoluteLayout;
	}

}
