/*
 * Defines a two-call binder interface that hands event rows and sync requests to another process.
 * A client obtains an implementation from Stub.asInterface: the local object when one is
 * registered in the same process, otherwise a Proxy. The Proxy writes the interface token and
 * arguments into a Parcel and transacts with the matching code. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the subclass's
 * insert or startSync, so transaction codes and parcel layout must match on both sides.
 */
package com.normezo.watch.wearubc;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUbcService extends IInterface {
    void insert(ContentValues contentValues) throws RemoteException;

    void startSync(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IUbcService {
        private static final String DESCRIPTOR = "com.normezo.watch.wearubc.IUbcService";
        /**
         * These codes must match the service side; startSync is 1 and insert is 2, which is not
         * the declaration order.
         */
        static final int TRANSACTION_insert = 2;
        static final int TRANSACTION_startSync = 1;

        private static class Proxy implements IUbcService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void insert(ContentValues cv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading 1 or 0 flag tells onTransact whether to rebuild a ContentValues or
                    // to pass null.
                    if (cv != null) {
                        _data.writeInt(1);
                        cv.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_insert, _data, _reply, 0);
                    // Rethrows, in this process, an exception that the remote insert reported
                    // through its reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are returned here even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startSync(int i) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(i);
                    this.mRemote.transact(Stub.TRANSACTION_startSync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IUbcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the in-process implementation when one is registered under this descriptor,
            // which avoids marshalling; otherwise calls go through a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IUbcService)) {
                return new Proxy(obj);
            }
            return (IUbcService) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The binder interface query is answered with the descriptor.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_startSync:
                        // Throws unless the caller wrote this descriptor as the interface token.
                        data.enforceInterface(DESCRIPTOR);
                        startSync(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_insert:
                        data.enforceInterface(DESCRIPTOR);
                        insert(data.readInt() != 0 ? ContentValues.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
