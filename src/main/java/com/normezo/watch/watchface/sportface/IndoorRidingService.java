/*
 * Builds a fixed indoor-riding screen for the Slpt clock and hands it to SlptClockClient once that
 * client's service connects. onCreate loads the digit images, places the views, attaches pictures
 * to them and wraps the tree in mSlptClock. onStartCommand then stores the clock period from the
 * intent and binds the client. The client's callback enables the clock with that period, sport
 * mode, the device's 12/24-hour setting and the measurement setting. The view fields are shared by
 * the layout and picture steps, so both must finish before the SlptClock is created.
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

public class IndoorRidingService extends Service {
	private SlptClock mSlptClock;
	private SlptClockClient mSlptClockClient = new SlptClockClient();
	private Context mContext;
	private int clockPeriod;
	/**
	 * Digit image sets indexed by the digit itself. time_num feeds the clock-time views and
	 * value_num feeds every sport value.
	 */
	private byte[][] time_num = new byte[10][];
	private byte[][] value_num = new byte[10][];
	/**
	 * Root passed to SlptClock in onCreate; every other view here ends up inside it, either
	 * directly or through timeLinearLayout and sportTimeValueLayout.
	 */
	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
	public SlptLinearLayout timeLinearLayout = new SlptLinearLayout();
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
	
	public SlptPictureView slptBgView1 = new SlptPictureView();
	public SlptPictureView slptBgView2 = new SlptPictureView();
	public SlptPictureView slptBgView3 = new SlptPictureView();
	public SlptPictureView slptBgView4 = new SlptPictureView();
	public SlptPictureView slptBgView5 = new SlptPictureView();
	public SlptPictureView slptBgView6 = new SlptPictureView();
	public SlptCaloriesView caloriesView = new SlptCaloriesView();
	public SlptHeartRateSview heartRateSview = new SlptHeartRateSview();
	
	/**
	 * Raw image bytes for the six picture views, loaded in initDefaultSettings and kept beside the
	 * views they were given to.
	 */
	private byte[] slptBgView1Mem = null;
	private byte[] slptBgView2Mem = null;
	private byte[] slptBgView3Mem = null;
	private byte[] slptBgView4Mem = null;
	private byte[] slptBgView5Mem = null;
	private byte[] slptBgView6Mem = null;
	
	/**
	 * Index i of each array holds the image for digit i; for example value_num[3] is
	 * sport/num_3.png and time_num[3] is sport/time_3.png.
	 */
	private void init_num_mem() {
        for (int i = 0; i < 10; i++) {
            String imageName = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(this, imageName);
        }

        for (int i = 0; i < 10; i++) {
            String imageName = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(this, imageName);
        }
    }

	/**
	 * Attaches images to views that initLayout has already placed and relies on init_num_mem
	 * having filled the digit arrays. When Util.needEnAssets() is true, each background and
	 * heart-rate picture is read from sport/en/ instead of sport/, with the same file name.
	 */
	private void initDefaultSettings(Context context) {
	  boolean neeDEnAssets = Util.needEnAssets();
	  linearLayout.background.color = Color.BLACK;
	  byte[] num_point = SimpleFile.readFileFromAssets(mContext,"sport/num_point.png");
	  byte[] num_minute = SimpleFile.readFileFromAssets(mContext,"sport/num_minute.png");
      byte[] num_second = SimpleFile.readFileFromAssets(mContext,"sport/num_second.png");
 
	  byte[] sport_num_colon =SimpleFile.readFileFromAssets(mContext,"sport/num_colon.png");
		 
	  byte[] time_seq = SimpleFile.readFileFromAssets(mContext,"sport/time_seq.png");
	   
	  // Both sport-time separators share one colon image buffer, while the clock separator uses
	  // time_seq.
	  sportTimeHSepView.setImagePicture(sport_num_colon);
	  sportTimeHSepView.centerHorizontal = 1;
	  sportTimeHSepView.centerVertical = 1;
	  sportTimeMSepView.setImagePicture(sport_num_colon);
	  sportTimeMSepView.centerHorizontal = 1;
	  sportTimeMSepView.centerVertical = 1;
	  timeSepView.setImagePicture(time_seq);
	  timeSepView.centerHorizontal = 1;
	  timeSepView.centerVertical = 1;  
      
	  if(neeDEnAssets){
		slptBgView1Mem = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_riding_bg.png");
	  }else{
		slptBgView1Mem = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_riding_bg.png");
	  }
	  slptBgView1.setImagePicture(slptBgView1Mem);
	  
	  // slptBgView2 through slptBgView6 are each passed to a different SlptSportUtil setter
	  // (invalid, burning, high, strength, aerobic), pairing each image with one heart-rate state.
	  slptBgView2Mem = SimpleFile.readFileFromAssets(context,"sport/num_invalid.png");
	  slptBgView2.setImagePicture(slptBgView2Mem);
	  SlptSportUtil.setHeartRateInvalidView(slptBgView2);
	  
	  if(neeDEnAssets){
		slptBgView3Mem = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_burning_long.png");
	  }else{
	    slptBgView3Mem = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_burning_long.png");
	  }
	  slptBgView3.setImagePicture(slptBgView3Mem);
	  SlptSportUtil.setHeartRateBurningView(slptBgView3);
	  
	  if(neeDEnAssets){
		slptBgView4Mem = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_hight_long.png");
	  }else{
	    slptBgView4Mem = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_hight_long.png");
	  }
	  slptBgView4.setImagePicture(slptBgView4Mem);
	  SlptSportUtil.setHeartRateHighView(slptBgView4);
	  
	  if(neeDEnAssets){
		slptBgView5Mem = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_strength_hight_long.png");
	  }else{
	    slptBgView5Mem = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_strength_hight_long.png");
	  }
	  slptBgView5.setImagePicture(slptBgView5Mem);
	  SlptSportUtil.setHeartrateStrength(slptBgView5);
	  
	  if(neeDEnAssets){
		slptBgView6Mem = SimpleFile.readFileFromAssets(context,"sport/en/sport_slpt_heart_aerobic_long.png");
	  }else{
	    slptBgView6Mem = SimpleFile.readFileFromAssets(context,"sport/sport_slpt_heart_aerobic_long.png");
	  }
	  slptBgView6.setImagePicture(slptBgView6Mem);
	  SlptSportUtil.setHeartrateAerobic(slptBgView6);

	  // Clock digits use the time set and every sport value uses the value set, so changing an
	  // image in one set leaves the other untouched.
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
	  * Rows are 320 wide and stacked by their y start: clock at 10, sport time at 43, calories at
	  * 128, heart rate at 216 and the heart-rate state pictures at 275.
	  */
	 private void initLayout() {
      // Added before the hour digits, the battery view sits at the head of the clock row, and
      // padding.right leaves a 6 gap before the first digit.
      SlptViewComponent mBatView = SportListUtil.getBatteryView(mContext);
    
      timeLinearLayout.add(mBatView);
      timeLinearLayout.add(hourHView);
      timeLinearLayout.add(hourLView);
      timeLinearLayout.add(timeSepView);
      timeLinearLayout.add(minuteHView);
      timeLinearLayout.add(minuteLView);

      mBatView.padding.right = 6;
      mBatView.alignParentY = 1;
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

  	
      // The invalid picture takes exactly heartRateSview's rectangle, and the four state pictures
      // below all share one rectangle at y 275, so they overlap rather than stack.
      slptBgView2.setStart(0, 216);
      slptBgView2.setRect(320, 56);
      slptBgView2.alignX = 2;
      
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
      
      // The background goes in first and slptBgView2 last, after heartRateSview, whose rectangle
      // it shares.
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
	 * If tryEnableClock rejects mSlptClock, only a log line is written and nothing else is set.
	 * Otherwise it applies, in order, the period stored by onStartCommand, sport mode, hour format
	 * (1 for 24-hour, 0 for 12-hour), enableSlpt and the measurement setting.
	 */
	SlptClockClient.Callback callback = new SlptClockClient.Callback() {

		@Override
		public void onServiceConnected() {
			if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
				Log.i("IndoorRidingService", "write slpt watch face error, unlock service");
			} else {
				mSlptClockClient.setClockPeriod(clockPeriod);
				Log.i("IndoorRidingService", "set clock period " + clockPeriod + " success");

				mSlptClockClient.enableSportMode();
				Log.i("IndoorRidingService", "enable clock format 24 " + DateFormat.is24HourFormat(mContext));

				// enable clock format 24 or not
				if (DateFormat.is24HourFormat(mContext)) {
					mSlptClockClient.setHourFormat(1);
				} else {
					mSlptClockClient.setHourFormat(0);
				}

				mSlptClockClient.enableSlpt();
				mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));
				Log.i("IndoorRidingService", "enable slpt success");
			}

		}

		// Binds again with this same callback, so a later reconnect runs the full setup in
		// onServiceConnected once more.
		@Override
		public void onServiceDisconnected() {
			Log.d("IndoorRidingService", "slpt clock service has crashed");
			// try to connect service again
			try {
				mSlptClockClient.bindService(mContext, "IndoorRidingService", callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The order is fixed: digit arrays, then view placement, then images, and only then the
	 * SlptClock built from linearLayout. Binding the client waits for onStartCommand.
	 */
	public void onCreate() {
		Log.d("IndoorRidingService", "onCreate ---------------!");
		mContext = this;
		init_num_mem();
		initLayout();
		initDefaultSettings(mContext);
		mSlptClock = new SlptClock(linearLayout);
	}
	
	
	public void onDestroy() {
		Log.d("IndoorRidingService", "onDestroy ---------------!");
		// Any exception from unbinding is printed so that super.onDestroy still runs.
		try {
			mSlptClockClient.unbindService(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// clockPeriod must be stored before bindService because onServiceConnected reads it; a
		// missing extra gives 0. Any exception here is printed and the method still returns
		// normally.
		try {
			clockPeriod = intent.getIntExtra("clockperiod", 0);
			mSlptClockClient.bindService(this, "IndoorRidingService", callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A restart after the process is killed gets this start's intent again, so the clock is bound.
		return START_REDELIVER_INTENT;
	}
}
