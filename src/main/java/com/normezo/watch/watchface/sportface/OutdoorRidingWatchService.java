/*
 * Android service that builds a sport-mode outdoor riding clock and hands it to SlptClockClient.
 * onCreate builds the clock: the fixed OutdoorRidingLayout6 when the saved item count is 6, or
 * otherwise a layout assembled from SportListUtil pieces in a saved or default item order.
 * onStartCommand reads the clock period from the intent and binds the client, and the callback
 * then enables the clock and sets its period, sport mode, hour format and measurement. mSlptClock
 * and clockPeriod are shared between these lifecycle methods and the callback, and onCreate runs
 * before onStartCommand, so the clock exists before binding.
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

public class OutdoorRidingWatchService extends Service {

	private int clockPeriod;

	private SlptClockClient mSlptClockClient = new SlptClockClient();

	private Context mContext;

	public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();

	private byte[][] time_num = new byte[10][];

	private byte[][] value_num = new byte[10][];
	
	private SlptClock mSlptClock;

	/**
	 * When tryEnableClock fails, the callback only logs, and none of the later setup calls are
	 * made.
	 */
	SlptClockClient.Callback callback = new SlptClockClient.Callback() {

		@Override
		public void onServiceConnected() {

			if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
				Log.i("OutdoorRiding",
						"write slpt watch face error, unlock service");
			} else {
				mSlptClockClient.setClockPeriod(clockPeriod);
				Log.i("OutdoorRiding", "set clock period " + clockPeriod
						+ " success");
				mSlptClockClient.enableSportMode();
				
				Log.i("OutdoorRiding", "enable clock format 24 " + DateFormat.is24HourFormat(mContext));
				// Hour format 1 is passed for the 24-hour system setting and 0 otherwise.
				if (DateFormat.is24HourFormat(mContext))
					mSlptClockClient.setHourFormat(1);
				else
					mSlptClockClient.setHourFormat(0);
				
				mSlptClockClient.enableSlpt();
				mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));
				Log.i("OutdoorRiding", "enable slpt success");
			}
		}

		@Override
		public void onServiceDisconnected() {
			// Rebinding with the same callback runs onServiceConnected again on reconnect, so the
			// clock is enabled and configured once more.
			Log.d("OutdoorRiding", "slpt clock service has crashed");

			try {
				mSlptClockClient.bindService(mContext, "OutdoorRiding",
						callback);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Used when no order is saved: system time and sport time come first, and each other entry of
	 * mOutdoorRidingInfoOrder takes the next index starting at 2. For example, an order {1, 2, 3}
	 * puts distance at index 2 and speed at index 3. Unlike createOrderLayout, this has no item
	 * limit.
	 */
	private void createDefaultLayout(Context context) {
		linearLayout.add(SportListUtil.createBackGroudLayout(context));

		linearLayout.add(SportListUtil.createSystemTimeLayout(context,
				time_num));
		linearLayout.add(SportListUtil.createSportTimeLayout(context,
				value_num));
		linearLayout.add(SportListUtil.createSportTimeTitlLayout(context));

		int index = 2;
		for (int i = 0; i < SportListUtil.mOutdoorRidingInfoOrder.length; i++) {
			// sport time is already placed above
			if (2 == SportListUtil.mOutdoorRidingInfoOrder[i]) {
				continue;
			}

			createItemLayout(context, SportListUtil.mOutdoorRidingInfoOrder[i],
					index);
			index++;
		}
	}

	/**
	 * Each case adds a value view and its title view at the same index, with English title assets
	 * when isEn is true. A type with no case, such as 5, adds nothing, but the caller still
	 * advances the index.
	 */
	private void createItemLayout(Context context, int infoType, int index) {
		boolean isEn = Util.needEnAssets();
		Log.i("OutdoorRiding", "add view " + infoType);
		switch (infoType) {
		case 7:
			linearLayout.add(SportListUtil.createAscendMeterView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createAscendMeterTitleView(context,
					index, isEn));
			break;
		case 4:
			linearLayout.add(SportListUtil.createAvgSpeedView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createAvgSpeedTitleView(context,
					index, isEn));
			break;
		case 1:
			linearLayout.add(SportListUtil.createDistanceView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createDistanceTitleView(context,
					index, isEn));
			break;
		case 12:
			linearLayout.add(SportListUtil.createDescendDistanceView(context,
					index, value_num));
			linearLayout.add(SportListUtil.createDescendDistanceTitleView(
					context, index, isEn));
			break;
		case 11:
			linearLayout.add(SportListUtil.createDescendMeterView(context,
					index, value_num));
			linearLayout.add(SportListUtil.createDescendMeterTitleView(context,
					index, isEn));
			break;
		case 6:
			linearLayout.add(SportListUtil.createAltitudeView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createAltitudeTitleView(context,
					index, isEn));
			break;
		case 9:
			linearLayout.add(SportListUtil.createHeartrateView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createHeartrateTitleView(context,
					index, isEn));
			break;
		case 10:
			linearLayout.add(SportListUtil.createCalarieView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createCalarieTitleView(context,
					index, isEn));
			break;
		case 3:
			linearLayout.add(SportListUtil.createSpeedView(context, index,
					value_num));
			linearLayout.add(SportListUtil.createSpeedTitleView(context, index,
					isEn));
			break;
		case 8:
			linearLayout.add(SportListUtil.createAscendDistanceView(context,
					index, value_num));
			linearLayout.add(SportListUtil.createAscendDistanceTitleView(
					context, index, isEn));
			break;
		}
	}

	/**
	 * A null parsed order selects the default layout; either way the filled linearLayout is then
	 * wrapped as the clock.
	 */
	private void createLayout(Context context) {
		int[] order = SportListUtil.parseStringToOrder(SportListUtil
				.getSportItemOrder(context, 5));
		if (order == null) {
			createDefaultLayout(context);
		} else {
			createOrderLayout(context, order);
		}

		mSlptClock = new SlptClock(linearLayout);
	}

	/**
	 * Sport time, if present, is placed first at position 1, then the other items follow in order,
	 * and count 5 stops both loops, so at most four positions are filled. For example, {1, 2, 5,
	 * 3, 9} gives sport time at 1, distance at 2, speed at 3 and heart rate at 4. {1, 3, 9, 6, 7}
	 * fills positions 1 to 4 and drops 7.
	 */
	private void createOrderLayout(Context context, int[] infoOrder) {
		int count = 1;
		linearLayout.add(SportListUtil.createBackGroudLayout(context));
		linearLayout.add(SportListUtil.createSystemTimeLayout(context,
				time_num));

		for (int i = 0; i < infoOrder.length; i++) {
			if (count >= 5) {
				break;
			}
			if (infoOrder[i] == 2) {
				linearLayout.add(SportListUtil.createSportTimeLayout(context,
						value_num));
				linearLayout.add(SportListUtil
						.createSportTimeTitlLayout(context));
				count++;
			}
		}
		for (int i = 0; i < infoOrder.length; i++) {
			if (count >= 5) {
				break;
			}

			// sport time was handled above, 5 is not shown as an item
			if (2 == infoOrder[i]
					|| 5 == infoOrder[i]) {
				continue;
			}

			Log.i("OutdoorRiding", "add view " + infoOrder[i] + " position "
					+ count);
			createItemLayout(context, infoOrder[i], count);
			count++;
		}
	}

	/**
	 * Works the same way as the layout class's loader but uses the service as context; it runs
	 * only on the non-6 path.
	 */
	private void init_num_mem() {
		for (int i = 0; i < 10; i++) {
			String numFileName = String.format("sport/num_%d.png", i);

			value_num[i] = SimpleFile.readFileFromAssets(this, numFileName);

		}

		for (int i = 0; i < 10; i++) {
			String numFileName = String.format("sport/time_%d.png", i);

			time_num[i] = SimpleFile.readFileFromAssets(this, numFileName);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it works only through start
		// commands.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("OutdoorRiding", "onCreate ---------------!");
		mContext = this;
		
		// With six items the fixed layout is used, so the digit arrays and linearLayout are never
		// filled.
		if (SportListUtil
				.getSlptSportItemCount(mContext) == 6) {
			mSlptClock = new OutdoorRidingLayout6(mContext);
		}
		else {
			init_num_mem();
			createLayout(this);
		}
	}

	@Override
	public void onDestroy() {
		Log.d("OutdoorRiding", "onDestroy ---------------!");

		// Any exception from unbinding is printed and swallowed, so super.onDestroy() still runs.
		try {

			mSlptClockClient.unbindService(mContext);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// If reading the extra or binding throws, the exception is printed and the service stays
		// running without a bound clock.
		try {
			clockPeriod = intent.getIntExtra("clockperiod", 0); // default value
																// is 0

			mSlptClockClient.bindService(this, "OutdoorRiding", callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A restart after the process is killed gets this start's intent again, so the clock is bound.
		return START_REDELIVER_INTENT;
	}
}
