/*
 * Runs as a started Android service that shows one fixed low-power sport watch face through
 * SlptClockClient. The top row holds the battery and wall-clock time, with sport time, calories
 * and heart rate below and the heart-rate zone pictures at the bottom. onCreate loads the digit
 * images, arranges the view tree in initLayout, then fills pictures and digit arrays in
 * initDefaultSettings before wrapping the tree in mSlptClock. onStartCommand stores the clock
 * period from the intent and binds. The connection callback enables the clock and sends period,
 * sport mode, hour format and measurement. Unlike CrossContryWatchService, no stored item order is
 * read here.
 */
package com.normezo.watch.watchface.sportface;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.SlptClock;
import com.solvodor.iwds.slpt.SlptClockClient;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.digital.SlptHourLView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteHView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteLView;
import com.solvodor.iwds.slpt.view.sport.SlptCaloriesView;
import com.solvodor.iwds.slpt.view.sport.SlptHeartRateSview;
import com.solvodor.iwds.slpt.view.sport.SlptSportHView;
import com.solvodor.iwds.slpt.view.sport.SlptSportMView;
import com.solvodor.iwds.slpt.view.sport.SlptSportSView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class EppiticalService extends Service {
    private SlptClockClient mSlptClockClient = new SlptClockClient();
    private Context mContext;
    private SlptClock mSlptClock;
    /**
     * Taken from the start intent's clockperiod extra, 0 when absent, and sent with setClockPeriod
     * after connecting.
     */
    private int clockPeriod;
    /**
     * Digit images indexed by digit 0 to 9: time_num feeds the four wall-clock digit views,
     * value_num feeds the sport time, calories and heart-rate views.
     */
    private byte[][] time_num = new byte[10][];
    private byte[][] value_num = new byte[10][];
    /**
     * Root of the view tree. Every child gets its own start and rect in initLayout, except the
     * full background picture.
     */
    public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
    /**
     * Horizontal row holding the battery view, two hour digits, the separator picture and two
     * minute digits, in that order.
     */
    public SlptLinearLayout timeLinearLayout = new SlptLinearLayout();
    /**
     * Row of sport hours, minutes and seconds, split by two colon pictures.
     */
    public SlptLinearLayout sportTimeValueLayout = new SlptLinearLayout();
    public SlptHourHView hourHView = new SlptHourHView();
    public SlptHourLView hourLView = new SlptHourLView();
    public SlptPictureView timeSepView = new SlptPictureView();
    public SlptMinuteHView minuteHView = new SlptMinuteHView();
    public SlptMinuteLView minuteLView = new SlptMinuteLView();
    public SlptSportHView sportHView = new SlptSportHView();
    public SlptSportMView sportMView = new SlptSportMView();
    public SlptSportSView sportSView = new SlptSportSView();
    public SlptPictureView sportTimeHSepView = new SlptPictureView();
    public SlptPictureView sportTimeMSepView = new SlptPictureView();

    /**
     * slptBgView1 holds the background picture. slptBgView2 to slptBgView6 are registered with
     * SlptSportUtil in initDefaultSettings as the invalid, burning, high, strength and aerobic
     * heart-rate views.
     */
    public SlptPictureView slptBgView1 = new SlptPictureView();
    public SlptPictureView slptBgView2 = new SlptPictureView();
    public SlptPictureView slptBgView3 = new SlptPictureView();
    public SlptPictureView slptBgView4 = new SlptPictureView();
    public SlptPictureView slptBgView5 = new SlptPictureView();
    public SlptPictureView slptBgView6 = new SlptPictureView();
    public SlptCaloriesView caloriesView = new SlptCaloriesView();
    public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();

    /**
     * Byte buffers for the six pictures, null until initDefaultSettings reads them from assets.
     */
    private byte[] slptBgView1Mem = null;

    private byte[] slptBgView2Mem = null;

    private byte[] slptBgView3Mem = null;

    private byte[] slptBgView4Mem = null;

    private byte[] slptBgView5Mem = null;

    private byte[] slptBgView6Mem = null;

    /**
     * The first bind and every rebind share this callback, so each reconnection sends the whole
     * setup again.
     */
    SlptClockClient.Callback callback = new SlptClockClient.Callback() {
        @Override
        public void onServiceConnected() {
            // If the clock cannot be enabled, none of the later settings are sent.
            if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
                Log.i("EppiticalService", "write slpt watch face error, unlock service");
            } else {
                mSlptClockClient.setClockPeriod(clockPeriod);
                Log.i("EppiticalService", "set clock period "+clockPeriod+" success");
                mSlptClockClient.enableSportMode();
                Log.i("EppiticalService", "enable clock format 24 " + DateFormat.is24HourFormat(mContext));
                // 1 is sent when the system uses 24-hour time, 0 otherwise. The setting is read
                // only at connect time.
                if (DateFormat.is24HourFormat(mContext)) {
                    mSlptClockClient.setHourFormat(1);
                } else {
                    mSlptClockClient.setHourFormat(0);
                }
                mSlptClockClient.enableSlpt();
                mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));
                Log.i("EppiticalService", "enable slpt success");
            }
        }
		@Override
		public void onServiceDisconnected() {
            Log.d("EppiticalService", "slpt clock service has crashed");
			//reconnect
			try {
				// Binds again with the same callback; an exception is only printed, which leaves
				// the service unbound until the next start command.
				mSlptClockClient.bindService(mContext, "EppiticalService", callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    
    /**
     * Loads every picture into its view, registers the heart-rate pictures with SlptSportUtil, and
     * hands the digit arrays to the digit views. onCreate runs it after initLayout and before
     * mSlptClock is created.
     */
    private void initDefaultSettings(Context context){
        boolean haveEnAssets = Util.needEnAssets();
        
        linearLayout.background.color = Color.BLACK;
        
        SimpleFile.readFileFromAssets(mContext, "sport/num_point.png");
        SimpleFile.readFileFromAssets(mContext, "sport/num_minute.png");
        SimpleFile.readFileFromAssets(mContext, "sport/num_second.png");
        // One colon picture serves both sport time separators, while time_seq separates the clock
        // hours from the minutes.
        byte[] value_colon = SimpleFile.readFileFromAssets(mContext, "sport/num_colon.png");
        byte[] time_seq = SimpleFile.readFileFromAssets(mContext, "sport/time_seq.png");
        sportTimeHSepView.setImagePicture(value_colon);
        sportTimeHSepView.centerHorizontal = 1;
        sportTimeHSepView.centerVertical = 1;

        sportTimeMSepView.setImagePicture(value_colon);
        sportTimeMSepView.centerHorizontal = 1;
        sportTimeMSepView.centerVertical = 1;

        timeSepView.setImagePicture(time_seq);
        timeSepView.centerHorizontal = 1;
        timeSepView.centerVertical = 1;
        
        // Each localized picture comes from sport/en/ when Util.needEnAssets is true and from
        // sport/ otherwise; num_invalid has only one version.
        if (haveEnAssets ){
         slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_riding_bg.png");   
        }else{
         slptBgView1Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_riding_bg.png");
        }
        slptBgView1.setImagePicture(slptBgView1Mem);

        slptBgView2Mem = SimpleFile.readFileFromAssets(context, "sport/num_invalid.png");
        slptBgView2.setImagePicture(slptBgView2Mem);
        SlptSportUtil.setHeartRateInvalidView(slptBgView2);

        if (haveEnAssets ){
         slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_burning_long.png");   
        }else{    
         slptBgView3Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_burning_long.png");
        }
        slptBgView3.setImagePicture(slptBgView3Mem);
        SlptSportUtil.setHeartRateBurningView(slptBgView3);

        if (haveEnAssets ){
         slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_hight_long.png");   
        }else{      
         slptBgView4Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_hight_long.png");
        }
        slptBgView4.setImagePicture(slptBgView4Mem);
        SlptSportUtil.setHeartRateHighView(slptBgView4);
        if (haveEnAssets ){
         slptBgView5Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_strength_hight_long.png");   
        }else{        
         slptBgView5Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_strength_hight_long.png");
        }
        slptBgView5.setImagePicture(slptBgView5Mem);
        SlptSportUtil.setHeartrateStrength(slptBgView5);

        if (haveEnAssets ){
         slptBgView6Mem = SimpleFile.readFileFromAssets(context, "sport/en/sport_slpt_heart_aerobic_long.png");   
        }else{    
         slptBgView6Mem = SimpleFile.readFileFromAssets(context, "sport/sport_slpt_heart_aerobic_long.png");
        }
        slptBgView6.setImagePicture(slptBgView6Mem);
        SlptSportUtil.setHeartrateAerobic(slptBgView6);

        // These arrays were filled by init_num_mem, which onCreate runs before this method.
        hourHView.setImagePictureArray(time_num);
        hourLView.setImagePictureArray(time_num);
        minuteHView.setImagePictureArray(time_num);
        minuteLView.setImagePictureArray(time_num);

        sportHView.setImagePictureArray(value_num);
        sportMView.setImagePictureArray(value_num);
        sportSView.setImagePictureArray(value_num);
        heartRateSview.setImagePictureArray(value_num);
        caloriesView.setImagePictureArray(value_num);
    }

    /**
     * Places every view across a 320-wide area. The time row starts at y 10, sport time at 43,
     * calories at 128 and heart rate at 216, each 56 high, and the zone pictures at 275, 22 high.
     * The background picture gets no start or rect here.
     */
    private void initLayout(){
        SlptViewComponent batteryView = SportListUtil.getBatteryView(mContext);
        timeLinearLayout.add(batteryView);
        timeLinearLayout.add(hourHView);
        timeLinearLayout.add(hourLView);
        timeLinearLayout.add(timeSepView);
        timeLinearLayout.add(minuteHView);
        timeLinearLayout.add(minuteLView);
        // Six units of right padding separate the battery view from the first hour digit.
        batteryView.padding.right = 6;
        batteryView.alignParentY = 1;
        timeLinearLayout.setStart(0, 10);
        timeLinearLayout.setRect(320, 2147483646);
        timeLinearLayout.alignX = 2;
        
        sportTimeValueLayout.add(sportHView);
        sportTimeValueLayout.add(sportTimeHSepView);
        sportTimeValueLayout.add(sportMView);
        sportTimeValueLayout.add(sportTimeMSepView);
        sportTimeValueLayout.add(sportSView);
        sportTimeValueLayout.setStart(0, 43);
        sportTimeValueLayout.setRect(320, 56);
        sportTimeValueLayout.alignX = 2;

        caloriesView.setStart(0, 128);
        caloriesView.setRect(320, 56);
        caloriesView.alignX = 2;

        heartRateSview.setStart(0, 216);
        heartRateSview.setRect(320, 56);
        heartRateSview.alignX = 2;
        
        // The invalid picture takes the same start and rect as the heart-rate value, so both cover
        // the same area.
        slptBgView2.setStart(0, 216);
        slptBgView2.setRect(320, 56);
        slptBgView2.alignX = 2;

        // All four zone pictures share one 320 by 22 rect at y 275, so they occupy the same strip.
        slptBgView4.setStart(0, 275);
        slptBgView4.setRect(320, 22);
        slptBgView4.alignX = 2;

        slptBgView3.setStart(0, 275);
        slptBgView3.setRect(320, 22);
        slptBgView3.alignX = 2;

        slptBgView5.setStart(0, 275);
        slptBgView5.setRect(320, 22);
        slptBgView5.alignX = 2;

        slptBgView6.setStart(0, 275);
        slptBgView6.setRect(320, 22);
        slptBgView6.alignX = 2;
        
        // Children are added background first and slptBgView2 last, with the zone pictures after
        // the heart-rate value.
        linearLayout.add(slptBgView1);
        linearLayout.add(timeLinearLayout);
        linearLayout.add(sportTimeValueLayout);
        linearLayout.add(caloriesView);
        linearLayout.add(heartRateSview);
        linearLayout.add(slptBgView3);
        linearLayout.add(slptBgView4);
        linearLayout.add(slptBgView5);
        linearLayout.add(slptBgView6);
        linearLayout.add(slptBgView2);
    }

    /**
     * Loads sport/num_0 to num_9 into value_num and sport/time_0 to time_9 into time_num, so index
     * i holds the picture for digit i.
     */
    private void init_num_mem() {
        for (int i = 0; i < 10; i++) {
            String file_num = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(this, file_num);
        }
        for (int i = 0; i < 10; i++) {
            String file_num = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(this, file_num);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("EppiticalService", "onCreate ---------------!");
        mContext = this;
        // Order matters: the digits are loaded, the tree is arranged, pictures and arrays are
        // filled, and only then is the clock built around linearLayout.
        init_num_mem();
        initLayout();
        initDefaultSettings(mContext);

        mSlptClock = new SlptClock(linearLayout);
    }

    @Override
    public void onDestroy() {
        Log.d("EppiticalService", "onDestroy ---------------!");
        try{
            // Any exception from unbinding is printed so that super.onDestroy still runs.
            mSlptClockClient.unbindService(mContext);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
		try{
            // A missing extra leaves the period at 0. START_REDELIVER_INTENT makes Android deliver
            // this intent again after the process is killed, so the period is read again.
            clockPeriod = intent.getIntExtra("clockperiod", 0);
			mSlptClockClient.bindService(this, "EppiticalService", callback);
		}catch(Exception e){
			e.printStackTrace();
		}
        return START_REDELIVER_INTENT;
    }
}
