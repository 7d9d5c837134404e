/*
 * Gives one process-wide instance that binds to the health app's history-data service when it is
 * created. It reads activity figures from three sources: a lazily created HmSensorHubConfigManager
 * (floors, heart rate, calories), secure settings (distances) and a heart-rate content provider.
 * The connection callbacks set and clear the shared service fields. The static isSupportDataType
 * and getLastHeartRato need no instance.
 */
package com.normezo.watch.watchface.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import com.normezo.watch.health.IHealthDataService;
import com.normezo.watch.sensor.HmSensorHubConfigManager;

public class SingletonWrapper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SingletonWrapper INSTANCE = null;
    public static final Uri CONTENT_HEART_URI = Uri.parse("content://com.normezo.watch.health.heartdata");


    private final Context mContext;
    private final ServiceBinder mServiceBinder;
    /**
     * Set by ServiceBinder on connection; it stays null until then and after a disconnect.
     */
    private IHealthDataService mHealthDataService = null;   
    /**
     * Holds bindService's result; false if the bind was refused, and cleared on disconnect.
     */
    private boolean mHealthDataServiceBound = false;   
    /**
     * Created by whichever sensor getter runs first, then reused by all three.
     */
    private HmSensorHubConfigManager mSensorHubConfigManager = null; 
    
    /**
     * Accepts 1 to 12 inclusive; for example, 12 passes while 0 and 13 fail.
     */
    public final static boolean isSupportDataType(int type) {   
        return 0 < type && type <= 12;   
    }   
   
       
    private SingletonWrapper(final Context context) {   
        // Keeping the application context stops the singleton from holding the caller's
        // shorter-lived context.
        mContext = context.getApplicationContext();   
        mServiceBinder = new ServiceBinder();   
        bindService();   
    }   
       
    private void bindService() {   
        // setPackage makes the intent explicit, which Android requires for bindService.
        Intent healthService = new Intent("com.normezo.watch.health.READ_HISTORY_DATA");   
        healthService.setPackage("com.normezo.watch.health");   
        mHealthDataServiceBound = mContext.bindService(healthService, mServiceBinder, 
                Context.BIND_AUTO_CREATE);   
    }   
    
       
    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static SingletonWrapper getInstance(final Context context) {   
        if (INSTANCE == null) {   
            synchronized (SingletonWrapper.class) {   
                if (INSTANCE == null) {   
                    INSTANCE = new SingletonWrapper(context);   
                }   
            }   
        }   
        return INSTANCE;   
    }      
    
       
    /**
     * Sorting by utc_time descending with LIMIT 1 asks for the newest row. A heart_rate in [0,
     * 300) is returned, for example 72. Anything else, such as 300 or -1, falls through to 0. Any
     * exception, including a missing column, also yields 0.
     */
    public static int getLastHeartRato(final Context context){   
        // The cursor is closed on every path.
        try (Cursor cursor = context.getContentResolver().query(CONTENT_HEART_URI
                    , null, null, null, "utc_time DESC LIMIT 1")) {
            int nResult = 0;   
            if(cursor!=null){   
                while(cursor.moveToNext()){   
                    nResult = cursor.getInt(cursor.getColumnIndex("heart_rate"));  
                    if(nResult<300 && nResult >=0){   
                        return nResult;   
                    }   
                }   
            }   
        }catch(Exception e){   
               
        }   
        return 0;    
    }   
       
    private class ServiceBinder implements ServiceConnection{   
           
        @Override   
        public void onServiceConnected(ComponentName name, IBinder service) {   
            mHealthDataService = IHealthDataService.Stub.asInterface(service);   
        }   

        @Override   
        public void onServiceDisconnected(ComponentName name) {   
            mHealthDataService = null;   
            mHealthDataServiceBound = false;   
        }   
    }   
    
    
    public int getFloorCount(){
       if(mSensorHubConfigManager == null){
           mSensorHubConfigManager = new HmSensorHubConfigManager(mContext);

       }   
       return mSensorHubConfigManager.getFloorCount();   
       
     }   
    public int getHeartRato() {
        if (mSensorHubConfigManager == null) {
            mSensorHubConfigManager = new HmSensorHubConfigManager(mContext);
        }
        return mSensorHubConfigManager.getHeartRate();
    }
    
    public float getSportCalories() {
        if (mSensorHubConfigManager == null) {
            mSensorHubConfigManager = new HmSensorHubConfigManager(mContext);
        }
        return mSensorHubConfigManager.getSportCalories();
    }
    
    /**
     * Missing or non-numeric settings yield 0; for example, "1234.5" parses to 1234.5.
     */
    public double  getTodayDistance(){
        double distance = 0;
        String  value = Settings.Secure.getString(mContext.getContentResolver(), "sport_today_distance");
        if (value != null) {
            try {
                distance = Double.parseDouble(value);
            } catch (NumberFormatException e) {

            }
        }
        return distance;
    }
    
    /**
     * Same parsing as getTodayDistance, applied to the running total setting.
     */
    public double  getTotalDistance(){
        double distance = 0;
        String  value = Settings.Secure.getString(mContext.getContentResolver(), "sport_total_distance");
        if (value != null) {
            try {
                distance = Double.parseDouble(value);
            } catch (NumberFormatException e) {

            }
        }
        return distance;
    }

}
