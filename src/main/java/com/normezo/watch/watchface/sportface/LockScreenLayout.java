/*
 * Builds the lock-screen clock layout for the low-power display and returns it from the
 * createClockLayout override. Hours and minutes are stacked large digits drawn as text, white
 * above red. Month, day and weekday sit to their right, and total distance with a km unit and two
 * arc pictures sit to the left. The clock object itself is the Context for assets and the 24-hour
 * check, which moves the date and weekday and decides whether AM and PM pictures are added. Two
 * low-power pictures are placed but start hidden.
 */
package com.normezo.watch.watchface.sportface;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.normezo.watch.watchface.AbstractSlptClock;
import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.arc.SlptTodayDistanceArcAnglePicView;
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
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceLView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class LockScreenLayout extends AbstractSlptClock {
    /**
     * Strings indexed by digit value. Hours and minutes are drawn as text from these with the
     * NORMEZO8CSPORT typeface, not from the number images.
     */
    private String[] digitalNums = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Every view and buffer is a local variable of this call and no field is set, so the returned
     * root is this class's only handle on the tree.
     */
    @Override
    protected SlptLayout createClockLayout() {
        final SlptPictureView dateSepView;
        final SlptPictureView dotView;

        final SlptPictureView kmIconView;
        final SlptPictureView kmView;

        final SlptLinearLayout distanceLayout;
        
        final SlptHourHView hourHView;
        final SlptHourLView hourLView;
        final SlptMinuteHView minuteHView;
        final SlptMinuteLView minuteLView;
        
        final SlptAbsoluteLayout parentLayout;

        final SlptLinearLayout dateLayout;
        final SlptMonthHView monthHView;
        final SlptMonthLView monthLView;
        final SlptLinearLayout monthLayout;
        final SlptDayHView dayHView;
        final SlptDayLView dayLView;
        final SlptLinearLayout dayLayout;
        final SlptWeekView weekView;

        final SlptTotalDistanceFView totalDistanceFView;
        final SlptTotalDistanceLView totalDistanceLView;

        final SlptLinearLayout hourLayout;
        final SlptLinearLayout minuteLayout;
        final SlptPictureView amBgView;
        final SlptPictureView pmBgView;
        
        final SlptTodayStepArcAnglePicView stepArcAnglePicView;
        final SlptTodayDistanceArcAnglePicView distanceArcAnglePicView;
        
        final SlptPictureView lowPowerIconView;
        final SlptPictureView lowPowerTextView;

        parentLayout = new SlptAbsoluteLayout();
        dateLayout = new SlptLinearLayout();
        monthHView = new SlptMonthHView();
        monthLView = new SlptMonthLView();
        monthLayout = new SlptLinearLayout();
        dayLayout = new SlptLinearLayout();
        dateSepView = new SlptPictureView();
        dayHView = new SlptDayHView();
        dayLView = new SlptDayLView();
        weekView = new SlptWeekView();

        hourHView = new SlptHourHView();
        hourLView = new SlptHourLView();
        hourLayout = new SlptLinearLayout();

        minuteLayout = new SlptLinearLayout();
        minuteHView = new SlptMinuteHView();
        minuteLView = new SlptMinuteLView();

        totalDistanceFView = new SlptTotalDistanceFView();
        totalDistanceLView = new SlptTotalDistanceLView();
        dotView = new SlptPictureView();
        distanceLayout = new SlptLinearLayout();

        kmIconView = new SlptPictureView();
        kmView = new SlptPictureView();

        lowPowerIconView = new SlptPictureView();
        lowPowerTextView = new SlptPictureView();
        
        stepArcAnglePicView = new SlptTodayStepArcAnglePicView();
        distanceArcAnglePicView = new SlptTodayDistanceArcAnglePicView();
        

        // digitalNumMems holds one image per digit 0 to 9 and is shared by the distance, month and
        // day views. weekMems holds seven weekday images indexed 0 to 6.
        final byte[][] digitalNumMems = new byte[10][];
        final byte[][] weekMems = new byte[7][];
        final byte[] totalKmBm;
        final byte[] iconKmMem;
        final byte[] dateSep;
        final byte[] bigCircle;
        final byte[] smallCircle;
        final byte[] lowPowerIcon, lowPowerText;

        final Typeface typeface = Typeface.createFromAsset(getAssets(),
                "typeface/NORMEZO8CSPORT.ttf");

        // Slot i gets watchface_slpt_number_i.png; for example, slot 4 loads
        // guard/shiguanglicheng/watchface_slpt_number_4.png.
        for (int i=0; i<10; i++) {
            final String file = String.format("guard/shiguanglicheng/watchface_slpt_number_%d.png", i);
            digitalNumMems[i] = SimpleFile.readFileFromAssets(this, file);
        }
        
        boolean bEn = Util.needEnAssets();
        // Weekday images come from the en/ subfolder when Util.needEnAssets() is true, otherwise
        // from the default folder.
        for (int i=0; i<7; i++) {
        	final String file;
        	if (bEn) {
        		file = String.format("guard/shiguanglicheng/en/watchface_slpt_number_week_%d.png", i);
        	}else{
        		file = String.format("guard/shiguanglicheng/watchface_slpt_number_week_%d.png", i);
        	}
            weekMems[i] = SimpleFile.readFileFromAssets(this, file);
        }
        
        // The unit image is chosen by the measurement setting, not by language. Only a value of 1
        // selects the en/ km image; any other value selects the default one.
        int measurement = Util.getMeasurement(this);
        if (measurement == 1)
        	totalKmBm = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/en/watchface_slpt_number_km.png");
        else
        	totalKmBm = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/watchface_slpt_number_km.png");
        
        iconKmMem = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/watchface_slpt_icon_km.png");

        dateSep = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/watchface_slpt_number_minus.png");
        lowPowerIcon = SimpleFile.readFileFromAssets(this, "guard/watchface_slpt_icon_low_power.png");
        if (Util.needEnAssets())
        	lowPowerText = SimpleFile.readFileFromAssets(this, "guard/en/watchface_slpt_text_low_power.png");
        else
        	lowPowerText = SimpleFile.readFileFromAssets(this, "guard/watchface_slpt_text_low_power.png");
        bigCircle = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/watchface_slpt_big_circle.png");
        smallCircle = SimpleFile.readFileFromAssets(this, "guard/shiguanglicheng/watchface_slpt_small_circle.png");

        kmView.setImagePicture(totalKmBm);
        kmIconView.setImagePicture(iconKmMem);
        dateSepView.setImagePicture(dateSep);
        lowPowerIconView.setImagePicture(lowPowerIcon);
        lowPowerTextView.setImagePicture(lowPowerText);
        stepArcAnglePicView.setImagePicture(bigCircle);
        distanceArcAnglePicView.setImagePicture(smallCircle);
        
        // AM and PM pictures are loaded and registered with SlptSportUtil in both time modes, but
        // they join the layout only in 12-hour mode below.
        final byte[] amBm;
        amBm = SimpleFile.readFileFromAssets(this, "guard/malasong/AM.png");
        amBgView = new SlptPictureView();
        amBgView.setImagePicture(amBm);
        SlptSportUtil.setAmBgView(amBgView);

        final byte[] pmBm;
        pmBm = SimpleFile.readFileFromAssets(this, "guard/malasong/PM.png");
        pmBgView = new SlptPictureView();
        pmBgView.setImagePicture(pmBm);
        SlptSportUtil.setPmBgView(pmBgView);

        // The distance row reads whole part, dot, fractional part, then unit image, left to right.
        distanceLayout.add(totalDistanceFView);
        distanceLayout.add(dotView);
        distanceLayout.add(totalDistanceLView);
        distanceLayout.add(kmView);

        parentLayout.add(stepArcAnglePicView);
        parentLayout.add(distanceArcAnglePicView);
        parentLayout.add(distanceLayout);
        parentLayout.add(kmIconView);

        hourLayout.add(hourHView);
        hourLayout.add(hourLView);

        minuteLayout.add(minuteHView);
        minuteLayout.add(minuteLView);

        parentLayout.add(hourLayout);
        parentLayout.add(minuteLayout);

        monthLayout.add(monthHView);
        monthLayout.add(monthLView);

        dayLayout.add(dayHView);
        dayLayout.add(dayLView);

        dateLayout.add(monthLayout);
        dateLayout.add(dateSepView);
        dateLayout.add(dayLayout);

        parentLayout.add(dateLayout);
        parentLayout.add(weekView);

        
        // The low-power views are added last and are set to hidden further below.
        parentLayout.add(lowPowerIconView);
        parentLayout.add(lowPowerTextView);
        parentLayout.background.color = Color.BLACK;

        // The decimal point is a text picture rather than an image: a white "." at size 20 in the
        // default typeface, centred in its slot.
        dotView.setStringPicture(".");
        dotView.id = 11;
        dotView.centerHorizontal = 1;
        dotView.centerVertical = 1;
        dotView.setTextAttr(20, Color.WHITE, Typeface.DEFAULT);

        totalDistanceFView.setImagePictureArray(digitalNumMems);
        totalDistanceLView.setImagePictureArray(digitalNumMems);

        // Distance spans x 29 to 111 (29 + 82) at y 166, with the km icon above it at (55, 127).
        distanceLayout.setStart(29, 166);
        distanceLayout.id = 13;
        distanceLayout.setRect(82, 2147483646);
        distanceLayout.alignX = 2;
        kmIconView.setStart(55, 127);
        kmIconView.id = 14;

        // The hour row at (112, 36) and the minute row at (112, 158) are 122 pixels apart
        // vertically, both at size 163 with the bundled typeface.
        hourLayout.setTextAttrForAll(163, Color.WHITE, typeface);
        minuteLayout.setTextAttrForAll(163, Color.RED, typeface);
        hourLayout.setStringPictureArrayForAll(digitalNums);
        minuteLayout.setStringPictureArrayForAll(digitalNums);
        hourLayout.setStart(112, 36);
        minuteLayout.setStart(112, 158);

        // Month and day reuse the distance digit images and do not use the text typeface.
        monthLayout.setImagePictureArrayForAll(digitalNumMems);
        dayLayout.setImagePictureArrayForAll(digitalNumMems);
        weekView.setImagePictureArray(weekMems);
        dateLayout.id = 15;
        // Both branches of the 12/24-hour check below replace this weekday position, so the branch
        // decides where it ends up.
        weekView.setStart(224, 166);
        weekView.id = 16;

        // In 12-hour mode the AM and PM pictures share (228, 119), and the date and weekday sit
        // lower: y 132 becomes 150 and y 166 becomes 183. In 24-hour mode they stay higher and no
        // AM or PM view is added.
        if (!DateFormat.is24HourFormat(this)) {
            parentLayout.add(amBgView);
            parentLayout.add(pmBgView);
            amBgView.setStart(228, 119);
            pmBgView.setStart(228, 119);

            dateLayout.setStart(226, 150);
            weekView.setStart(229, 183);
        }else {
            dateLayout.setStart(224, 132);
            weekView.setStart(227, 166);
        }

        
        // Both arcs use start_angle 208 and full_angle 304, so they begin and span alike and
        // differ only in their image.
        stepArcAnglePicView.start_angle = 208;
        stepArcAnglePicView.full_angle = 304;
        
        distanceArcAnglePicView.start_angle = 208;
        distanceArcAnglePicView.full_angle = 304;
        
        // The low-power text at (35, 166) and icon at (46, 132) sit over nearly the same spots as
        // the distance row (29, 166) and km icon (55, 127). Both start with show set to false.
        lowPowerTextView.setStart(35, 166);
        lowPowerTextView.id = 17;
        lowPowerTextView.show = false;
        lowPowerIconView.setStart(46, 132);
        lowPowerIconView.id = 18;
        lowPowerIconView.show = false;
        
        return parentLayout;
    }
}
