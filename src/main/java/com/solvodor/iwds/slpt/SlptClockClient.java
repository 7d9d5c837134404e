package com.solvodor.iwds.slpt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the low-power clock service, which answers the intent action
 * {@link #ACTION_CLOCK_SERVICE}, writes clocks to it under the name given to bindService and
 * passes settings on. Setters do nothing while the service is not connected.
 */
public class SlptClockClient {
    /** The action of the intent that the low-power clock service is bound with. */
    public static final String ACTION_CLOCK_SERVICE = "com.solvodor.iwds.slpt.action.CLOCK_SERVICE";
    private static final String TAG = "SlptClockClient";

    /** Told when the clock service connects and when it goes away. */
    public interface Callback {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private interface Call {
        void run(ISlptClockService service) throws RemoteException;
    }

    /**
     * The connection callbacks set this while other threads read it. Readers copy it once.
     */
    private volatile ISlptClockService mService;
    private ServiceConnection mConnection;
    private String mName;
    /**
     * One binder instance, so unregisterCallback passes the same object that registerCallback got.
     */
    private final ISlptClockServiceCallback.Stub mAlive = new ISlptClockServiceCallback.Stub() {
        @Override
        public void isAlive() {
        }
    };

    /**
     * Binds the clock service; name is the namespace that clocks are written under. Returns false
     * when no service answers the action, and throws while a binding already exists.
     */
    public boolean bindService(Context context, final String name, final Callback callback) {
        if (mConnection != null) {
            throw new IllegalStateException("already bound as " + mName);
        }
        Intent intent = new Intent(ACTION_CLOCK_SERVICE);
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            Log.w(TAG, "no clock service answers " + ACTION_CLOCK_SERVICE);
            return false;
        }
        // bindService needs an explicit intent on Android 5.0 and later, so the resolved component
        // is set.
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        // Set before binding because onServiceConnected registers under this name.
        mName = name;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName component, IBinder binder) {
                mService = ISlptClockService.Stub.asInterface(binder);
                // asInterface yields null for a null binder. In that case nothing is registered
                // and the callback is not told.
                if (mService == null) {
                    return;
                }
                call(service -> service.registerCallback(name, mAlive));
                callback.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName component) {
                mService = null;
                callback.onServiceDisconnected();
            }
        };
        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that a failed bind can be retried.
            mConnection = null;
            return false;
        }
        return true;
    }

    /** Ends the binding; throws when there is none. */
    public void unbindService(Context context) {
        if (mConnection == null) {
            throw new IllegalStateException("not bound");
        }
        // Unregistered while the binder is still bound.
        call(service -> service.unregisterCallback(mName, mAlive));
        context.unbindService(mConnection);
        mConnection = null;
        // Cleared here because onServiceDisconnected is not called for an unbind the client asks
        // for.
        mService = null;
    }

    public boolean serviceIsConnected() {
        return mService != null;
    }

    /**
     * Writes the clock under this client's name: locks the service, sends the pictures of the
     * views as run-length coded ARGB pixels (writePictureRle batches, committed as the group
     * named like the client by writePictureGroup), the pre-drawn groups, then the view tree
     * (SlptViewComponent documents its bytes), and unlocks. On any failure it unlocks and
     * returns false.
     */
    public boolean tryEnableClock(SlptClock clock) {
        // Local copies, so a disconnect or rebind during the write cannot swap the service or name
        // midway.
        ISlptClockService service = mService;
        String name = mName;
        try {
            // Nothing is written unless lockService returns true. The lock is released on every
            // path below.
            if (service == null || !service.lockService(name)) {
                Log.w(TAG, "clock service not connected or locked");
                return false;
            }
        } catch (RemoteException e) {
            return false;
        }
        try {
            SlptViewComponent.Pictures pictures = new SlptViewComponent.Pictures();
            ByteArrayOutputStream sview = new ByteArrayOutputStream();
            // Serialized first because that is what fills pictures. A clock without a root view
            // throws here and is caught below.
            clock.getRootView().write(new DataOutputStream(sview), pictures);
            service.clearPictureGroup(name);
            writePictures(service, name, pictures.list);
            // The group is committed only after all runs are sent.
            service.writePictureGroup(name, name);
            for (PreDrawedPictureGroup group : pictures.groups) {
                PreDrawedPictureInfo info = new PreDrawedPictureInfo();
                info.setSendGroup(group);
                // Repeats until info reports the whole group sent.
                while (!info.isSendOk()) {
                    service.writePreDrawedPicture(name, info);
                }
            }
            // The view tree is written last, after all pictures and groups.
            service.writeSview(name, sview.toByteArray());
            // The result of unlocking is the result of the write.
            return service.unlockService(name);
        } catch (Exception e) {
            Log.e(TAG, "write clock " + name + " failed", e);
            try {
                // Unlocks on failure too. Its own error is swallowed, so the first failure is the
                // one logged.
                service.unlockService(name);
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Sends the pixels of all pictures as one stream of (value, count) runs, in batches of at
     * most one RleBuffer. Each batch lists the pictures that start in it; the service hands the
     * runs out to the listed pictures in order, width * height pixels each.
     */
    private static void writePictures(ISlptClockService service, String name,
            List<PictureInfo> pictures) throws RemoteException {
        RleBuffer rle = new RleBuffer();
        List<PictureInfo> batch = new ArrayList<PictureInfo>();
        for (PictureInfo picture : pictures) {
            batch.add(picture);
            int done = 0;
            // add returns how far it got into mem. Less than the length means the buffer is full,
            // so it is sent and the rest of the picture continues in the next batch.
            while ((done = rle.add(picture.mem, done, picture.mem.length)) < picture.mem.length) {
                service.writePictureRle(name, batch.toArray(new PictureInfo[0]), rle.getBuffer());
                // A picture that spans batches is listed only in the batch where it starts.
                batch.clear();
            }
        }
        // Sends the last, partly filled buffer. With no pictures, nothing is sent.
        if (!batch.isEmpty()) {
            service.writePictureRle(name, batch.toArray(new PictureInfo[0]), rle.getBuffer());
        }
    }

    public void enableSlpt() {
        call(service -> service.enableSlpt());
    }

    public void enableSportMode() {
        call(service -> service.enableSportMode());
    }

    public void disableSportMode() {
        call(service -> service.disableSportMode());
    }

    /** 1 for a 24-hour clock, 0 for a 12-hour one. */
    public void setHourFormat(int format) {
        call(service -> service.setHourFormat(format));
    }

    /** 0 for kilometres, 1 for miles. */
    public void setMeasurement(int measurement) {
        call(service -> service.setMeasurement(measurement));
    }

    public void setClockPeriod(int period) {
        call(service -> service.setClockPeriod(period));
    }

    public void setTargetSportStep(int step) {
        call(service -> service.setTargetSportStep(step));
    }

    public void setTodayDistance(float distance) {
        call(service -> service.setTodayDistance(distance));
    }

    public void setTotalDistance(float distance) {
        call(service -> service.setTotalDistance(distance));
    }

    public void setLastHeartrate(int heartrate) {
        call(service -> service.setLastHeartrate(heartrate));
    }

    public void setSafeHeartrate(int heartrate) {
        call(service -> service.setSafeHeartrate(heartrate));
    }

    private void call(Call call) {
        // One read of the volatile field, so a disconnect between the check and the call cannot
        // null it.
        ISlptClockService service = mService;
        if (service == null) {
            return;
        }
        try {
            call.run(service);
        } catch (RemoteException e) {
            // Setters are best effort: a failed remote call is logged, not thrown.
            Log.w(TAG, "clock service call failed", e);
        }
    }
}
