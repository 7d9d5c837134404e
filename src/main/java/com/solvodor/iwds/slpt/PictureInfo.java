/*
 * Parcelable description of a picture: its name, width, height and background color. The pixel
 * array mem is never parceled, so it is null after either constructor and has to be filled
 * locally.
 */
package com.solvodor.iwds.slpt;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureInfo implements Parcelable {
    public String pictureName;
    public int width;
    public int height;
    public int backgroundColor;

    public int[] mem;

    public PictureInfo(String pictureName, int width, int height, int backgroundColor) {
        this.pictureName = pictureName;
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.mem = null;
    }

    public PictureInfo(Parcel in) {
        // The field order here must match writeToParcel: name, width, height, background color.
        pictureName = in.readString();
        width = in.readInt();
        height = in.readInt();
        backgroundColor = in.readInt();
        mem = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pictureName);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(backgroundColor);
    }

    @Override
    public String toString() {
        // Leaves out the background color and the pixel data.
        return "[picture: " + pictureName + " " + width + " " + height + "]";
    }

    public static final Parcelable.Creator<PictureInfo> CREATOR =
            new Parcelable.Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
