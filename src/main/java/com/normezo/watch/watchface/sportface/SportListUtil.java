/*
 * Builds Slpt view trees for a sport screen: a title picture and a value view for each sport
 * metric, a system-time row with battery icon, a sport-time row and a background picture. Each
 * create*TitleView loads a long or short, English or default PNG and places it with
 * setTitlePosition. Each create*View feeds a shared byte[][] digit image array to one or more
 * digit views, adds any sign, separator or unit pictures in a fixed left-to-right order, and
 * places the result with setLayoutPosition. Several separator, sign and heart-rate pictures are
 * passed to SlptSportUtil setters as well as added to the returned tree. Helpers read a slot count
 * and per-index order strings from Settings.System and parse an order string into an int array.
 */
package com.normezo.watch.watchface.sportface;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptBatteryView;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.digital.SlptHourLView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteHView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteLView;
import com.solvodor.iwds.slpt.view.sport.SlptAltitudeView;
import com.solvodor.iwds.slpt.view.sport.SlptAscendDistanceView;
import com.solvodor.iwds.slpt.view.sport.SlptAscendMeterView;
import com.solvodor.iwds.slpt.view.sport.SlptAvgPaceMView;
import com.solvodor.iwds.slpt.view.sport.SlptAvgPaceSView;
import com.solvodor.iwds.slpt.view.sport.SlptAvgSpeedMView;
import com.solvodor.iwds.slpt.view.sport.SlptAvgSpeedSView;
import com.solvodor.iwds.slpt.view.sport.SlptAvgStepFreqView;
import com.solvodor.iwds.slpt.view.sport.SlptCaloriesView;
import com.solvodor.iwds.slpt.view.sport.SlptDescendDistanceView;
import com.solvodor.iwds.slpt.view.sport.SlptDescendMeterView;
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
import com.solvodor.iwds.slpt.view.sport.SlptSportStepView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptStepFreqView;
import com.solvodor.iwds.slpt.view.sport.SlptVerticalSpeedFView;
import com.solvodor.iwds.slpt.view.sport.SlptVerticalSpeedLView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SportListUtil {
    /**
     * Default slot orders per sport mode, four entries each; only the walking order differs, {7,
     * 1, 2, 4}. final fixes only the array reference, so any caller can overwrite elements and
     * every reader sees the change.
     */
    public final static int[] mRunningInfoOrder = new int[] {1, 2, 3, 4};
    public final static int[] mWalkingInfoOrder = new int[] {7, 1, 2, 4};
    public final static int[] mCrossingInfoOrder = new int[] {1, 2, 3, 4};
    public final static int[] mIndoorRunningInfoOrder = new int[] {1, 2, 3, 4};
    public final static int[] mOutdoorRidingInfoOrder = new int[] {1, 2, 3, 4};

    /**
     * Slots 1 and 4 get the _long image because setTitlePosition gives them a 320-wide rect,
     * against 159 for slots 2 and 3. needEnAssets switches to the sport/en/ folder. Any other
     * location, e.g. 0, falls to the short image and setTitlePosition then leaves it unplaced.
     */
    public static SlptViewComponent createAltitudeTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_height_long.png" :"sport/sport_slpt_height_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_height.png" :"sport/sport_slpt_height.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * The layout holds, left to right, a negative-sign picture, an invalid marker and the altitude
     * digits. The result is placed as one unit by setLayoutPosition, so all three share the slot's
     * value rect.
     */
    public static SlptViewComponent createAltitudeView(Context mContext, int location, byte[][] bytes) {
        SlptAltitudeView sub_view = new SlptAltitudeView();
        SlptPictureView pic_negtive = new SlptPictureView();
        SlptPictureView pic_invalid = new SlptPictureView();

        sub_view.setImagePictureArray(bytes);

        pic_negtive.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_negative.png"));
        // The same instance is handed to SlptSportUtil and added to the layout below, so both
        // refer to one object; the invalid marker is handled the same way.
        SlptSportUtil.setAltitudeNegativeView(pic_negtive);
        pic_invalid.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_invalid.png"));
        SlptSportUtil.setAltitudeInvalidView(pic_invalid);


        SlptLinearLayout mHeadAltitudeView = new SlptLinearLayout();
        mHeadAltitudeView.add(pic_negtive);
        mHeadAltitudeView.add(pic_invalid);
        mHeadAltitudeView.add(sub_view);
        setLayoutPosition(mHeadAltitudeView, location);
        return mHeadAltitudeView;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the distancerise
     * images.
     */
    public static SlptViewComponent createAscendDistanceTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_distancerise_long.png" :"sport/sport_slpt_distancerise_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_distancerise.png" :"sport/sport_slpt_distancerise.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * A single digit view with no sign or separator; setLayoutPosition alone sets its rect, e.g.
     * location 3 gives start (160,131) and size 160×56.
     */
    public static SlptViewComponent createAscendDistanceView(Context mContext, int location, byte[][] bytes) {
        SlptAscendDistanceView sub_view = new SlptAscendDistanceView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the climb images.
     */
    public static SlptViewComponent createAscendMeterTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_climb_long.png" :"sport/sport_slpt_climb_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_climb.png" :"sport/sport_slpt_climb.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Single digit view placed directly in the slot's value rect, like createAscendDistanceView.
     */
    public static SlptViewComponent createAscendMeterView(Context mContext, int location, byte[][] bytes) {
        SlptAscendMeterView sub_view = new SlptAscendMeterView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the avg_pace images.
     */
    public static SlptViewComponent createAvgPaceTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_pace_long.png" :"sport/sport_slpt_avg_pace_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_pace.png" :"sport/sport_slpt_avg_pace.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Order is minute digits, minute mark, second digits, second mark. Both digit views read the
     * same bytes array. Unlike the speed and distance views, neither mark is passed to
     * SlptSportUtil; they are plain pictures in the layout.
     */
    public static SlptViewComponent createAvgPaceView(Context mContext, int location, byte[][] bytes) {
        SlptAvgPaceMView sub_view1 = new SlptAvgPaceMView();
        SlptAvgPaceSView sub_view2 = new SlptAvgPaceSView();
        SlptPictureView pic_view1 = new SlptPictureView();
        SlptPictureView pic_view2 = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view1.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png"));
        pic_view2.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_second.png"));

        SlptLinearLayout mHeadAvgPaceView = new SlptLinearLayout();
        mHeadAvgPaceView.add(sub_view1);
        mHeadAvgPaceView.add(pic_view1);
        mHeadAvgPaceView.add(sub_view2);
        mHeadAvgPaceView.add(pic_view2);
        setLayoutPosition(mHeadAvgPaceView, location);
        return mHeadAvgPaceView;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the avg_speed images.
     */
    public static SlptViewComponent createAvgSpeedTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_speed_long.png" :"sport/sport_slpt_avg_speed_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_speed.png" :"sport/sport_slpt_avg_speed.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Order is the whole-number digits, the point, then the fractional digits, all reading the
     * same bytes array.
     */
    public static SlptViewComponent createAvgSpeedView(Context mContext, int location, byte[][] bytes) {
        SlptAvgSpeedMView sub_view1 = new SlptAvgSpeedMView();
        SlptAvgSpeedSView sub_view2 = new SlptAvgSpeedSView();
        SlptPictureView pic_view = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_point.png"));
        // The point picture goes both to SlptSportUtil and into the layout below, so both hold
        // this one instance.
        SlptSportUtil.setAvgSpeedSeparatorView(pic_view);
        SlptLinearLayout mHeadAvgSpeedView = new SlptLinearLayout();
        mHeadAvgSpeedView.add(sub_view1);
        mHeadAvgSpeedView.add(pic_view);
        mHeadAvgSpeedView.add(sub_view2);
        setLayoutPosition(mHeadAvgSpeedView, location);
        return mHeadAvgSpeedView;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the avg_frequency
     * images.
     */
    public static SlptViewComponent createAvgStepFreqTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_frequency_long.png" :"sport/sport_slpt_avg_frequency_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_avg_frequency.png" :"sport/sport_slpt_avg_frequency.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    public static SlptViewComponent createAvgStepFreqView(Context mContext, int location, byte[][] bytes) {
        SlptAvgStepFreqView sub_view = new SlptAvgStepFreqView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * No setStart or setRect is called, so the picture keeps the view's default placement; the
     * asset is read again on every call.
     */
    public static SlptViewComponent createBackGroudLayout(Context mContext) {
        SlptPictureView mBackGroudView = new SlptPictureView();
        mBackGroudView.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/slpt_bg.png"));
        return mBackGroudView;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the consume images.
     */
    public static SlptViewComponent createCalarieTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_consume_long.png" :"sport/sport_slpt_consume_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_consume.png" :"sport/sport_slpt_consume.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Single digit view placed in the slot's value rect; no separator or unit picture is added.
     */
    public static SlptViewComponent createCalarieView(Context mContext, int location, byte[][] bytes) {
        SlptCaloriesView sub_view = new SlptCaloriesView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the decline images.
     */
    public static SlptViewComponent createDescendDistanceTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_decline_long.png" :"sport/sport_slpt_decline_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_decline.png" :"sport/sport_slpt_decline.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    public static SlptViewComponent createDescendDistanceView(Context mContext, int location, byte[][] bytes) {
        SlptDescendDistanceView sub_view = new SlptDescendDistanceView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView; it loads the same decline
     * files as createDescendDistanceTitleView.
     */
    public static SlptViewComponent createDescendMeterTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_decline_long.png" :"sport/sport_slpt_decline_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_decline.png" :"sport/sport_slpt_decline.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    public static SlptViewComponent createDescendMeterView(Context mContext, int location, byte[][] bytes) {
        SlptDescendMeterView sub_view = new SlptDescendMeterView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the mileage images.
     */
    public static SlptViewComponent createDistanceTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_mileage_long.png" :"sport/sport_slpt_mileage_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_mileage.png" :"sport/sport_slpt_mileage.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Order is first digit group, point, last digit group, both groups reading the same bytes
     * array; the point is handed to SlptSportUtil and kept in the layout, as in
     * createAvgSpeedView.
     */
    public static SlptViewComponent createDistanceView(Context mContext, int location, byte[][] bytes) {
        SlptDistanceFView sub_view1 = new SlptDistanceFView();
        SlptDistanceLView sub_view2 = new SlptDistanceLView();
        SlptPictureView pic_view = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_point.png"));
        SlptSportUtil.setDistanceSeparatorView(pic_view);
        SlptLinearLayout mHeadDistanceView = new SlptLinearLayout();
        mHeadDistanceView.add(sub_view1);
        mHeadDistanceView.add(pic_view);
        mHeadDistanceView.add(sub_view2);
        setLayoutPosition(mHeadDistanceView, location);
        return mHeadDistanceView;
    }

    /**
     * Returns an absolute layout with six pictures for one slot: the plain heart-rate title plus
     * high, burning, aerobic and strength titles at the title rect, and an invalid marker at the
     * value rect. Every picture but the plain title is also passed to a SlptSportUtil setter. Only
     * the high, burning, aerobic and strength images have _long variants for slots 1 and 4; the
     * heart_rate and invalid files are the same in both branches.
     */
    public static SlptViewComponent createHeartrateTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptAbsoluteLayout mHeartRateTitle = new SlptAbsoluteLayout();
        SlptPictureView title_0 = new SlptPictureView();
        SlptPictureView title_high= new SlptPictureView();
        SlptPictureView title_low = new SlptPictureView();
        SlptPictureView title_invalid= new SlptPictureView();
        SlptPictureView title_aerobic = new SlptPictureView();
        SlptPictureView title_strength = new SlptPictureView();

        // These nulls are overwritten in both branches before any use.
        byte[] heartTitleBytes = null;
        byte[] hightTitleBytes = null;
        byte[] burningTitleBytes = null;
        byte[] invalidBytes = null;
        byte[] aerobicTitleBytes = null;
        byte[] strengthTitleBytes = null;

        if (location == 1 || location == 4) {
            heartTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_rate.png" :"sport/sport_slpt_heart_rate.png");
            hightTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_hight_long.png" :"sport/sport_slpt_heart_hight_long.png");
            burningTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_burning_long.png" :"sport/sport_slpt_heart_burning_long.png");
            invalidBytes = SimpleFile.readFileFromAssets(mContext, "sport/num_invalid.png");
            aerobicTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_aerobic_long.png" :"sport/sport_slpt_heart_aerobic_long.png");
            strengthTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_strength_hight_long.png" :"sport/sport_slpt_heart_strength_hight_long.png");
        } else {
            heartTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_rate.png" :"sport/sport_slpt_heart_rate.png");
            hightTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_hight.png" :"sport/sport_slpt_heart_hight.png");
            burningTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_burning.png" :"sport/sport_slpt_heart_burning.png");
            invalidBytes = SimpleFile.readFileFromAssets(mContext, "sport/num_invalid.png");
            aerobicTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_aerobic.png" :"sport/sport_slpt_heart_aerobic.png");
            strengthTitleBytes = SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_heart_strength_hight.png" :"sport/sport_slpt_heart_strength_hight.png");
        }

        title_0.setImagePicture(heartTitleBytes);
        title_high.setImagePicture(hightTitleBytes);
        title_low.setImagePicture(burningTitleBytes);
        title_invalid.setImagePicture(invalidBytes);
        title_aerobic.setImagePicture(aerobicTitleBytes);
        title_strength.setImagePicture(strengthTitleBytes);
        // title_low holds the burning image, so it is the one registered as the burning view.
        SlptSportUtil.setHeartRateBurningView(title_low);
        SlptSportUtil.setHeartRateHighView(title_high);
        SlptSportUtil.setHeartRateInvalidView(title_invalid);
        SlptSportUtil.setHeartrateAerobic(title_aerobic);
        SlptSportUtil.setHeartrateStrength(title_strength);
        setTitlePosition(title_0, location);
        setTitlePosition(title_high, location);
        setTitlePosition(title_low, location);
        setTitlePosition(title_aerobic, location);
        setTitlePosition(title_strength, location);
        // The invalid marker takes the value rect (slot 2: start 0,131, 160×56) rather than the
        // title rect, so it sits where the heart-rate digits are drawn.
        setLayoutPosition(title_invalid, location);

        mHeartRateTitle.add(title_0);
        mHeartRateTitle.add(title_high);
        mHeartRateTitle.add(title_low);
        mHeartRateTitle.add(title_invalid);
        mHeartRateTitle.add(title_aerobic);
        mHeartRateTitle.add(title_strength);
        return mHeartRateTitle;
    }

    /**
     * Single digit view placed in the value rect; the matching title layout also puts its invalid
     * marker in this same rect.
     */
    public static SlptViewComponent createHeartrateView(Context mContext, int location, byte[][] bytes) {
        SlptHeartRateSview sub_view = new SlptHeartRateSview();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the pace images.
     */
    public static SlptViewComponent createPaceTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_pace_long.png" :"sport/sport_slpt_pace_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_pace.png" :"sport/sport_slpt_pace.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Same minute, mark, second, mark structure as createAvgPaceView, using the current-pace digit
     * views; the marks are not passed to SlptSportUtil.
     */
    public static SlptViewComponent createPaceView(Context mContext, int location, byte[][] bytes) {
        SlptPaceMView sub_view1 = new SlptPaceMView();
        SlptPaceSView sub_view2 = new SlptPaceSView();
        SlptPictureView pic_view1 = new SlptPictureView();
        SlptPictureView pic_view2 = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view1.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png"));
        pic_view2.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_second.png"));

        SlptLinearLayout mHeadPaceView = new SlptLinearLayout();
        mHeadPaceView.add(sub_view1);
        mHeadPaceView.add(pic_view1);
        mHeadPaceView.add(sub_view2);
        mHeadPaceView.add(pic_view2);
        setLayoutPosition(mHeadPaceView, location);
        return mHeadPaceView;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the speed images.
     */
    public static SlptViewComponent createSpeedTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_speed_long.png" :"sport/sport_slpt_speed_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_speed.png" :"sport/sport_slpt_speed.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Same digits, point, digits structure as createAvgSpeedView; the point goes to
     * SlptSportUtil.setSpeedSeparatorView and into the layout.
     */
    public static SlptViewComponent createSpeedView(Context mContext, int location, byte[][] bytes) {
        SlptSpeedMView sub_view1 = new SlptSpeedMView();
        SlptSpeedSView sub_view2 = new SlptSpeedSView();
        SlptPictureView pic_view = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_point.png"));
        SlptSportUtil.setSpeedSeparatorView(pic_view);
        SlptLinearLayout mHeadSpeedView = new SlptLinearLayout();
        mHeadSpeedView.add(sub_view1);
        mHeadSpeedView.add(pic_view);
        mHeadSpeedView.add(sub_view2);
        setLayoutPosition(mHeadSpeedView, location);
        return mHeadSpeedView;
    }

    /**
     * Same long/short choice as createAltitudeTitleView; the English files are named steps while
     * the default files are named step.
     */
    public static SlptViewComponent createSportStepTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_steps_long.png" : "sport/sport_slpt_step_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_steps.png" : "sport/sport_slpt_step.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Single digit view placed in the slot's value rect.
     */
    public static SlptViewComponent createSportStepView(Context mContext, int location, byte[][] bytes) {
        SlptSportStepView sub_view = new SlptSportStepView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Order is hours, colon, minutes, colon, seconds, all three digit views reading the same bytes
     * array. There is no location parameter: the layout is always placed in slot 1 (start 0,43,
     * 320×56), the same rect any slot-1 value view receives.
     */
    public static SlptViewComponent createSportTimeLayout(Context mContext, byte[][] bytes) {
        SlptSportHView mHourHour = new SlptSportHView();
        SlptSportMView mMinuteMinute = new SlptSportMView();
        SlptSportSView mSecondSecond  = new SlptSportSView();
        SlptPictureView mMiddlePictureView  = new SlptPictureView();
        // A second colon view: each separator position gets its own instance even though both load
        // num_colon.png.
        SlptPictureView mMiddlePictureView1  = new SlptPictureView();
        mMiddlePictureView.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png"));
        mMiddlePictureView1.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png"));
        mHourHour.setImagePictureArray(bytes);
        mMinuteMinute.setImagePictureArray(bytes);
        mSecondSecond.setImagePictureArray(bytes);

        SlptLinearLayout mTimeLayout = new SlptLinearLayout();
        mTimeLayout.add(mHourHour);
        mTimeLayout.add(mMiddlePictureView);
        mTimeLayout.add(mMinuteMinute);
        mTimeLayout.add(mMiddlePictureView1);
        mTimeLayout.add(mSecondSecond);
        setLayoutPosition(mTimeLayout, 1);
        return mTimeLayout;
    }

    /**
     * Takes the language choice from Util.needEnAssets() instead of a parameter. Start (0,102),
     * rect 320×22 and alignX match setTitlePosition slot 1, so this title lines up under
     * createSportTimeLayout; alignY is not set here, unlike in setTitlePosition.
     */
    public static SlptViewComponent createSportTimeTitlLayout(Context mContext) {
        boolean needEnAssets = Util.needEnAssets();
        SlptPictureView head_title = new SlptPictureView();
        head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_time.png" : "sport/sport_slpt_time.png"));
        head_title.setStart(0, 102);
        head_title.setRect(320, 22);
        head_title.alignX = 2;
        return head_title;
    }

    /**
     * Same long/short and sport/en/ choice as createAltitudeTitleView, using the frequency images.
     */
    public static SlptViewComponent createStepFreqTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_frequency_long.png" :"sport/sport_slpt_frequency_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_frequency.png" :"sport/sport_slpt_frequency.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    /**
     * Single digit view placed in the slot's value rect.
     */
    public static SlptViewComponent createStepFreqView(Context mContext, int location, byte[][] bytes) {
        SlptStepFreqView sub_view = new SlptStepFreqView();
        sub_view.setImagePictureArray(bytes);
        setLayoutPosition(sub_view, location);
        return sub_view;
    }

    /**
     * Row of battery icon, two hour views, a separator and two minute views, all digit views
     * reading the same bytes array. It sits at start (0,12) with height 22, ending at y 34, above
     * slot 1's value rect at y 43, so it does not overlap the sport slots.
     */
    public static SlptViewComponent createSystemTimeLayout(Context mContext, byte[][] bytes) {
        SlptViewComponent mBatteryView = getBatteryView(mContext);
        SlptHourHView mHourHView = new SlptHourHView();
        SlptHourLView mHourLView = new SlptHourLView();
        SlptPictureView mMiddlePictureView = new SlptPictureView();
        SlptMinuteHView mMinuteHView = new SlptMinuteHView();
        SlptMinuteLView mMinuteLView = new SlptMinuteLView();
        mMiddlePictureView.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/time_seq.png"));
        mHourHView.setImagePictureArray(bytes);
        mHourLView.setImagePictureArray(bytes);
        mMinuteHView.setImagePictureArray(bytes);
        mMinuteLView.setImagePictureArray(bytes);

        SlptLinearLayout mTimeLayout = new SlptLinearLayout();
        mTimeLayout.add(mBatteryView);
        mTimeLayout.add(mHourHView);
        mTimeLayout.add(mHourLView);
        mTimeLayout.add(mMiddlePictureView);
        mTimeLayout.add(mMinuteHView);
        mTimeLayout.add(mMinuteLView);

        // A right padding of 6 keeps a gap between the battery icon and the first hour digit.
        mBatteryView.padding.right = 6;
        mBatteryView.alignParentY = 1;
        mTimeLayout.setStart(0, 12);
        mTimeLayout.setRect(320, 22);
        mTimeLayout.alignX = 2;
        return mTimeLayout;
    }

    public static SlptViewComponent createVerticalSpeedTitleView(Context mContext, int location, boolean needEnAssets) {
        SlptPictureView head_title = new SlptPictureView();
        if (location == 1 || location == 4) {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_vertical_long.png" :"sport/sport_slpt_vertical_long.png"));
        } else {
            head_title.setImagePicture(SimpleFile.readFileFromAssets(mContext, needEnAssets ? "sport/en/sport_slpt_vertical.png" :"sport/sport_slpt_vertical.png"));
        }
        setTitlePosition(head_title, location);
        return head_title;
    }

    public static SlptViewComponent createVerticalSpeedView(Context mContext, int location, byte[][] bytes) {
        SlptVerticalSpeedFView sub_view1 = new SlptVerticalSpeedFView();
        SlptVerticalSpeedLView sub_view2 = new SlptVerticalSpeedLView();
        SlptPictureView pic_view = new SlptPictureView();
        SlptPictureView pic_view_negtive = new SlptPictureView();
        sub_view1.setImagePictureArray(bytes);
        sub_view2.setImagePictureArray(bytes);
        pic_view.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_point.png"));
        SlptSportUtil.setVerticalSpeedSeparatorView(pic_view);
        pic_view_negtive.setImagePicture(SimpleFile.readFileFromAssets(mContext, "sport/num_negative.png"));
        SlptSportUtil.setVerticalSpeedNegativeView(pic_view_negtive);
        SlptLinearLayout mHeadVerticalSpeedView = new SlptLinearLayout();
        mHeadVerticalSpeedView.add(pic_view_negtive);
        mHeadVerticalSpeedView.add(sub_view1);
        mHeadVerticalSpeedView.add(pic_view);
        mHeadVerticalSpeedView.add(sub_view2);
        setLayoutPosition(mHeadVerticalSpeedView, location);
        return mHeadVerticalSpeedView;
    }

    /**
     * Loads 14 frames, battery_1.png to battery_14.png: index i reads file i+1, so batteryByte[0]
     * holds battery_1. The constructor count, array size and loop bound are all 14; changing one
     * needs the others and the asset set changed with it.
     */
    public static SlptViewComponent getBatteryView(Context mContext) {
        byte[][] batteryByte = new byte[14][];
        SlptBatteryView mSlptBatteryView = new SlptBatteryView(14);
        for (int i = 0; i < 14; i++) {
            batteryByte[i] = SimpleFile.readFileFromAssets(mContext, String.format("sport/battery_%d.png", i + 1));
        }
        mSlptBatteryView.setImagePictureArray(batteryByte);
        return mSlptBatteryView;
    }

    /**
     * Reads the Settings.System key key_sport_lock_source; Settings.System.getInt returns the
     * default 4 when the key is absent or does not hold an integer.
     */
    public static int getSlptSportItemCount(Context context) {
        return Settings.System.getInt(
                context.getContentResolver(), "key_sport_lock_source", 4);
    }

    /**
     * The key is the prefix plus the index, e.g. index 2 reads sport_item_order2. The result is
     * null when the setting is absent; parseStringToOrder turns a null string into a null order.
     */
    public static String getSportItemOrder(Context context, int index) {
        return Settings.System.getString(
                context.getContentResolver(), "sport_item_order" + index);
    }

    /**
     * Splits on commas and parses each piece as an int, e.g. "7,1,2,4" gives {7,1,2,4}. Returns
     * null for null, empty or any unparsable piece, so callers must check for null. String.split
     * drops trailing empty pieces, so "1,2," gives {1,2}, while ",1" or "1,,2" produce an empty
     * piece that fails parsing and returns null; spaces, as in "1, 2", also fail.
     */
    public static int[] parseStringToOrder(String str) {
        int[] order = null;
        if (str != null && !str.isEmpty()) {
            try {
                String[] orderString = str.split(",");
                order = new int[orderString.length];
                for (int i = 0; i < orderString.length; i++) {
                    order[i] = Integer.parseInt(orderString[i]);
                }
                Log.e("HmSportListUtil", "order string " + str);
            } catch (Exception e) {
                Log.e("HmSportListUtil", "parse order string " + str + " failed, return order as null");
                // Reset because order may already be allocated and partly filled when a later
                // piece fails; "1,x" would otherwise leave {1, 0}.
                order = null;
            }
        } else {
            Log.e("HmSportListUtil", "order null ");
        }

        return order;
    }

    // Places a value view in one of the four sport info slots (1: top row, 2/3: middle left/right, 4: bottom row).
    public static void setLayoutPosition(SlptViewComponent layout, int index) {
        // Value rects: slots 1 and 4 span the full 320 width, slots 2 and 3 split it at x 160.
        // Each is 56 high, at y 43, 131 and 219, so slot 1 ends at 99 and its title starts 3
        // pixels lower at 102. Any other index leaves the view's start and rect unchanged.
        switch (index) {
            case 1:
                layout.setStart(0,43);
                layout.setRect(320, 56);
                layout.alignX = 2;
                break;
            case 2:
                layout.setStart(0,131);
                layout.setRect(160, 56);
                layout.alignX = 2;
                break;
            case 3:
                layout.setStart(160,131);
                layout.setRect(160, 56);
                layout.alignX = 2;
                break;
            case 4:
                layout.setStart(0,219);
                layout.setRect(320, 56);
                layout.alignX = 2;
                break;
            default:
                break;
        }
    }

    // Places a title image below the value view of the given slot.
    public static void setTitlePosition(SlptPictureView title, int index) {
        // Title rects are 22 high, 3 pixels under each value rect: y 102, 190 and 278. Slots 2 and
        // 3 are 159 wide, starting at 0 and 161, leaving a 2-pixel gap in the middle where the
        // value rects meet at 160. Both alignX and alignY are set here, while setLayoutPosition
        // sets only alignX.
        switch (index) {
            case 1:
                title.setStart(0,102);
                title.setRect(320, 22);
                title.alignX = 2;
                title.alignY = 2;
                break;
            case 2:
                title.setStart(0,190);
                title.setRect(159, 22);
                title.alignX = 2;
                title.alignY = 2;
                break;
            case 3:
                title.setStart(161,190);
                title.setRect(159, 22);
                title.alignX = 2;
                title.alignY = 2;
                break;
            case 4:
                title.setStart(0,278);
                title.setRect(320, 22);
                title.alignX = 2;
                title.alignY = 2;
                break;
            default:
                break;
        }
    }
}
