package com.normezo.watch.klvp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback through which the sensor hub hands KLVP responses back to a client.
 */
public interface IKlvpResponseDispatcher extends IInterface {
    void dispatchResponse(KlvpResponse response);

    /**
     * This stub sets no descriptor and has no onTransact of its own.
     */
    public static abstract class Stub extends Binder implements IKlvpResponseDispatcher {
        public IBinder asBinder() {
            return this;
        }
    }
}
