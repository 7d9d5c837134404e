package com.normezo.watch.sensor;

/**
 * Stand-in for the watch's sensor hub system service "hm_sensor_hub_service": one hub per process
 * (getInstance) that counts today's floors and sport calories and keeps the latest heart rate
 * from the readings it is fed. On a device the system registers it with ServiceManager; under
 * Robolectric, ShadowServiceManager.addBinderService("hm_sensor_hub_service",
 * IHmSensorHubService.class, HmSensorHubService.getInstance()).
 */
public class HmSensorHubService extends IHmSensorHubService.Stub {
    private static final HmSensorHubService sInstance = new HmSensorHubService();
    private final SensorDataInfo mInfo = new SensorDataInfo();

    public static HmSensorHubService getInstance() {
        return sInstance;
    }

    /**
     * One reading: floors climbed and calories burnt since the last one, and the heart rate now.
     */
    public synchronized void onReading(int floorsClimbed, float calories, int heartRate) {
        mInfo.mFloorCount += floorsClimbed;
        mInfo.mSportCalories += calories;
        mInfo.mHeartRate = heartRate;
    }

    @Override
    public synchronized SensorDataInfo getSensorDataInfo() {
        SensorDataInfo copy = new SensorDataInfo();
        copy.mFloorCount = mInfo.mFloorCount;
        copy.mHeartRate = mInfo.mHeartRate;
        copy.mSportCalories = mInfo.mSportCalories;
        return copy;
    }
}
