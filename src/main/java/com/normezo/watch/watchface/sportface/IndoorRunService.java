/*
 * Builds an indoor-running Slpt clock screen whose data rows follow a configurable item order,
 * then enables it through SlptClockClient once the client's service connects. onCreate uses a
 * prebuilt IndroorLayout6 when six items are configured. Otherwise it loads digit images and
 * assembles linearLayout from SportListUtil pieces, using the stored order for key 4 when it
 * parses and SportListUtil's default indoor-running order when it does not. onStartCommand stores
 * the clock period and binds, and the callback applies the clock settings and rebinds on
 * disconnect.
 */
package com.normezo.watch.watchface.sportface;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.SlptClock;
import com.solvodor.iwds.slpt.SlptClockClient;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class IndoorRunService extends Service {
	private SlptClock mSlptClock;
	private SlptClockClient mSlptClockClient = new SlptClockClient();
	private Context mContext;
	private int clockPeriod;
	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
	private byte[][] time_num = new byte[10][];
	private byte[][] value_num = new byte[10][];

	/**
	 * The sport-time row and its title always follow the clock. Each other code in
	 * mIndoorRunningInfoOrder then takes the next position from 2 upward, with no cap. Example:
	 * {1,2,3,4} puts distance at 2, pace at 3 and heart rate at 4.
	 */
	private void createDefaultLayout(Context mContext) {
		linearLayout.add(SportListUtil.createBackGroudLayout(mContext));
		linearLayout.add(SportListUtil.createSystemTimeLayout(mContext, time_num));
		linearLayout.add(SportListUtil.createSportTimeLayout(mContext, value_num));
		linearLayout.add(SportListUtil.createSportTimeTitlLayout(mContext));
		int position = 2;
		for (int i = 0; i < SportListUtil.mIndoorRunningInfoOrder.length; i++) {
			if (2 != SportListUtil.mIndoorRunningInfoOrder[i]) {
				createItemLayout(mContext, SportListUtil.mIndoorRunningInfoOrder[i], position++);
			}
		}
	}

	/**
	 * Adds a value view and its title view at the given position for codes 1 and 3 to 9. Any other
	 * code adds nothing, although callers have already counted the position.
	 */
	private void createItemLayout(Context mContext, int itemValue, int position) {
		boolean neeDEnAssets = Util.needEnAssets();
		switch (itemValue) {
		case 1: {
			linearLayout.add(SportListUtil.createDistanceView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createDistanceTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 3: {
			linearLayout.add(SportListUtil.createPaceView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createPaceTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 4: {
			linearLayout.add(SportListUtil.createHeartrateView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createHeartrateTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 5: {
			linearLayout.add(SportListUtil.createCalarieView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createCalarieTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 6: {
			linearLayout.add(SportListUtil.createSpeedView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createSpeedTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 7: {
			linearLayout.add(SportListUtil.createStepFreqView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createStepFreqTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 8: {
			linearLayout.add(SportListUtil.createAvgPaceView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createAvgPaceTitleView(mContext, position,neeDEnAssets));
		}
			break;
		case 9: {
			linearLayout.add(SportListUtil.createAvgSpeedView(mContext, position, value_num));
			linearLayout.add(SportListUtil.createAvgSpeedTitleView(mContext, position,neeDEnAssets));
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The stored order is used only when parseStringToOrder returns non-null; either way
	 * mSlptClock is created after linearLayout is complete.
	 */
	private void createLayout(Context mContext) {
		String value = SportListUtil.getSportItemOrder(mContext, 4);
		int[] mSportCfgInfoOrder = SportListUtil.parseStringToOrder(value);
		if (mSportCfgInfoOrder == null) {
			createDefaultLayout(mContext);
		} else {
			createOrderLayout(mContext, mSportCfgInfoOrder);
		}
		mSlptClock = new SlptClock(linearLayout);
	}

	/**
	 * If the order contains 2, the sport-time row takes position 1, and the other codes then fill
	 * positions in listed order until position reaches 5. Example: {3,2,1,4,5} gives time, then
	 * pace at 2, distance at 3 and heart rate at 4, and 5 is dropped. Without a 2, the first four
	 * other codes take positions 1 to 4.
	 */
	private void createOrderLayout(Context mContext, int[] mSportCfgInfoOrder) {
		linearLayout.add(SportListUtil.createBackGroudLayout(mContext));
		linearLayout.add(SportListUtil.createSystemTimeLayout(mContext, time_num));
		int position = 1;
		for (int i = 0; i < mSportCfgInfoOrder.length && position < 5; i++) {
			if (mSportCfgInfoOrder[i] == 2) {
				linearLayout.add(SportListUtil.createSportTimeLayout(mContext, value_num));
				linearLayout.add(SportListUtil.createSportTimeTitlLayout(mContext));
				position++;
			}
		}
		for (int i = 0; i < mSportCfgInfoOrder.length && position < 5; i++) {
			if (2 != mSportCfgInfoOrder[i]) {
				Log.i("IndoorRunService", "add view " + mSportCfgInfoOrder[i] + " position " + position);
				createItemLayout(mContext, mSportCfgInfoOrder[i], position++);
			}
		}
	}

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
	 * A failed tryEnableClock only logs. On success it applies the period, sport mode, hour format
	 * (1 or 0), enableSlpt and the measurement setting, in that order.
	 */
	SlptClockClient.Callback callback = new SlptClockClient.Callback() {

		@Override
		public void onServiceConnected() {
			if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
				Log.i("IndoorRunService", "write slpt watch face error, unlock service");
			} else {
				mSlptClockClient.setClockPeriod(clockPeriod);
				Log.i("IndoorRunService", "set clock period " + clockPeriod + " success");

				mSlptClockClient.enableSportMode();
				Log.i("IndoorRunService", "enable clock format 24 " + DateFormat.is24HourFormat(mContext));

				// enable clock format 24 or not
				if (DateFormat.is24HourFormat(mContext)) {
					mSlptClockClient.setHourFormat(1);
				} else {
					mSlptClockClient.setHourFormat(0);
				}

				mSlptClockClient.enableSlpt();
				mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));

				Log.i("IndoorRunService", "enable slpt success");
			}
		}

		@Override
		public void onServiceDisconnected() {
			Log.d("IndoorRunService", "slpt clock service has crashed");
			// try to connect service again
			try {
				mSlptClockClient.bindService(mContext, "IndoorRunService", callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * With six items, IndroorLayout6 serves as mSlptClock, and neither the digit images nor
	 * linearLayout are built here.
	 */
	public void onCreate() {
		Log.d("IndoorRunService", "onCreate ---------------!");
		mContext = this;
		if (SportListUtil.getSlptSportItemCount(mContext) == 6) {
			mSlptClock = new IndroorLayout6(mContext);
		} else {
			init_num_mem();
			createLayout(mContext);
		}

	}
	
	public void onDestroy() {
		Log.d("IndoorRunService", "onDestroy ---------------!");
		try {
			mSlptClockClient.unbindService(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// clockPeriod is set before binding because onServiceConnected reads it; a missing extra
		// gives 0.
		try {
			clockPeriod = intent.getIntExtra("clockperiod", 0);
			mSlptClockClient.bindService(this, "IndoorRunService", callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_REDELIVER_INTENT;
	}
}
