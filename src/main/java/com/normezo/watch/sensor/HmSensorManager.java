/*
 * Loads the sensor-hub native library from a fixed system path when the class initializes, and
 * defines the HealthSensorHistory holder, whose id defaults to -1.
 */
package com.normezo.watch.sensor;

public class HmSensorManager {
    static {
        System.load("/system/lib/libsensorhub.so");
    }

    public static HmSensorManager _instance = null;

    public static class HealthSensorHistory {
        public int id = -1;
        public byte[] data;

        public HealthSensorHistory() {
        }

        public HealthSensorHistory(int id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }
}
