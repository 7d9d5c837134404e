package android.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the watch firmware's "sensor hub config done" callback (not in the public SDK).
 */
public interface IConfigFinishDispatcher extends IInterface {
    void dispatchConfigFinish(int result, String msg, String clientId);

    public static abstract class Stub extends Binder implements IConfigFinishDispatcher {
        public IBinder asBinder() {
            return this;
        }
    }
}
