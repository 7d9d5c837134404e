/*
 * Runs as a started Android service that builds a low-power cross-country sport watch face and
 * hands it to the clock service through SlptClockClient. onCreate either takes the ready-made
 * CrossContryLayout6 or loads digit images and assembles a layout from a stored item order. If no
 * stored order parses, it uses the fixed default order in SportListUtil. onStartCommand then reads
 * the clock period from the intent and binds the client. The connection callback enables the clock
 * with mSlptClock and applies period, sport mode, hour format and measurement. Android runs
 * onCreate before onStartCommand, so mSlptClock is built before any bind can trigger the callback.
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

public class CrossContryWatchService extends Service {
    private SlptClockClient mSlptClockClient = new SlptClockClient();
    private Context mContext;
    private SlptClock mSlptClock;
    public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
    /**
     * Ten digit images each, indexed by the digit 0 to 9: time_num for the wall-clock digits,
     * value_num for every sport value; both are filled by init_num_mem.
     */
    private byte[][] time_num = new byte[10][];
    private byte[][] value_num = new byte[10][];
    /**
     * Taken from the start intent's clockperiod extra, 0 when the extra is absent, and passed to
     * setClockPeriod once connected.
     */
    int clockPeriod;

    /**
     * The first bind and every rebind share this callback, so each reconnection runs
     * onServiceConnected again and sends the full setup once more.
     */
    SlptClockClient.Callback callback = new SlptClockClient.Callback() {
        @Override
        public void onServiceConnected() {
            // If the clock cannot be enabled, none of the later settings are sent and only a log
            // line records it.
            if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
                Log.i("CCWatchService", "write slpt watch face error, unlock service");
            } else {
                mSlptClockClient.setClockPeriod(clockPeriod);
                Log.i("CCWatchService", "set clock period "+clockPeriod+" success");
                mSlptClockClient.enableSportMode();
                Log.i("CCWatchService", "enable clock format 24 " + DateFormat.is24HourFormat(mContext));
                // The hour format follows the system setting read at connect time: 1 when it is
                // 24-hour, 0 otherwise, so a later change is only picked up on the next
                // connection.
                if (DateFormat.is24HourFormat(mContext)) {
                    mSlptClockClient.setHourFormat(1);
                } else {
                    mSlptClockClient.setHourFormat(0);
                }
                mSlptClockClient.enableSlpt();
                mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));
                Log.i("CCWatchService", "enable slpt success");
            }
        }
		@Override
		public void onServiceDisconnected() {
            Log.d("CCWatchService", "slpt clock service has crashed");
			//reconnect
			try {
				// Binds again with the same callback; an exception is only printed, which leaves
				// the service unbound until the next start command binds it.
				mSlptClockClient.bindService(mContext, "CCWatchService", callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };

    /**
     * Used when no stored order parses. Background, wall-clock time and sport time with its title
     * are fixed. Every other key of mCrossingInfoOrder then fills positions from 2 upward, with no
     * cap on how many.
     */
    private void createDefaultLayout(Context context) {
        linearLayout.add(SportListUtil.createBackGroudLayout(context));
        linearLayout.add(SportListUtil.createSystemTimeLayout(context, time_num));
        linearLayout.add(SportListUtil.createSportTimeLayout(context, value_num));
        linearLayout.add(SportListUtil.createSportTimeTitlLayout(context));

        // Position 1 belongs to sport time, so the other items start at 2; for example an order of
        // {1, 2, 5} puts key 1 at 2 and key 5 at 3.
        int position = 2;
        for(int i=0; i<SportListUtil.mCrossingInfoOrder.length; i++) {
            // sport time is already laid out above
            if (2 == SportListUtil.mCrossingInfoOrder[i]) {
                continue;
            }

            createItemLayout(context, SportListUtil.mCrossingInfoOrder[i], position);

            position++;
        }
    }

    /**
     * Adds the value view and its title for one item key at the given slot; value views draw with
     * value_num, and titles use English assets when Util.needEnAssets says so. A key with no case
     * adds nothing, yet both callers still advance position, leaving that slot empty.
     */
    private void createItemLayout(Context context, int key, int position) {
        boolean haveEnAssets = Util.needEnAssets();
        switch(key) {
            case 1:
                linearLayout.add(SportListUtil.createDistanceView(context, position, value_num));
                linearLayout.add(SportListUtil.createDistanceTitleView(context, position, haveEnAssets));
                break;
            case 3:
                linearLayout.add(SportListUtil.createPaceView(context, position, value_num));
                linearLayout.add(SportListUtil.createPaceTitleView(context, position, haveEnAssets));
                break;
            case 4:
                linearLayout.add(SportListUtil.createAvgPaceView(context, position, value_num));
                linearLayout.add(SportListUtil.createAvgPaceTitleView(context, position, haveEnAssets));
                break;
            case 5:
                linearLayout.add(SportListUtil.createHeartrateView(context, position, value_num));
                linearLayout.add(SportListUtil.createHeartrateTitleView(context, position, haveEnAssets));
                break;
            case 6:
                linearLayout.add(SportListUtil.createCalarieView(context, position, value_num));
                linearLayout.add(SportListUtil.createCalarieTitleView(context, position, haveEnAssets));
                break;
            case 7:
                linearLayout.add(SportListUtil.createAltitudeView(context, position, value_num));
                linearLayout.add(SportListUtil.createAltitudeTitleView(context, position, haveEnAssets));
                break;
            case 8:
                linearLayout.add(SportListUtil.createAscendMeterView(context, position, value_num));
                linearLayout.add(SportListUtil.createAscendMeterTitleView(context, position, haveEnAssets));
                break;
            case 9:
                linearLayout.add(SportListUtil.createDescendMeterView(context, position, value_num));
                linearLayout.add(SportListUtil.createDescendMeterTitleView(context, position, haveEnAssets));
                break;
            case 10:
                linearLayout.add(SportListUtil.createVerticalSpeedView(context, position, value_num));
                linearLayout.add(SportListUtil.createVerticalSpeedTitleView(context, position, haveEnAssets));
                break;
            case 11:
                linearLayout.add(SportListUtil.createSpeedView(context, position, value_num));
                linearLayout.add(SportListUtil.createSpeedTitleView(context, position, haveEnAssets));
                break;
            case 12:
                linearLayout.add(SportListUtil.createAvgSpeedView(context, position, value_num));
                linearLayout.add(SportListUtil.createAvgSpeedTitleView(context, position, haveEnAssets));
                break;
            case 13:
                linearLayout.add(SportListUtil.createStepFreqView(context, position, value_num));
                linearLayout.add(SportListUtil.createStepFreqTitleView(context, position, haveEnAssets));
                break;
            case 14:
                linearLayout.add(SportListUtil.createAvgStepFreqView(context, position, value_num));
                linearLayout.add(SportListUtil.createAvgStepFreqTitleView(context, position, haveEnAssets));
                break;
        }
    }

    private void createLayout(Context context) {
        // The stored order string is read with argument 3 and parsed; a null parse result selects
        // the default layout.
        String config = SportListUtil.getSportItemOrder(context, 3);
        int[] order = SportListUtil.parseStringToOrder(config);
        if (order == null) {
            createDefaultLayout(context);
        } else {
            createOrderLayout(context, order);
        }

        // Created last, wrapping linearLayout after all its children have been added.
        mSlptClock = new SlptClock(linearLayout);
    }

    /**
     * Builds from a parsed order into at most four item slots, positions 1 to 4. Sport time, if
     * present anywhere in the order, takes the first slot, and the remaining keys follow in order
     * until position reaches 5. Example: {1, 2, 5, 6, 7} gives sport time at 1, key 1 at 2, key 5
     * at 3, key 6 at 4, and drops key 7.
     */
    private void createOrderLayout(Context context, int[] order) {
        linearLayout.add(SportListUtil.createBackGroudLayout(context));
        linearLayout.add(SportListUtil.createSystemTimeLayout(context, time_num));

        int position = 1;
        // sport time always takes the first slot if it is configured
        for (int i=0; i < order.length && position < 5; i++) {
            if (2 == order[i]) {
               linearLayout.add(SportListUtil.createSportTimeLayout(context, value_num));
               linearLayout.add(SportListUtil.createSportTimeTitlLayout(context));
               position++;
            }
        }

        for (int i=0; i < order.length && position < 5; i++) {
            // Key 2 was handled in the first pass, so it is skipped here to avoid adding sport
            // time twice.
            if (2 == order[i]) {
               continue;
            }
           
            Log.i("CCWatchService","add view "+order[i]+" position "+position);
            createItemLayout(context, order[i], position);
            position++;
        }
    }

    /**
     * Loads sport/num_0 to num_9 into value_num and sport/time_0 to time_9 into time_num, so index
     * i holds the picture for digit i. onCreate runs it before createLayout, so the builders
     * receive filled arrays.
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
        // Returns null because the service is driven only by start commands, not by binding.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("CCWatchService", "onCreate ---------------!");
        mContext = this;
        
        int sportItemCount = SportListUtil.getSlptSportItemCount(mContext);
        // A count of 6 uses the prebuilt CrossContryLayout6, and both the digit loading and the
        // stored order are skipped; any other count takes the configurable path.
        if ( sportItemCount == 6){
            mSlptClock = new CrossContryLayout6(mContext);
        } else {
            init_num_mem();
            createLayout(mContext);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("CCWatchService", "onDestroy ---------------!");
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
            // this intent again if the process is killed, so the period is read again on restart.
            clockPeriod = intent.getIntExtra("clockperiod", 0);
			mSlptClockClient.bindService(this, "CCWatchService", callback);
		}catch(Exception e){
			e.printStackTrace();
		}
        return START_REDELIVER_INTENT;
    }
}
