/*
 * Runs as a started Android service that builds a low-power sport watch face and hands it to the
 * clock client. onCreate picks the face: with a sport item count of 6 it uses SportScreenLayout6;
 * otherwise it loads the digit images and builds an absolute layout, either from a saved item
 * order or from SportListUtil's default order. onStartCommand stores the requested clock period
 * and binds the client. The callback then enables the face and pushes the period, sport mode, hour
 * format and measurement. Android calls onCreate before onStartCommand, so mSlptClock is already
 * assigned when the connection callback reads it.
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

public class SportWatchService extends Service {

    /**
     * Serves both as the log tag and as the name passed to bindService.
     */
    private final String TAG = "slptSportSview";

    private SlptClock mSlptClock;

    private SlptClockClient mSlptClockClient = new SlptClockClient();

    /**
     * Set from the clockperiod extra in onStartCommand and read later in onServiceConnected; it is
     * 0 when the extra is missing.
     */
    private int clockPeriod;

    public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();

    /**
     * Digit images for the wall-clock time, where entry i holds the picture for digit i; filled by
     * init_num_mem.
     */
    private byte[][] time_num = new byte[10][];

    /**
     * Digit images shared by all sport value views, where entry i holds the picture for digit i;
     * filled by init_num_mem.
     */
    private byte[][] value_num = new byte[10][];

    private Context mContext;

    /**
     * Fallback used when no saved order parses. The background, system time and sport time come
     * first, then every other code from SportListUtil.mRunningInfoOrder in listed order. Slots
     * start at 2 because the sport time occupies slot 1; for example, an order {1, 2, 3} places 1
     * at slot 2 and 3 at slot 3.
     */
    private void createDefaultLayout(Context mContext) {
        linearLayout.add(SportListUtil.createBackGroudLayout(mContext));

        linearLayout.add(SportListUtil.createSystemTimeLayout(mContext,time_num));

        linearLayout.add(SportListUtil.createSportTimeLayout(mContext,value_num));

        linearLayout.add(SportListUtil.createSportTimeTitlLayout(mContext));

        int cnt = 0;

        // item 2 (sport time) is already placed above
        for (int i = 0; i < SportListUtil.mRunningInfoOrder.length; i++){
            if (2 != SportListUtil.mRunningInfoOrder[i]){
                createItemLayout(mContext,SportListUtil.mRunningInfoOrder[i],2+cnt);
                cnt++;
            }
        }
    }

    /**
     * Adds a value view and its title view for one item code at the given slot. Codes 1 and 3 to 9
     * each have a case; 2 and any other code fall to default and add nothing. needEn is looked up
     * once here and passed to every title builder.
     */
    private void createItemLayout(Context mContext,int value, int index){
        boolean needEn = Util.needEnAssets();
        switch (value){
            case 1:
                linearLayout.add(SportListUtil.createDistanceView(mContext,index,value_num));
                linearLayout.add(SportListUtil.createDistanceTitleView(mContext,index,needEn));
                break;
            case 3:
                linearLayout.add(SportListUtil.createPaceView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createPaceTitleView(mContext, index, needEn));
                break;
            case 4:
                linearLayout.add(SportListUtil.createHeartrateView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createHeartrateTitleView(mContext, index, needEn));
                break;
            case 5:
                linearLayout.add(SportListUtil.createCalarieView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createCalarieTitleView(mContext, index, needEn));
                break;
            case 6:
                linearLayout.add(SportListUtil.createSpeedView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createSpeedTitleView(mContext, index, needEn));
                break;
            case 7:
                linearLayout.add(SportListUtil.createStepFreqView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createStepFreqTitleView(mContext, index, needEn));
                break;
            case 8:
                linearLayout.add(SportListUtil.createAvgPaceView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createAvgPaceTitleView(mContext, index, needEn));
                break;
            case 9:
                linearLayout.add(SportListUtil.createAvgSpeedView(mContext, index, value_num));
                linearLayout.add(SportListUtil.createAvgSpeedTitleView(mContext, index, needEn));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored order under key 1 and falls back to the default layout when parsing yields
     * null. The SlptClock is built only after the layout is filled, so it wraps the finished tree.
     */
    private void createLayout(Context mContext) {
        String orderString = SportListUtil.getSportItemOrder(mContext, 1);
        int[] order = SportListUtil.parseStringToOrder(orderString);
        if (null == order){
            createDefaultLayout(mContext);
        } else {
            createOrderLayout(mContext,order);
        }
        mSlptClock  = new SlptClock(linearLayout);
    }

    /**
     * Builds at most four item slots below the system time. The first loop places the sport time
     * if code 2 appears, which moves addCount from 1 to 2. The second loop adds the remaining
     * codes from slot addCount onward and stops once addCount reaches 5. Example: order {3, 2, 1,
     * 4, 5} gives the sport time, then 3 at slot 2, 1 at slot 3 and 4 at slot 4; 5 is not added. A
     * code with no case in createItemLayout adds nothing but still advances addCount.
     */
    private void createOrderLayout(Context mContext,int[] order){
        linearLayout.add(SportListUtil.createBackGroudLayout(mContext));

        linearLayout.add(SportListUtil.createSystemTimeLayout(mContext,time_num));

        int addCount = 1;

        for (int i = 0; i < order.length && addCount < 5; i++){

            if (order[i] == 2){
                linearLayout.add(SportListUtil.createSportTimeLayout(mContext,value_num));

                linearLayout.add(SportListUtil.createSportTimeTitlLayout(mContext));
                addCount++;
            }
        }

        for (int i = 0; i < order.length && addCount < 5; i++){
            if (2 != order[i]){
                Log.i(TAG,"add view " + order[i] + " position " + addCount);
                createItemLayout(mContext,order[i],addCount);
                addCount++;
            }

        }

    }

    /**
     * Reads sport/num_i.png and sport/time_i.png for i from 0 to 9. onCreate calls this before
     * createLayout, so the arrays already hold the images when the view builders receive them.
     */
    private void init_num_mem() {
        for (int i = 0; i < 10; i++) {
            String filename1 = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(this, filename1);
        }

        for (int i = 0; i < 10; i++) {
            String filename1 = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(this, filename1);
        }
    }

    public SportWatchService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate ---------------!");
        this.mContext = this;
        int sportItemCount = SportListUtil.getSlptSportItemCount(mContext);
        // A count of 6 selects SportScreenLayout6, and init_num_mem and createLayout are not run
        // here in that case.
        if (sportItemCount == 6) {
            mSlptClock = new SportScreenLayout6(this.mContext);
        } else {
            init_num_mem();
            createLayout(this.mContext);
        }
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy ---------------!");
        // Unbind failures are only printed, so super.onDestroy still runs.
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
        try {
            // A missing extra yields period 0. A null intent throws here; the exception is caught,
            // and the client stays unbound.
            clockPeriod = intent.getIntExtra("clockperiod", 0);
            mSlptClockClient.bindService(this, TAG, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A restart after the process is killed gets this start's intent again, so the clock is bound.
        return START_REDELIVER_INTENT;
    }

    SlptClockClient.Callback callback = new SlptClockClient.Callback() {

        @Override
        public void onServiceConnected() {
            // tryEnableClock hands the built face to the client; the remaining settings are sent
            // only if it succeeds.
            if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
                Log.i(TAG, "write slpt watch face error, unlock service");
            } else {

                mSlptClockClient.setClockPeriod(clockPeriod);
                Log.i(TAG, "set clock period " + clockPeriod + " success");
                mSlptClockClient.enableSportMode();
                Log.i(TAG, "enable clock format 24 " + DateFormat.is24HourFormat(mContext));

                // Sends hour format 1 when the system uses 24-hour time and 0 otherwise.
                if (DateFormat.is24HourFormat(mContext))
                    mSlptClockClient.setHourFormat(1);
                else {
                    mSlptClockClient.setHourFormat(0);
                }

                mSlptClockClient.enableSlpt();

                mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));

                Log.i(TAG, "enable slpt success");
            }
        }

        @Override
        public void onServiceDisconnected() {

            Log.d(TAG, "slpt clock service has crashed");
            try {
                // Rebinds with the same callback, so a reconnect runs onServiceConnected again and
                // enables the face anew.
                mSlptClockClient.bindService(mContext, TAG, callback);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };
}
