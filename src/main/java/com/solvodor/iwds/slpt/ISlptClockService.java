/*
 * Defines a Binder IPC contract for a clock service. It has three parts: the interface methods, a
 * Stub that a server subclasses to receive calls, and a Proxy that clients use to send them. A
 * client turns an IBinder into an ISlptClockService with Stub.asInterface. That returns the local
 * object when the binder lives in the same process and otherwise wraps it in a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel and sends them under a
 * transaction code; Stub.onTransact checks the token, reads the same fields in the same order,
 * calls the server's implementation and writes the reply. The descriptor, the transaction codes
 * and the field order of each call form a wire format that both sides must share exactly.
 */
package com.solvodor.iwds.slpt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISlptClockService extends IInterface {
	/**
	 * Base class for the server side. Because it is a Binder it can be handed to clients, and
	 * because it implements the interface a subclass only has to supply the method bodies.
	 * onTransact turns incoming parcels back into those method calls.
	 */
	public abstract static class Stub extends Binder implements
			ISlptClockService {
		/**
		 * Interface token. Every proxy call writes it first and every handled code checks it with
		 * enforceInterface. It is also the key passed to queryLocalInterface. Changing it on only
		 * one side makes every call fail the token check.
		 */
		private static final String DESCRIPTOR = "com.solvodor.iwds.slpt.ISlptClockService";
		/**
		 * Transaction codes, one per remote method, starting at 1 (the value of
		 * IBinder.FIRST_CALL_TRANSACTION). Client and server must be built with identical numbers.
		 * If a code is renumbered on one side only, calls are dispatched to a different method,
		 * and that method reads the arguments with the wrong types.
		 */
		static final int TRANSACTION_ISALIVE = 1;
		static final int TRANSACTION_ENABLESLPT = 2;
		static final int TRANSACTION_DISABLESLPT = 3;
		static final int TRANSACTION_SLPTISENABLED = 4;
		static final int TRANSACTION_SETCLOCKPERIOD = 5;
		static final int TRANSACTION_SETTARGETSPORTSTEP = 6;
		static final int TRANSACTION_SETTODAYDISTANCE = 7;
		static final int TRANSACTION_SETTOTALDISTANCE = 8;
		static final int TRANSACTION_SETLASTHEARTRATE = 9;
		static final int TRANSACTION_SETSAFEHEARTRATE = 10;
		static final int TRANSACTION_SETMEASUREMENT = 11;
		static final int TRANSACTION_SETHOURFORMAT = 12;
		static final int TRANSACTION_SETSPORTSTOPTIME = 13;
		static final int TRANSACTION_SETLONGUPKEYSTATUS = 14;
		static final int TRANSACTION_SETWAKEUPVIBRATORSTATUS = 15;
		static final int TRANSACTION_ENABLESPORTMODE = 16;
		static final int TRANSACTION_DISABLESPORTMODE = 17;
		static final int TRANSACTION_ENABLELOWBATTERY = 18;
		static final int TRANSACTION_DISABLELOWBATTERY = 19;
		static final int TRANSACTION_REGISTERCALLBACK = 20;
		static final int TRANSACTION_UNREGISTERCALLBACK = 21;
		static final int TRANSACTION_LOCKSERVICE = 22;
		static final int TRANSACTION_CLEARALLCLOCK = 23;
		static final int TRANSACTION_SELECTCLOCKINDEX = 24;
		static final int TRANSACTION_WRITESVIEW = 25;
		static final int TRANSACTION_CLEARPICTUREGROUP = 26;
		static final int TRANSACTION_WRITEPICTUREGROUP = 27;
		static final int TRANSACTION_WRITEPICTURERLE = 28;
		static final int TRANSACTION_WRITEPREDRAWEDPICTURE = 29;
		static final int TRANSACTION_UNLOCKSERVICE = 30;

		private static class Proxy implements ISlptClockService {
			/**
			 * Binder of the remote Stub that every transact call goes to. It is set once in the
			 * constructor.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			/**
			 * Returns the wrapped remote binder rather than a new one, so passing this proxy on to
			 * another process refers to the same server object.
			 */
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Carries no arguments and no result, so it serves as a bare round trip. Flag 0 makes
			 * transact synchronous: the caller blocks until the server has run the method and
			 * replied.
			 */
			public void isAlive() throws RemoteException {
				// Both parcels come from the Parcel pool. They are returned in the finally block,
				// which also runs when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_ISALIVE,
							_data, _reply, 0);
					// Reads the exception marker the server wrote with writeNoException. If the
					// server reported an exception instead, this rethrows it in the caller's
					// thread.
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void enableSlpt() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_ENABLESLPT,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void disableSlpt() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_DISABLESLPT,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The server sends the boolean as an int. For example, the server's true is written as
			 * 1, and 0 != 1 gives true here. The initial false is never returned on failure,
			 * because any exception propagates out past the finally block.
			 */
			public boolean slptIsEnabled() throws RemoteException {
				boolean result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SLPTISENABLED,
							_data, _reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			/**
			 * Writes one int after the token. The server reads it back with readInt at the same
			 * position, so the order is part of the protocol.
			 */
			public void setClockPeriod(int period) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(period);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETCLOCKPERIOD,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same single-int layout as setClockPeriod, sent under its own transaction code.
			 */
			public void setTargetSportStep(int step) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(step);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETTARGETSPORTSTEP,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Parcels carry no type tags. This writeFloat must be matched by readFloat on the
			 * server; reading the value as an int would give its raw bits instead of the number.
			 */
			public void setTodayDistance(float distance)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeFloat(distance);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETTODAYDISTANCE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setTotalDistance(float distance)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeFloat(distance);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETTOTALDISTANCE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * One int payload. The server reads it with readInt and passes it on unchanged,
			 * without any range check in this code.
			 */
			public void setLastHeartrate(int heartrate)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(heartrate);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETLASTHEARTRATE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setSafeHeartrate(int heartrate)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(heartrate);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETSAFEHEARTRATE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setMeasurement(int measurement)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(measurement);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETMEASUREMENT,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setHourFormat(int format) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(format);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETHOURFORMAT,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends a 64-bit long, which the server reads back with readLong.
			 */
			public void setSportStopTime(long stoptime)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeLong(stoptime);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETSPORTSTOPTIME,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setLongUpKeyStatus(int up_key_status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(up_key_status);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETLONGUPKEYSTATUS,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setWakeUpVibratorStatus(int vibrator_status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeInt(vibrator_status);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_SETWAKEUPVIBRATORSTATUS,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Like isAlive, this has no payload: only the token and the transaction code identify
			 * the request.
			 */
			public void enableSportMode() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_ENABLESPORTMODE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void disableSportMode() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_DISABLESPORTMODE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void enableLowBattery() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_ENABLELOWBATTERY,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void disableLowBattery() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_DISABLELOWBATTERY,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Writes the name first and then the callback's binder. On the server,
			 * ISlptClockServiceCallback.Stub.asInterface turns that binder back into a callback
			 * object. The boolean result comes back as an int, like slptIsEnabled.
			 */
			public boolean registerCallback(String name, ISlptClockServiceCallback callback)
					throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					// A null callback is sent as a null binder rather than calling asBinder on
					// null.
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					mRemote.transact(TRANSACTION_REGISTERCALLBACK, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same layout as registerCallback, with the unregister code, so the server gets the
			 * same name and binder it can match against.
			 */
			public boolean unregisterCallback(String name, ISlptClockServiceCallback callback)
					throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					mRemote.transact(TRANSACTION_UNREGISTERCALLBACK, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends only the name string and decodes the int reply as a boolean.
			 */
			public boolean lockService(String name)
					throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					mRemote.transact(TRANSACTION_LOCKSERVICE, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			/**
			 * Returns nothing, but it still calls readException, so a failure on the server side
			 * surfaces here as an exception.
			 */
			public void clearAllClock(String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					mRemote.transact(TRANSACTION_CLEARALLCLOCK, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Writes the name and then the index. The server reads them in that order as
			 * readString and then readInt.
			 */
			public void selectClockIndex(String name, int idx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeInt(idx);
					mRemote.transact(TRANSACTION_SELECTCLOCKINDEX, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * writeByteArray writes a length prefix and then the bytes. A null array is written as
			 * length -1, and the server's createByteArray returns null for it.
			 */
			public void writeSview(String name, byte[] sview)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeByteArray(sview);
					mRemote.transact(TRANSACTION_WRITESVIEW, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void clearPictureGroup(String name)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					mRemote.transact(TRANSACTION_CLEARPICTUREGROUP, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Sends two strings in a fixed order, name then group_name. The server reads them back
			 * in the same order.
			 */
			public void writePictureGroup(String name, String group_name)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeString(group_name);
					mRemote.transact(TRANSACTION_WRITEPICTUREGROUP, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Layout after the token: the group name, then the PictureInfo array written with
			 * flags 0, then the int array. The server rebuilds the array through
			 * PictureInfo.CREATOR. A null array on either side arrives as null.
			 */
			public void writePictureRle(String group_name, PictureInfo[] info_array, int[] ani_array)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(group_name);
					_data.writeTypedArray(info_array, 0);
					_data.writeIntArray(ani_array);
					mRemote.transact(TRANSACTION_WRITEPICTURERLE, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
					
			/**
			 * The parcelable is preceded by a presence marker, so a null info can be sent. For
			 * example, a null info writes only 0, and the server sees 0 and passes null; a
			 * non-null info writes 1 followed by its own fields.
			 */
			public void writePreDrawedPicture(String name, PreDrawedPictureInfo info) 
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					// The marker has to come before writeToParcel, because the server reads it
					// first to decide whether a PreDrawedPictureInfo follows.
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(
							ISlptClockService.Stub.TRANSACTION_WRITEPREDRAWEDPICTURE,
							_data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Sends the name and maps any non-zero reply int to true, the same decoding as
			 * lockService.
			 */
			public boolean unlockService(String name) throws RemoteException
			{
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data
							.writeInterfaceToken(ISlptClockService.Stub.DESCRIPTOR);
					_data.writeString(name);
					this.mRemote.transact(TRANSACTION_UNLOCKSERVICE, _data, _reply, 0);
					_reply.readException();
					if (0 != _reply.readInt())
						_result = true;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Returns null for a null binder. When the binder belongs to this process,
		 * queryLocalInterface returns the server object itself, and calls then run directly
		 * without parceling. Otherwise the binder is wrapped in a new Proxy.
		 */
		public static ISlptClockService asInterface(IBinder binder) {
			ISlptClockService result;
			if (null == binder) {
				result = null;
			} else {
				IInterface iin = binder
						.queryLocalInterface(ISlptClockService.Stub.DESCRIPTOR);
				// The instanceof test makes a local interface of some other type registered under
				// the descriptor fall back to a Proxy instead of causing a ClassCastException.
				if ((null == iin)
						|| (!(iin instanceof ISlptClockService)))
					result = new ISlptClockService.Stub.Proxy(binder);
				else {
					result = (ISlptClockService) iin;
				}
			}
			return result;
		}

		/**
		 * Dispatches on the transaction code. Every code handled here returns true. Any other code
		 * is passed to Binder.onTransact, and that result is returned as is.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean 	result = true;
			
			switch (code) {
			// In a Java switch the position of default does not matter; it still runs only when no
			// case label matches.
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
			// Answers the platform's interface-name query with the descriptor. This case skips
			// enforceInterface because the request carries no token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case TRANSACTION_ISALIVE:
				// enforceInterface throws SecurityException when the caller's token differs from
				// DESCRIPTOR, so a mismatched client never reaches the method.
				data.enforceInterface(DESCRIPTOR);
				this.isAlive();
				// Written only after the method returns normally. This is the marker that the
				// proxy's readException consumes.
				reply.writeNoException();
				break;
			case TRANSACTION_ENABLESLPT:
				data.enforceInterface(DESCRIPTOR);
				this.enableSlpt();
				reply.writeNoException();
				break;
			case TRANSACTION_DISABLESLPT:
				data.enforceInterface(DESCRIPTOR);
				this.disableSlpt();
				reply.writeNoException();
				break;
			case TRANSACTION_SLPTISENABLED: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.slptIsEnabled();
				reply.writeNoException();
				// The boolean is encoded as 1 or 0 to match the proxy's 0 != readInt() test.
				reply.writeInt(_result ? 1 : 0);
				break;
			}

			case TRANSACTION_REGISTERCALLBACK: {
				data.enforceInterface(DESCRIPTOR);
				String	name = data.readString();
				// The binder read here is the one the proxy wrote with writeStrongBinder;
				// asInterface wraps it so the server can call back into the client.
				ISlptClockServiceCallback _callback = ISlptClockServiceCallback.Stub
						.asInterface(data.readStrongBinder());
				boolean _result = this.registerCallback(name, _callback);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				break;
			}

			case TRANSACTION_UNREGISTERCALLBACK: {
				data.enforceInterface(DESCRIPTOR);
				String 	name = data.readString();
				ISlptClockServiceCallback _callback = ISlptClockServiceCallback.Stub
						.asInterface(data.readStrongBinder());
				boolean _result = this.unregisterCallback(name, _callback);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				break;
			}

			case TRANSACTION_LOCKSERVICE: {
				data.enforceInterface(DESCRIPTOR);
				String	name = data.readString();
				boolean	_result = lockService(name);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				break;
			}
			
			case TRANSACTION_CLEARALLCLOCK: {
				data.enforceInterface(DESCRIPTOR);
				String	name = data.readString();
				this.clearAllClock(name);
				reply.writeNoException();
				break;
			}
			
			case TRANSACTION_SELECTCLOCKINDEX: {
				data.enforceInterface(DESCRIPTOR);
				String	name = data.readString();
				int		idx = data.readInt();
				this.selectClockIndex(name, idx);
				reply.writeNoException();
				break;
			}
			
			case TRANSACTION_WRITESVIEW: {
				data.enforceInterface(DESCRIPTOR);
				String 	name = data.readString();
				// createByteArray allocates a new array from the length prefix written by the
				// proxy's writeByteArray.
				byte	sview[] = data.createByteArray();
				this.writeSview(name, sview);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_CLEARPICTUREGROUP: {
				data.enforceInterface(DESCRIPTOR);
				String 	name = data.readString();
				this.clearPictureGroup(name);
				reply.writeNoException();
				break;
			}
			
			case TRANSACTION_WRITEPICTUREGROUP: {
				data.enforceInterface(DESCRIPTOR);
				String 	name = data.readString();
				String	group_name = data.readString();
				this.writePictureGroup(name, group_name);
				reply.writeNoException();
				break;
			}
			
			case TRANSACTION_WRITEPICTURERLE: {
				data.enforceInterface(DESCRIPTOR);
				String	 		group_name = data.readString();
				// The CREATOR rebuilds each element in the order writeTypedArray wrote them. The
				// int array follows it, so these two reads cannot be swapped.
				PictureInfo[]	info_list = data.createTypedArray(PictureInfo.CREATOR);
				int			ani_list[] = data.createIntArray();
				writePictureRle(group_name, info_list, ani_list);
				reply.writeNoException();
				break;
			}
			
			case TRANSACTION_WRITEPREDRAWEDPICTURE: {
				data.enforceInterface(DESCRIPTOR);
				String 		name = data.readString();
				PreDrawedPictureInfo info;
				// Reads the presence marker first: 0 means the proxy sent a null info, and any
				// other value means a PreDrawedPictureInfo follows in the parcel.
				if (data.readInt() != 0)
					info = PreDrawedPictureInfo.CREATOR.createFromParcel(data);
				else
					info = null;
				this.writePreDrawedPicture(name, info);
				reply.writeNoException();
				break;
			}
			
			// Each setter case reads exactly one value of the type its proxy method wrote and
			// forwards it unchanged.
			case TRANSACTION_SETCLOCKPERIOD: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setClockPeriod(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETTARGETSPORTSTEP: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setTargetSportStep(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETTODAYDISTANCE: {
				data.enforceInterface(DESCRIPTOR);
				float _arg0 = data.readFloat();
				this.setTodayDistance(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETTOTALDISTANCE: {
				data.enforceInterface(DESCRIPTOR);
				float _arg0 = data.readFloat();
				this.setTotalDistance(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETLASTHEARTRATE: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setLastHeartrate(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETSAFEHEARTRATE: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setSafeHeartrate(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETMEASUREMENT: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setMeasurement(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETHOURFORMAT: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setHourFormat(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETSPORTSTOPTIME: {
				data.enforceInterface(DESCRIPTOR);
				// Uses readLong, matching the proxy's writeLong; a readInt here would leave the
				// data misaligned.
				long _arg0 = data.readLong();
				this.setSportStopTime(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETLONGUPKEYSTATUS: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setLongUpKeyStatus(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_SETWAKEUPVIBRATORSTATUS: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setWakeUpVibratorStatus(_arg0);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_ENABLESPORTMODE: {
				data.enforceInterface(DESCRIPTOR);
				this.enableSportMode();
				reply.writeNoException();
				break;
			}

			case TRANSACTION_DISABLESPORTMODE: {
				data.enforceInterface(DESCRIPTOR);
				this.disableSportMode();
				reply.writeNoException();
				break;
			}

			case TRANSACTION_ENABLELOWBATTERY: {
				data.enforceInterface(DESCRIPTOR);
				this.enableLowBattery();
				reply.writeNoException();
				break;
			}

			case TRANSACTION_DISABLELOWBATTERY: {
				data.enforceInterface(DESCRIPTOR);
				this.disableLowBattery();
				reply.writeNoException();
				break;
			}
			
			// Unlike the other argument-reading cases, this one has no braces, so its locals share
			// the scope of the whole switch. The other cases keep their _result inside blocks, so
			// the names do not clash.
			case TRANSACTION_UNLOCKSERVICE:
				data.enforceInterface(DESCRIPTOR);
				String str = data.readString();
				boolean _result = this.unlockService(str);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				break;
			}
			
			// This is false only when Binder.onTransact reported an unhandled code for the default
			// branch.
			return result;
		}
	}

	/**
	 * Operations a server implements by extending Stub. Each one declares RemoteException so that
	 * the Proxy can report transport failures through the same signature.
	 */
	public abstract void isAlive() throws RemoteException;

	public abstract void enableSlpt() throws RemoteException;

	public abstract void disableSlpt() throws RemoteException;

	public abstract boolean slptIsEnabled() throws RemoteException;

	public abstract void setClockPeriod(int period) throws RemoteException;

	public abstract void setTargetSportStep(int step) throws RemoteException;

	public abstract void setTodayDistance(float distance) throws RemoteException;

	public abstract void setTotalDistance(float distance) throws RemoteException;

	public abstract void setLastHeartrate(int heartrate) throws RemoteException;

	public abstract void setSafeHeartrate(int heartrate) throws RemoteException;

	public abstract void setMeasurement(int measurement) throws RemoteException;

	public abstract void setHourFormat(int hourFormat) throws RemoteException;

	public abstract void setSportStopTime(long stop_time) throws RemoteException;

	public abstract void setLongUpKeyStatus(int up_key_status)
			throws RemoteException;

	public abstract void setWakeUpVibratorStatus(int vibrator_status)
			throws RemoteException;

	public abstract void enableSportMode() throws RemoteException;

	public abstract void disableSportMode() throws RemoteException;

	public abstract void enableLowBattery() throws RemoteException;

	public abstract void disableLowBattery() throws RemoteException;

	/**
	 * The proxy sends namespace as a string ahead of the callback binder. The result reaches the
	 * client as an int encoding of this boolean.
	 */
	public abstract boolean registerCallback(String namespace, ISlptClockServiceCallback callback)
			throws RemoteException;

	public abstract boolean unregisterCallback(String namespace, ISlptClockServiceCallback callback)
			throws RemoteException;

	public abstract boolean lockService(String namespace)
			throws RemoteException;

	public abstract boolean unlockService(String namespace)
			throws RemoteException;
	
	/**
	 * info may be null. The proxy and Stub move that case across with a 0 presence marker.
	 */
	public abstract void writePreDrawedPicture(String namespace, PreDrawedPictureInfo info)
			throws RemoteException;
	
	public abstract void clearAllClock(String namespace) throws RemoteException;
	
	public abstract void selectClockIndex(String namespace, int idx) throws RemoteException;
	
	/**
	 * pic_list and ani_list travel in that order after namespace; see the matching read in
	 * onTransact.
	 */
	public abstract void writePictureRle(String namespace, PictureInfo[] pic_list, int ani_list[]) 
			throws RemoteException;
	
	public abstract void writePictureGroup(String namespace, String group_name) 
			throws RemoteException;
	
	public abstract void clearPictureGroup(String namespace) 
			throws RemoteException;
	
	/**
	 * The byte array is copied through the parcel, so the server receives a separate array built
	 * by createByteArray.
	 */
	public abstract void writeSview(String namespace, byte[] sview)
			throws RemoteException;
}
