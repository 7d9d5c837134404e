/*
 * Feeds the low-power lock-screen clock, reached through SlptClockClient, with sport data: the
 * step target, the safe heart rate, today's and total distance and the latest heart rate. onCreate
 * binds the client, registers content observers on the settings and heart-rate providers, loads
 * the static current* fields from preferences and secure settings, registers a broadcast receiver
 * and arms a midnight alarm. Observers and receivers refresh those static fields and push them to
 * the client when it is connected. Otherwise they rebind, and the callback's onServiceConnected
 * pushes the stored values. A static handler lets the alarm receiver reset today's distance inside
 * the running service.
 */
package com.normezo.watch.watchface.sportface;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.normezo.watch.companion.settings.WatchSettings;
import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.SlptClockClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class SlptLockScreenService extends Service {
	/**
	 * Observing this whole provider with descendants means any change under it makes stepObserver
	 * re-read both the step target and the safe heart rate.
	 */
	public static final Uri STEP_URI = Uri
			.parse("content://com.normezo.watch.companion.settings");
	public static final Uri TOTAL_DISTANCE_URI = Uri
			.parse("content://settings/secure/sport_total_distance");
	public static final Uri TODAY_DISTANCE_URI = Uri
			.parse("content://settings/secure/sport_today_distance");
	public static final Uri MEASUREMENT_UNIT = Uri
			.parse("content://settings/secure/measurement");
	public static final Uri CONTENT_HEART_URI = Uri.parse("content://com.normezo.watch.health.heartdata");
	private SlptClockClient clockClient;
	private SlptWatchFaceReceiver mSlptWatchFaceReceiver;
	/**
	 * Static because the alarm handler and the receivers read it; it is set at the start of
	 * onCreate, before any observer or the client callback can fire.
	 */
	private static Context mContext;
	/**
	 * Each observer gets a Handler built while the service object is constructed, so its onChange
	 * runs on that thread's looper rather than a binder thread.
	 */
	private ContentObserver mstepOberver = new stepObserver(new Handler());
	private ContentObserver mtodayDistanceOberver = new todayDistanceObserver(
			new Handler());
	private ContentObserver mtotalDistanceOberver = new totalDistanceObserver(
			new Handler());
	private ContentObserver mlastHeartrateOberver = new lastHeartrateObserver(new Handler());
	private ContentObserver mmeasurementObserver = new measurementObserver(new Handler());
	/**
	 * These static values outlive a single service instance within the process. currentTargetStep
	 * == 0 is read by onServiceConnected as "target not loaded yet".
	 */
	private static int currentTargetStep = 0;
	private static int currentSafeHeartRate = 0;
	private static float currentTodayDistance = 0.0f;
	private static float currentTotalDistance = 0.0f;
	private static int currentHeartRate = 0;
	/**
	 * Set in onCreate and cleared in onDestroy, so ClearSportReceiver can tell whether a service
	 * is alive to handle the reset.
	 */
	private static Handler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}
	

	// Schedules the daily reset of today's distance for the coming midnight.
	private static void createNewAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ClearSportReceiver.class);
		// Request code 0 with no flags yields the same PendingIntent each time, so a new set
		// replaces the previous alarm, and onDestroy can rebuild a matching one to cancel.
		PendingIntent op = PendingIntent.getBroadcast(context, 0, intent, 0);
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(System.currentTimeMillis());
		// Adding one to DAY_OF_YEAR and zeroing hour, minute and second gives the coming midnight.
		// The lenient Calendar rolls over, so Dec 31 becomes Jan 1 of the next year.
		time.set(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR) + 1);
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// RTC does not wake the device, so the reset is delivered when the device next wakes after
		// midnight.
		am.set(AlarmManager.RTC, time.getTimeInMillis(), op);
		Log.d("HmSlptLockScreen", "send to start update broadcase next time  :"
				+ simpleDateFormat.format(time.getTime()));
	}

	@Override
	public void onCreate() {
		Log.d("HmSlptLockScreen", "onCreate!");
		mContext = this;
		clockClient = new SlptClockClient();
		mHandler = new updateSportHandler();
		try {
			// Values reach the clock only once callback.onServiceConnected runs. A failed bind is
			// just logged, and later updates try binding again.
			clockClient.bindService(this, "HmSlptLockScreen", callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HmSlptLockScreen", "can't bind service something error");
		}
		getContentResolver().registerContentObserver(STEP_URI, true,
				mstepOberver);
		getContentResolver().registerContentObserver(TOTAL_DISTANCE_URI, true,
				mtotalDistanceOberver);
		getContentResolver().registerContentObserver(TODAY_DISTANCE_URI, true,
				mtodayDistanceOberver);
		getContentResolver().registerContentObserver(CONTENT_HEART_URI, true, mlastHeartrateOberver);
		getContentResolver().registerContentObserver(MEASUREMENT_UNIT, true, mmeasurementObserver);
		
		// Seeds the targets from stored preferences. The live config is read only when
		// onServiceConnected still finds a step target of 0 or a provider change arrives.
		currentTargetStep = LockScreenPreference.getTargetStept(mContext);
		currentSafeHeartRate = LockScreenPreference.getCurrentSafeHeartrate(mContext);
		Log.i("HmSlptLockScreen", "current currentTargetStep = " + currentTargetStep
				+ " currentSafeHeartRate = " + currentSafeHeartRate);
		// One try covers both settings reads. If either key is missing, all three values fall back
		// to 0, even one already read successfully.
		try {
			currentTotalDistance = Settings.Secure.getFloat(
					mContext.getContentResolver(), "sport_total_distance");
			currentTodayDistance = Settings.Secure.getFloat(
					mContext.getContentResolver(), "sport_today_distance");
			currentHeartRate = getHeartRato(mContext);
			Log.i("HmSlptLockScreen", "request todayDistance = " + currentTodayDistance
					+ " currentTotalDistance = " + currentTotalDistance);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			currentTodayDistance = 0;
			currentTotalDistance = 0;
			currentHeartRate = 0;
			Log.i("HmSlptLockScreen", "request sport value error get preference todayDistance = "
					+ currentTodayDistance + " currentTotalDistance = " + currentTotalDistance);
		}

		mSlptWatchFaceReceiver = new SlptWatchFaceReceiver();
		IntentFilter experimentFilter = new IntentFilter();
		experimentFilter
				.addAction("com.normezo.watchface.SlptWatchService.disable.sportView");
		experimentFilter
				.addAction("com.normezo.watchface.SlptWatchService.enable.sportView");
		experimentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Priority 1 orders this receiver ahead of default-priority receivers for ordered
		// broadcasts of these actions.
		experimentFilter.setPriority(1);
		registerReceiver(mSlptWatchFaceReceiver, experimentFilter);

		// Arms the first midnight reset. Each later one is armed by updateSportHandler after it
		// fires.
		createNewAlarm(mContext);

	}

	@Override
	public void onDestroy() {
		Log.d("HmSlptLockScreen", "onDestroy!");
		try {
			clockClient.unbindService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every receiver, observer and alarm set up in onCreate is released here, so the stale
		// callbacks cannot reach a destroyed service; onCreate arms the midnight clear again.
		unregisterReceiver(mSlptWatchFaceReceiver);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(
				PendingIntent.getBroadcast(this, 0, new Intent(this, ClearSportReceiver.class), 0));
		// After this, a midnight broadcast already in flight only logs instead of posting to a
		// destroyed service.
		mHandler = null;
		getContentResolver().unregisterContentObserver(mstepOberver);
		getContentResolver().unregisterContentObserver(mtotalDistanceOberver);
		getContentResolver().unregisterContentObserver(mtodayDistanceOberver);
		getContentResolver().unregisterContentObserver(mlastHeartrateOberver);
		getContentResolver().unregisterContentObserver(mmeasurementObserver);
		super.onDestroy();
	}
	
	
	
	/**
	 * With no config, the default of 8000 is pushed and saved even if the client is not connected.
	 * With a config such as {"step_target":10000}, currentTargetStep becomes 10000 but is pushed
	 * and saved only when connected. Bad JSON or a missing key is caught and leaves the previous
	 * value.
	 */
	private void getTargetStep(Context context) {
		try {
			String hmHealthConfig = WatchSettings.get(context.getContentResolver(), "normezo.watch.health.config");
			if (hmHealthConfig == null) {
				currentTargetStep = 8000;
				Log.i("HmSlptLockScreen", "init current step " + currentTargetStep);
				clockClient.setTargetSportStep(currentTargetStep);
				LockScreenPreference.setTargetStept(context, currentTargetStep);
			} else {
				JSONObject jsonObject = new JSONObject(hmHealthConfig);
				currentTargetStep = jsonObject.getInt("step_target");
				Log.i("HmSlptLockScreen", "get current target step " + currentTargetStep);
				if (clockClient.serviceIsConnected()) {
					Log.i("HmSlptLockScreen", "set current target step " + currentTargetStep);
					clockClient.setTargetSportStep(currentTargetStep);
					LockScreenPreference.setTargetStept(context, currentTargetStep);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("HmSlptLockScreen", "onStartCommand!");
		// START_STICKY makes the system recreate the service after a kill, which runs onCreate
		// again and re-arms the alarm and observers.
		return START_STICKY;
	}

	SlptClockClient.Callback callback = new SlptClockClient.Callback() {
		@Override
		public void onServiceDisconnected() {

		}

		@Override
		public void onServiceConnected() {
			// Reads the unit once; Util.getDistance converts both stored distances with it before
			// they are sent.
			int measurement = Util.getMeasurement(mContext);
			// Only fetches the target from config when neither preferences nor an earlier fetch
			// supplied one.
			if (currentTargetStep == 0) {
				getTargetStep(mContext);
			}
			// When the sportface property equals 1, nothing is pushed and enableSlpt is not called
			// on this connection.
			if (SlptSystemProperites.getSportfaceValue() != 1) {
				clockClient.setTargetSportStep(currentTargetStep);
				clockClient.setTodayDistance(Util.getDistance(measurement, currentTodayDistance));
				clockClient.setTotalDistance(Util.getDistance(measurement, currentTotalDistance));
				clockClient.setLastHeartrate(currentHeartRate);
				clockClient.enableSlpt();
			}
		}
	};

	/**
	 * Persists the static distances first, so the preferences used by the screen-off and observer
	 * fallbacks are current. If connected, it pushes the target and both distances converted with
	 * the unit read here. Otherwise it rebinds and leaves the push to onServiceConnected.
	 */
	public void setSportValue(float todayDistance, float totalDistance) {
		LockScreenPreference.setTotalSportDistance(mContext, currentTotalDistance);
		LockScreenPreference.setTodaySportDistance(mContext, currentTodayDistance);
		int measurement = Util.getMeasurement(mContext);
		if (clockClient.serviceIsConnected()) {
			clockClient.setTargetSportStep(currentTargetStep);
			clockClient.setTodayDistance(Util.getDistance(measurement, currentTodayDistance));
			clockClient.setTotalDistance(Util.getDistance(measurement, currentTotalDistance));
			Log.d("HmSlptLockScreen", "update currentTodayDistance=" + currentTodayDistance
					+ " currentTotalDistance=" + currentTotalDistance);
		} else {
			Log.i("HmSlptLockScreen", "createSlptLayout service disconnected , rebind service again");
			try {
				clockClient.bindService(this, "HmSlptLockScreen", callback);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("HmSlptLockScreen", "already bind servic!!!");
			}
		}
	}
	
	/**
	 * Saves currentHeartRate, then pushes it if connected or rebinds so onServiceConnected sends
	 * it.
	 */
	public void setHeartrate(int heartrate) {
		LockScreenPreference.setCurrentHeartrate(mContext, currentHeartRate);
		if (clockClient.serviceIsConnected()) {
			clockClient.setLastHeartrate(currentHeartRate);
			Log.d("HmSlptLockScreen", "update currentHeartRate=" + currentHeartRate);
		} else {
			Log.i("HmSlptLockScreen", "createSlptLayout service disconnected , rebind service again");
			try {
				clockClient.bindService(this, "HmSlptLockScreen", callback);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("HmSlptLockScreen", "already bind servic!!!");
			}
		}
	}


	/**
	 * Same flow as setSportValue, except the push is also skipped when the sportface property
	 * equals 1; the preferences are still written.
	 */
	public void createSlptLayout(float todayDistance, float totalDistance) {
		Log.d("HmSlptLockScreen", "createSlptLayout!");
		int measurement = Util.getMeasurement(mContext);
		LockScreenPreference.setTotalSportDistance(mContext, currentTotalDistance);
		LockScreenPreference.setTodaySportDistance(mContext, currentTodayDistance);
		if (clockClient.serviceIsConnected()) {
			Log.i("HmSlptLockScreen", "createSlptLayout service already connected");
			if (SlptSystemProperites.getSportfaceValue() != 1) {
				clockClient.setTargetSportStep(currentTargetStep);
				clockClient.setTodayDistance(Util.getDistance(measurement, currentTodayDistance));
				clockClient.setTotalDistance(Util.getDistance(measurement, currentTotalDistance));
				Log.d("HmSlptLockScreen", "update currentTodayDistance=" + currentTodayDistance
						+ " currentTotalDistance=" + currentTotalDistance);
			}
		} else {
			Log.i("HmSlptLockScreen", "createSlptLayout service disconnected , rebind service again");
			try {
				clockClient.bindService(this, "HmSlptLockScreen", callback);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("HmSlptLockScreen", "already bind servic!!!");
			}
		}
	}

	/**
	 * Static so the system can create it for the alarm's explicit PendingIntent without an
	 * enclosing service instance.
	 */
	public static class ClearSportReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("HmSlptLockScreen", "clear today distance to zero");
			if (mHandler == null) {
				Log.i("HmSlptLockScreen", "clear handler is null");
			} else {
				// The reset goes through the service's handler so that it runs on the main thread
				// with the service instance. When the service is not running, the broadcast
				// only logs and today's distance is not cleared.
				mHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created in onCreate on the main thread, so the reset runs on the main looper alongside the
	 * observers.
	 */
	private class updateSportHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Any message means a midnight reset. Today's distance is zeroed, the next midnight is
			// armed, which keeps the daily chain going, and the zero is then persisted and pushed.
			currentTodayDistance = 0.0f;
			createNewAlarm(mContext);
			setSportValue(currentTodayDistance, currentTotalDistance);
		}
	}
	
	/**
	 * With no config, 180 is pushed and saved regardless of connection. Otherwise
	 * safe_heartrate_high is read as a double and truncated, so 165.7 becomes 165, and a negative
	 * result falls back to 180. It is pushed and saved only when connected. Parse errors are
	 * caught and leave the previous value.
	 */
	private void getCurrentSafeHeartRate(Context context) {
		try {
			String healthConfig = WatchSettings.get(context.getContentResolver(), "normezo.watch.sport.config");
			if (healthConfig == null) {
				currentSafeHeartRate = 180;
				Log.i("HmSlptLockScreen", "init current safe heartrate " + currentSafeHeartRate);
				clockClient.setSafeHeartrate(currentSafeHeartRate);
				LockScreenPreference.setCurrentSafeHeartrate(context, currentSafeHeartRate);
			} else {
				JSONObject jsonObject = new JSONObject(healthConfig);
				currentSafeHeartRate = (int) jsonObject.getDouble("safe_heartrate_high");
				if (currentSafeHeartRate < 0) {
					currentSafeHeartRate = 180;
				}
				Log.i("HmSlptLockScreen", "get config current safe heartrate " + currentSafeHeartRate);
				if (clockClient.serviceIsConnected()) {
					Log.i("HmSlptLockScreen", "init current safe heartrate " + currentSafeHeartRate);
					clockClient.setSafeHeartrate(currentSafeHeartRate);
					LockScreenPreference.setCurrentSafeHeartrate(context, currentSafeHeartRate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Returns the latest heart rate in the range 0..299, or 0 if none is found.
	public static int getHeartRato(Context context) {
		try {
			Cursor cursor = context.getContentResolver().query(
					CONTENT_HEART_URI, null, null, null, "utc_time DESC LIMIT 1");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int heartRate = cursor.getInt(cursor
							.getColumnIndex("heart_rate"));
					// A reading outside 0..299 is skipped. With only one row, a stored 320
					// therefore ends the loop and the method returns 0 instead of an older valid
					// reading.
					if (heartRate >= 300 || heartRate < 0) {
						continue;
					} else {
						cursor.close();
						return heartRate;
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * Inner class because it calls the service's push methods. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public class SlptWatchFaceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.normezo.watchface.SlptWatchService.disable.sportView")) {
				// Each extra defaults to the current value, so a broadcast without distances
				// re-pushes what is already held.
				SlptLockScreenService.currentTotalDistance = intent.getFloatExtra("total_distance", currentTotalDistance);
				SlptLockScreenService.currentTodayDistance = intent.getFloatExtra("today_distance", currentTodayDistance);
				Log.d("HmSlptLockScreen", "sport end set Lock screen  currentTotalDistance = " + currentTotalDistance
										+ " currentTodayDistance = " + currentTodayDistance);
				createSlptLayout(currentTodayDistance,
						currentTotalDistance);
			}
			// The enable action is only logged; nothing is pushed or changed.
			if (intent.getAction().equals(
					"com.normezo.watchface.SlptWatchService.enable.sportView")) {
				Log.d("HmSlptLockScreen", "disenable Lock screen ");
			}
			// On screen off the distances are refreshed from secure settings and pushed, so the
			// lock screen shows current values.
			if (intent.getAction().equals(
					Intent.ACTION_SCREEN_OFF)) {
				Log.d("HmSlptLockScreen", "screenoff set sport data");
				try {
					SlptLockScreenService.currentTotalDistance = Settings.Secure.getFloat(
							mContext.getContentResolver(), "sport_total_distance");
					SlptLockScreenService.currentTodayDistance = Settings.Secure.getFloat(
							mContext.getContentResolver(), "sport_today_distance");
					Log.i("HmSlptLockScreen", "request todayDistance = " + currentTodayDistance
							+ " currentTotalDistance = " + currentTotalDistance);
					setSportValue(currentTodayDistance, currentTotalDistance);
				} catch (Settings.SettingNotFoundException e) {
					// A missing setting restores both distances from preferences but pushes
					// nothing, so the clock keeps its previous values.
					e.printStackTrace();
					currentTodayDistance = LockScreenPreference.getTodaySportDistance(mContext);
					currentTotalDistance = LockScreenPreference.getTotalSportDistance(mContext);
					Log.i("HmSlptLockScreen", "request sport value error get preference todayDistance = "
							+ currentTodayDistance + " currentTotalDistance = " + currentTotalDistance);
				}
				
			}
		}
	}

	/**
	 * Registered on STEP_URI, so any change under that provider re-reads both the step target and
	 * the safe heart rate.
	 */
	private final class stepObserver extends ContentObserver {
		public stepObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			Log.i("HmSlptLockScreen", "provider data has changed");
			getTargetStep(mContext);
			getCurrentSafeHeartRate(mContext);
		}
	}

	/**
	 * Both distance observers call getDistanceValue, which re-reads and pushes both distances
	 * whichever one changed.
	 */
	private final class totalDistanceObserver extends ContentObserver {
		public totalDistanceObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			Log.d("HmSlptLockScreen", "total distance data has changed");
			getDistanceValue();
		}
	}

	private final class todayDistanceObserver extends ContentObserver {
		public todayDistanceObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			Log.d("HmSlptLockScreen", "today distance data has changed");
			getDistanceValue();
		}
	}
	
	private final class measurementObserver extends ContentObserver {
		public measurementObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			Log.d("HmSlptLockScreen", "measure observer data has changed");
			// A measurement of 1 selects the km-to-mile branch. setSportValue reads the unit again
			// itself and converts the stored values through Util.getDistance.
			if (Util.getMeasurement(mContext) == 1) {
				setSportValue((float)Util.convertKmToMi(currentTodayDistance), (float)Util.convertKmToMi(currentTotalDistance));
			} else {
				setSportValue(currentTodayDistance, currentTotalDistance);
			}
		}
	}
	
	private final class lastHeartrateObserver extends ContentObserver {
		public lastHeartrateObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			Log.d("HmSlptLockScreen", "total distance data has changed");
			// Re-queries the newest valid reading, which is 0 when none qualifies, before saving
			// and pushing it.
			currentHeartRate = getHeartRato(mContext);
			setHeartrate(currentHeartRate);
		}
		
	}

	/**
	 * Same refresh as the screen-off path. On a missing setting it restores both distances from
	 * preferences without pushing them.
	 */
	private void getDistanceValue() {
		try {
			SlptLockScreenService.currentTotalDistance = Settings.Secure.getFloat(
					mContext.getContentResolver(), "sport_total_distance");
			SlptLockScreenService.currentTodayDistance = Settings.Secure.getFloat(
					mContext.getContentResolver(), "sport_today_distance");
			Log.i("HmSlptLockScreen", "request todayDistance = " + currentTodayDistance
					+ " currentTotalDistance = " + currentTotalDistance);
			setSportValue(currentTodayDistance, currentTotalDistance);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			currentTodayDistance = LockScreenPreference.getTodaySportDistance(mContext);
			currentTotalDistance = LockScreenPreference.getTotalSportDistance(mContext);
			Log.i("HmSlptLockScreen", "request sport value error get preference todayDistance = "
					+ currentTodayDistance + " currentTotalDistance = " + currentTotalDistance);
		}
	}
}
