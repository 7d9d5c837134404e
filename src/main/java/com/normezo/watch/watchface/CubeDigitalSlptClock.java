/*
 * Builds a low-power digital layout with two horizontal rows on an absolute root. The time row
 * shows hour and minute digits taken from ten cube digit images, with a separator image between
 * them. The date row shows month, two strings, day and weekday as white text. Both rows span the
 * 320 width with alignX 2 and sit at fixed y offsets. A hidden low-power picture with id 17 is
 * added last, above everything else.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.Util;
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
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import it.drbourbon.mywatchfaces.R;

/**
 * Low-power (SLPT) digital clock layout with cube digits and date line.
 */
public class CubeDigitalSlptClock extends AbstractSlptClock {

    /**
     * Digit strings indexed by digit value, used as text pictures for the month and day digit
     * views.
     */
    String[] digitalNums = new String[] { "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9" };

    String[] weekNums = DigitalWatchFace.WEEKDAYS;

    /**
     * Cube digit images indexed by digit value, refilled by initImageBytes on each layout build.
     */
    byte[][] images = new byte[10][];
    private void initImageBytes() {

        images[0] = Util.assetToBytes(this, "slpt-digital-cube/cube_0.png");
        images[1] = Util.assetToBytes(this, "slpt-digital-cube/cube_1.png");
        images[2] = Util.assetToBytes(this, "slpt-digital-cube/cube_2.png");
        images[3] = Util.assetToBytes(this, "slpt-digital-cube/cube_3.png");
        images[4] = Util.assetToBytes(this, "slpt-digital-cube/cube_4.png");
        images[5] = Util.assetToBytes(this, "slpt-digital-cube/cube_5.png");
        images[6] = Util.assetToBytes(this, "slpt-digital-cube/cube_6.png");
        images[7] = Util.assetToBytes(this, "slpt-digital-cube/cube_7.png");
        images[8] = Util.assetToBytes(this, "slpt-digital-cube/cube_8.png");
        images[9] = Util.assetToBytes(this, "slpt-digital-cube/cube_9.png");
    }


    protected SlptLayout createClockLayout() {

        // This must run before setImagePictureArray hands the array to the four time digit views
        // below.
        initImageBytes();

        SlptAbsoluteLayout root = new SlptAbsoluteLayout();

        SlptLinearLayout lldate = new SlptLinearLayout();
        SlptPictureView picyear = new SlptPictureView();
        SlptMonthHView month1 = new SlptMonthHView();
        SlptMonthLView month2 = new SlptMonthLView();
        SlptPictureView piczhu = new SlptPictureView();
        SlptDayHView day1 = new SlptDayHView();
        SlptDayLView day2 = new SlptDayLView();
        SlptWeekView weekView = new SlptWeekView();

        SlptLinearLayout lltime = new SlptLinearLayout();
        SlptHourHView h1 = new SlptHourHView();
        SlptHourLView h2 = new SlptHourLView();
        SlptPictureView picfen = new SlptPictureView();
        SlptMinuteHView m1 = new SlptMinuteHView();
        SlptMinuteLView m2 = new SlptMinuteLView();

        // All seven date-row views use white text at size 18.
        picyear.textSize = 18;
        month1.textSize = 18;
        month2.textSize = 18;
        piczhu.textSize = 18;
        day1.textSize = 18;
        day2.textSize = 18;
        weekView.textSize = 18;

        picyear.textColor=Color.WHITE;
        month1.textColor = Color.WHITE;
        month2.textColor = Color.WHITE;
        piczhu.textColor=Color.WHITE;
        day1.textColor = Color.WHITE;
        day2.textColor = Color.WHITE;
        weekView.textColor = Color.WHITE;

        // The date row reads month digits, the sh10 string, day digits, the sh11 string, then the
        // weekday; that order comes from the add calls below, not from the order the views were
        // created.
        picyear.setStringPicture(getResources().getString(R.string.sh10));
        month1.setStringPictureArray(digitalNums);
        month2.setStringPictureArray(digitalNums);
        piczhu.setStringPicture(getResources().getString(R.string.sh11));
        day1.setStringPictureArray(digitalNums);
        day2.setStringPictureArray(digitalNums);
        // Weekday names come from the indicator_weekdays array resource, and a 2-pixel left
        // padding separates them from the sh11 text.
        weekView.setStringPictureArray(getApplicationContext().getResources().getStringArray(R.array.indicator_weekdays));
        weekView.padding.left=2;

        lldate.add(month1);
        lldate.add(month2);
        lldate.add(picyear);
        lldate.add(day1);
        lldate.add(day2);
        lldate.add(piczhu);
        lldate.add(weekView);
        // The date row at y=193 sits below the time row, which starts at y=108.
        lldate.setStart(0, 193);
        // The height is 0x7FFFFFFE, which is 2147483646, so in practice only the 320 width bounds
        // the row.
        lldate.setRect(320, 0x7FFFFFFE);
        lldate.alignX = 2;

        h1.setImagePictureArray(images);
        h2.setImagePictureArray(images);
        m1.setImagePictureArray(images);
        m2.setImagePictureArray(images);
        picfen.setImagePicture(Util.assetToBytes(this, "slpt-digital-cube/cube_x.png"));

        // Gaps are 10 between the two hour digits and between the two minute digits, and 13 before
        // the separator and before the first minute digit.
        h2.padding.left = 10;

        picfen.padding.left = 13;
        m1.padding.left = 13;
        m2.padding.left = 10;

        lltime.add(h1);
        lltime.add(h2);
        lltime.add(picfen);
        lltime.add(m1);
        lltime.add(m2);
        lltime.setStart(0, 108);
        lltime.setRect(320, 0x7FFFFFFE);
        lltime.alignX = 2;

        SlptPictureView pictureView = new SlptPictureView();
        // The nothing.png picture is set only if the asset loads. It is added to root first, so it
        // lies under both rows.
        byte[] bytes = Util.assetToBytes(this, "nothing.png");
        if (bytes != null) {
            pictureView.setImagePicture(bytes);
        }
        /************************处理低电量图标****************************/
        byte[] bgLowPower = SimpleFile.readFileFromAssets(this, "slpt-digital-sunrise/watchface_low_power.png");

        // Low-power icon read from the slpt-digital-sunrise folder, placed at (117, 70) with
        // alignParentX 2 and id 17, and hidden at start.
        SlptPictureView view = new SlptPictureView();
        view.setImagePicture(bgLowPower);
        view.id = 17;
        view.setStart(117, 70);
        view.show = false;
        view.alignParentX = 2;

        /* 将图形视图添加到时钟界面 */
        root.add(pictureView);
        root.add(lltime);
        root.add(lldate);
        root.add(view);

        return root;
    }

}
