/*
 * Parcelable message that carries only the inherited type and id, written and read as two ints in
 * that fixed order.
 */
package com.solvodor.iwds.remotewakelock;

import android.os.Parcel;
import android.os.Parcelable;

class DeleteInfo extends BaseInfo implements Parcelable {
	protected DeleteInfo(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DeleteInfo> CREATOR = new Parcelable.Creator<DeleteInfo>() {

		@Override
		public DeleteInfo createFromParcel(Parcel source) {
			return new DeleteInfo(source);
		}

		@Override
		public DeleteInfo[] newArray(int size) {
			return new DeleteInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mId);
	}

	/**
	 * Must read in the same order that writeToParcel writes: type first, then id.
	 */
	public void readFromParcel(Parcel source) {
		mType = source.readInt();
		mId = source.readInt();
	}
}
