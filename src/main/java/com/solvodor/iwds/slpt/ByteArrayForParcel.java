/*
 * Carries a byte array through a Parcel behind an int flag that marks whether an array is present,
 * so a null array stays null on the other side.
 */
package com.solvodor.iwds.slpt;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteArrayForParcel implements Parcelable {
    byte[] array = null;
    int length = 0;
    int offset = 0;

    public ByteArrayForParcel(Parcel p) {
        if (p.readInt() != 0) {
            array = p.createByteArray();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag only tells whether an array follows, so an empty array is read back too.
        dest.writeInt(array == null ? 0 : 1);
        
        if (array != null) {
            // Writes only the slice that starts at offset and spans length bytes; the reader gets
            // that slice back as a whole array of that size.
            dest.writeByteArray(array, offset, length);
        }
    }

    public static Parcelable.Creator<ByteArrayForParcel> CREATOR =
        new Parcelable.Creator<ByteArrayForParcel>() {
        public ByteArrayForParcel createFromParcel(Parcel source) {
            return new ByteArrayForParcel(source);
        }

        public ByteArrayForParcel[] newArray(int size) {
            return new ByteArrayForParcel[size];
        }
    };
}
