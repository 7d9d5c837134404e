/*
 * Declares a binder interface with no calls, plus a Stub whose asInterface turns an IBinder into
 * an IHealthDataService. A local object that implements the interface is returned as it is;
 * anything else is wrapped so that asBinder hands back the binder.
 */
package com.normezo.watch.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the health app's history service (action
 * "com.normezo.watch.health.READ_HISTORY_DATA"). The watch face only keeps the connection.
 */
public interface IHealthDataService extends IInterface {

    public static abstract class Stub extends Binder implements IHealthDataService {
        private static final String DESCRIPTOR = "com.normezo.watch.health.IHealthDataService";

        public Stub() {
            // Registers under DESCRIPTOR, so asInterface on a binder in this process returns this
            // Stub itself.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IHealthDataService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHealthDataService) {
                return (IHealthDataService) iin;
            }
            // A remote binder gets a thin wrapper that offers no calls, only the binder.
            return new IHealthDataService() {
                public IBinder asBinder() {
                    return obj;
                }
            };
        }
    }
}
