/*
 * Holds three sensor readings and moves them across a binder as a Parcelable. writeToParcel writes
 * them as int, int, float, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Any new field must be added at the same place on both sides.
 */
package com.normezo.watch.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest readings of the sensor hub, as IHmSensorHubService.getSensorDataInfo returns them.
 * The fields travel in declaration order.
 */
public class SensorDataInfo implements Parcelable {
    public int mFloorCount;
    public int mHeartRate;
    public float mSportCalories;

    /**
     * An empty instance with every reading at zero, for the service side to fill.
     */
    public SensorDataInfo() {
    }

    protected SensorDataInfo(Parcel in) {
        mFloorCount = in.readInt();
        mHeartRate = in.readInt();
        mSportCalories = in.readFloat();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFloorCount);
        dest.writeInt(mHeartRate);
        dest.writeFloat(mSportCalories);
    }

    /**
     * The Proxy calls this after reading a non-zero flag to rebuild the instance from the reply.
     */
    public static final Creator<SensorDataInfo> CREATOR = new Creator<SensorDataInfo>() {
        public SensorDataInfo createFromParcel(Parcel in) {
            return new SensorDataInfo(in);
        }

        public SensorDataInfo[] newArray(int size) {
            return new SensorDataInfo[size];
        }
    };
}
