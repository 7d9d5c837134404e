/*
 * Binder interface with a single isAlive call that takes no arguments and returns nothing. Stub is
 * the receiving side: a subclass implements isAlive, and onTransact dispatches incoming codes to
 * it. asInterface returns the local object when the binder lives in the same process, and
 * otherwise a Proxy that turns each call into a transaction carrying the interface token.
 */
package com.solvodor.iwds.slpt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISlptClockServiceCallback extends IInterface {

    abstract class Stub extends Binder implements ISlptClockServiceCallback {
        private static final String DESCRIPTOR =
            "com.solvodor.iwds.slpt.ISlptClockServiceCallback";

        private static final int TRANSACTION_isAlive = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISlptClockServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if ((iin != null) && iin instanceof ISlptClockServiceCallback) {
                return (ISlptClockServiceCallback) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean
        onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;

            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            case TRANSACTION_isAlive:
                // Calls whose token does not match DESCRIPTOR are rejected before isAlive runs;
                // writeNoException lets the proxy's readException pass.
                data.enforceInterface(DESCRIPTOR);
                this.isAlive();
                reply.writeNoException();
                break;
            default:
                success = super.onTransact(code, data, reply, flags);
                break;
            }

            return success;
        }

        private static class Proxy implements ISlptClockServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote)  {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void isAlive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_isAlive, data, reply, 0);
                    // Any exception the remote side wrote into the reply is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void isAlive() throws RemoteException;
}
