package android.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the watch firmware's health-data callback (not in the public SDK).
 */
public interface IDataDispatcher extends IInterface {
    void dispatchData(long sessionId, HealthSensorHistoryData data);

    public static abstract class Stub extends Binder implements IDataDispatcher {
        public IBinder asBinder() {
            return this;
        }
    }
}
