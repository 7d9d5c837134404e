/*
 * Static getters and setters over the private SharedPreferences file sport_value, covering sport
 * distances, heart-rate values and a step target. Each setter writes through commit(), which saves
 * synchronously and returns a success flag that is ignored here. Getters return a fixed default
 * when a key has never been written.
 */
package com.normezo.watch.watchface.sportface;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenPreference {

    /**
     * Returns 0.0 when no today distance has been stored.
     */
    public static float getTodaySportDistance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        return sp.getFloat("today_sport_distance", 0.0f);
    }

    /**
     * Writes current_sport_distance and commits it before today_sport_distance is written, so the
     * two keys are saved by separate commits on the same editor.
     */
    public static void setTodaySportDistance(Context context, float distance) {
        SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        
        editor.putFloat("current_sport_distance", distance).commit();

        float today_distance = 0.0f;
        sp.getFloat("today_sport_distance", 0.0f);
        today_distance += distance;
        
        editor.putFloat("today_sport_distance", today_distance).commit();
    }
    
    /**
     * Returns 180 when no safe heart rate has been stored.
     */
    public static int getCurrentSafeHeartrate(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
    	return sp.getInt("current_safe_heartrate", 180);
    }
    
    public static void setCurrentSafeHeartrate(Context context, int safe_heartrate)
    {
    	SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        
        editor.putInt("current_safe_heartrate", safe_heartrate).commit();
    }
    
    /**
     * The int is stored with putFloat, so current_heartrate holds a float and must be read with
     * getFloat. Calling getInt on that key throws ClassCastException.
     */
    public static void setCurrentHeartrate(Context context,int heartrate)
    {
    	SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("current_heartrate", heartrate).commit();
    }
    
    /**
     * Returns 8000 steps when no target has been set.
     */
    public static int getTargetStept(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        return sp.getInt("target_step", 8000);
    }
    
    public static void setTargetStept(Context context, int target_step)
    {
    	SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("target_step", target_step).commit();
    }
    
    /**
     * Returns 0.0 when unset. setTotalSportDistance replaces the stored value rather than adding
     * to it.
     */
    public static float getTotalSportDistance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        return sp.getFloat("total_sport_distance", 0.0f);
    }

    public static void setTotalSportDistance(Context context, float distance) {
        SharedPreferences sp = context.getSharedPreferences("sport_value",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("total_sport_distance", distance).commit();
    }
}
