/*
 * Parcelable pair of a config type and a position, so a selection can be written to and rebuilt
 * from a Parcel.
 */
package com.normezo.watch.watchface.custom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigInfo implements Parcelable {
    public int configType;
    public int position;

    /**
     * Position defaults to 0.
     */
    public ConfigInfo(int configType) {
        this(configType, 0);
    }

    public ConfigInfo(int configType, int position) {
        this.configType = configType;
        this.position = position;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, configType then position; changing
     * one order without the other swaps the two values.
     */
    protected ConfigInfo(Parcel in) {
        configType = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

    public int getConfigType() {
        return this.configType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(configType);
        dest.writeInt(position);
    }
}
