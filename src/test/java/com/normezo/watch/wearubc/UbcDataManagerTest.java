/*
 * Checks under Robolectric that UbcDataManager hands queued events to the usage service once it
 * binds. The fake IUbcService binder throws RemoteException on its first insert and records every
 * later one, so the result shows how delivery goes on after one failure.
 */
package com.normezo.watch.wearubc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Events put before the usage service connects are handed to it once it does. */
@RunWith(RobolectricTestRunner.class)
public class UbcDataManagerTest {

    @Test
    public void cachedEventsAreReplayedPastOneThatFails() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        IUbcService.Stub service = new IUbcService.Stub() {
            // Starts false, so only the first insert of this binder throws.
            boolean failed;

            @Override
            public void insert(ContentValues values) throws RemoteException {
                if (!failed) {
                    failed = true;
                    throw new RemoteException();
                }
                received.add(values.getAsString("_data"));
            }

            @Override
            public void startSync(int i) {
            }

            @Override
            public IBinder asBinder() {
                // The stub is itself a Binder, so Robolectric can return it from bindService as
                // the service's IBinder.
                return this;
            }
        };
        Intent ubc = new Intent("android.intent.action.UBC_SERVICE").setClassName(app, UbcService.class.getName());
        // The shadow answers only a bind whose intent equals this one, so the action and class
        // must match what UbcDataManager binds with.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ubc, ubc.getComponent(), service);
        UbcDataManager manager = new UbcDataManager(app);
        manager.putEvent("YQ==");
        manager.putEvent("Yg==");
        // Connection callbacks are posted to the main looper, so no insert happens before this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The first event hit the throwing insert and is not resent; the second still arrives.
        assertEquals(Arrays.asList("Yg=="), received);
    }
}
