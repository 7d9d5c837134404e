/*
 * Carries one call, getSensorDataInfo, across a binder. Callers get a Proxy from asInterface, or
 * the Stub itself within the same process. The Proxy writes the descriptor, sends transaction 1
 * and reads back a flag followed, when the flag is set, by a SensorDataInfo. On the other side,
 * onTransact checks the descriptor, runs the implementation and writes the reply in the same
 * flag-then-object order, so both sides must keep that order.
 */
package com.normezo.watch.sensor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the sensor hub system service "hm_sensor_hub_service".
 */
public interface IHmSensorHubService extends IInterface {
    SensorDataInfo getSensorDataInfo() throws RemoteException;

    /**
     * Hand-written binder stub; the descriptor is the interface's full name.
     */
    public static abstract class Stub extends Binder implements IHmSensorHubService {
        private static final String DESCRIPTOR = "com.normezo.watch.sensor.IHmSensorHubService";
        /**
         * The code the Proxy sends and onTransact matches; the two must agree.
         */
        static final int TRANSACTION_getSensorDataInfo = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IHmSensorHubService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public SensorDataInfo getSensorDataInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSensorDataInfo, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    // A leading 0 stands for a null result.
                    return _reply.readInt() != 0 ? SensorDataInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // Both parcels go back to the pool whether the call returns or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IHmSensorHubService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process yields the Stub itself, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHmSensorHubService) {
                return (IHmSensorHubService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getSensorDataInfo) {
                // A call whose token differs from this descriptor fails with a SecurityException
                // before the implementation runs.
                data.enforceInterface(DESCRIPTOR);
                SensorDataInfo info = getSensorDataInfo();
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Other codes, such as the standard interface queries, are handled by Binder.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
