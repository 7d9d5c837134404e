/*
 * Builds a low-power sport-mode clock face for walking and hands it to the slpt clock service.
 * onCreate builds mSlptClock once: either WalkScreenLayout6 when six sport items are configured,
 * or linearLayout filled from the stored item order (or a default order) using digit images loaded
 * from assets. onStartCommand reads the clock period and binds SlptClockClient with callback. On
 * connection the callback enables mSlptClock and pushes period, sport mode, hour format and
 * measurement to the client. The callback relies on mContext and mSlptClock from onCreate and on
 * clockPeriod from onStartCommand, so both must run before the connection arrives.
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

/**
 * The WalkWatchService manages the display of SlptClock in sport mode.
 */
public class WalkWatchService extends Service {
    /**
     * Read from the "clockperiod" extra on each start, 0 when absent, and sent to the client only
     * once the service connects.
     */
    private int clockPeriod;
    /**
     * Set to the service itself in onCreate; the callback and onDestroy read it.
     */
    private Context mContext;
    private SlptClockClient mSlptClockClient = new SlptClockClient();
    /**
     * Root container that the create* methods append views to in order; it is the clock content
     * only in the non-six-item branch.
     */
    public SlptAbsoluteLayout linearLayout = new SlptAbsoluteLayout();
    private SlptClock mSlptClock;
    /**
     * Ten digit images indexed by digit for the system time; filled by init_num_mem, and left
     * empty in the six-item branch.
     */
    private byte[][] time_num = new byte[10][];
    /**
     * Ten digit images indexed by digit for sport values; filled by init_num_mem alongside
     * time_num.
     */
    private byte[][] value_num = new byte[10][]; 

    /**
     * Callback to receive client state change message.
     */
    SlptClockClient.Callback callback = new SlptClockClient.Callback() {

        // If tryEnableClock fails, nothing else is configured. Otherwise the period, sport mode
        // and hour format are set before enableSlpt, and the measurement is set after it.
        @Override
        public void onServiceConnected() {
            // Need to enable slpt clock after create SlptClockClient.
            if (!mSlptClockClient.tryEnableClock(mSlptClock)) {
                Log.i("WalkWatchService", "write slpt watch face error, unlock service");

            } else {
                // Set slpt clock period.
                mSlptClockClient.setClockPeriod(clockPeriod);
                Log.i("WalkWatchService", "set clock period " + clockPeriod + " success");
                mSlptClockClient.enableSportMode();
                Log.i("WalkWatchService", "enable clock format 24 " +
                        DateFormat.is24HourFormat(mContext));
                // The client takes 0x1 for 24-hour display and 0x0 for 12-hour, following the
                // system setting.
                if (DateFormat.is24HourFormat(mContext)) {
                    mSlptClockClient.setHourFormat(0x1);
                } else {
                    mSlptClockClient.setHourFormat(0x0);
                }

                mSlptClockClient.enableSlpt();
                mSlptClockClient.setMeasurement(Util.getMeasurement(mContext));
                Log.i("WalkWatchService", "enable slpt success");
            }
        }

        @Override
        public void onServiceDisconnected() {
            // Rebinding with the same callback makes a later reconnect run the full enable
            // sequence again; a failed rebind is only printed.
            Log.d("WalkWatchService", "slpt clock service has crashed");

            try {
                mSlptClockClient.bindService(mContext, "WalkWatchService", callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fixed header of background, system time and sport time with its title, then the built-in
     * walking order with item 2 skipped. Sport time takes slot 1, so other items start at position
     * 2 with no upper limit. For example, an order of {1, 2, 3} puts item 1 at position 2 and item
     * 3 at position 3.
     */
    private void createDefaultLayout(Context context) {
        linearLayout.add(SportListUtil.createBackGroudLayout(context));
        linearLayout.add(SportListUtil.createSystemTimeLayout(context, time_num));
        linearLayout.add(SportListUtil.createSportTimeLayout(context, value_num));
        linearLayout.add(SportListUtil.createSportTimeTitlLayout(context));
        int position = 2;
        for (int i = 0; i < SportListUtil.mWalkingInfoOrder.length; ++i) {
            // Item 2 is the sport time, which is already added above.
            if (2 == SportListUtil.mWalkingInfoOrder[i]) {
                continue;
            }
            createItemLayout(context, SportListUtil.mWalkingInfoOrder[i], position);
            position++;
        }
    }

    /**
     * Maps an item code to a value view plus a title view at the same position; enMode is passed
     * to every title view. Code 2 and unknown codes add nothing, though callers still advance
     * position, which leaves an empty slot.
     */
    private void createItemLayout(Context context, int order, int position) {
        boolean enMode = Util.needEnAssets();
        switch (order) {
            case 1:
                linearLayout.add(SportListUtil.createDistanceView(context, position, value_num));
                linearLayout
                        .add(SportListUtil.createDistanceTitleView(context, position, enMode));
                break;
            case 3:
                linearLayout.add(SportListUtil.createCalarieView(context, position, value_num));
                linearLayout.add(SportListUtil.createCalarieTitleView(context, position, enMode));
                break;
            case 4:
                linearLayout.add(SportListUtil.createHeartrateView(context, position, value_num));
                linearLayout
                        .add(SportListUtil.createHeartrateTitleView(context, position, enMode));
                break;
            case 5:
                linearLayout.add(SportListUtil.createSpeedView(context, position, value_num));
                linearLayout.add(SportListUtil.createSpeedTitleView(context, position, enMode));
                break;
            case 6:
                linearLayout.add(SportListUtil.createAvgSpeedView(context, position, value_num));
                linearLayout.add(SportListUtil
                        .createAvgSpeedTitleView(context, position, enMode));
                break;
            case 7:
                linearLayout.add(SportListUtil.createSportStepView(context, position, value_num));
                linearLayout.add(SportListUtil
                        .createSportStepTitleView(context, position, enMode));
                break;
            default:
                break;
        }

    }

    /**
     * A null parse result falls back to the default layout. mSlptClock is created only after every
     * view is added, so it wraps the finished layout.
     */
    private void createLayout(Context context) {
        String orderString = SportListUtil.getSportItemOrder(context, 2);
        int[] orders = SportListUtil.parseStringToOrder(orderString);
        if (orders == null) {
            createDefaultLayout(context);
        } else {
            createOrderLayout(context, orders);
        }

        mSlptClock = new SlptClock(linearLayout);
    }

    /**
     * Two passes put sport time (code 2) at position 1 when present, then the remaining codes in
     * their listed order. position < 5 limits the layout to slots 1 to 4. With {3, 2, 1, 4, 5},
     * sport time goes to 1, then 3, 1 and 4 go to 2, 3 and 4, and 5 is dropped. Without a 2, items
     * start at position 1.
     */
    private void createOrderLayout(Context context, int[] orders) {
        int position = 1;
        linearLayout.add(SportListUtil.createBackGroudLayout(context));
        linearLayout.add(SportListUtil.createSystemTimeLayout(context, time_num)); 
        for (int i = 0; i < orders.length && position < 5; i++) {
            if (orders[i] == 2) {
                linearLayout.add(SportListUtil.createSportTimeLayout(context, value_num));
                linearLayout.add(SportListUtil.createSportTimeTitlLayout(context));
                position++;
            }
        }
        for (int i = 0; i < orders.length && position < 5; i++) {
            if (2 == orders[i]) {
                continue;
            }
            Log.i("WalkWatchService", "add view " + orders[i] + " position " + position);
            createItemLayout(context, orders[i], position);
            position++;
        }

    }  
    
    /**
     * Must run before createLayout, because the layout builders receive these arrays. Index i
     * holds sport/num_i.png or sport/time_i.png.
     */
    private void init_num_mem()
    {
        for (int i = 0; i < 10; i++) {
            String name = String.format("sport/num_%d.png", i);
            value_num[i] = SimpleFile.readFileFromAssets(this, name);
        }
        
        for (int i = 0; i < 10; i++) {
            String name = String.format("sport/time_%d.png", i);
            time_num[i] = SimpleFile.readFileFromAssets(this, name);
        }
    }
    

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("WalkWatchService", "onCreate ---------------!");
        mContext = WalkWatchService.this;
        // The six-item layout builds its own clock, so the digit arrays and linearLayout stay
        // unused in that branch.
        if(SportListUtil.getSlptSportItemCount(mContext)==6)
        {
            mSlptClock = new WalkScreenLayout6(mContext);
        }
        else
        {
            init_num_mem();
            createLayout(mContext);
        }
        
    }

    /**
     * Disconnects from the slpt clock service.
     */
    @Override
    public void onDestroy() {
        Log.d("WalkWatchService", "onDestroy ---------------!");

        try {
            // Unbinding failures are printed and do not stop super.onDestroy.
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
            // A null intent makes getIntExtra throw; the catch swallows it and no bind happens on
            // that start. Every start binds again.
            clockPeriod = intent.getIntExtra("clockperiod", 0);
            mSlptClockClient.bindService(this, "WalkWatchService", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A restart after the process is killed gets this start's intent again, so the clock is bound.
        return START_REDELIVER_INTENT;
    }

}
