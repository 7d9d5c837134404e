/*
 * Hosts the customization fragment and passes it the service name, customize type and resource
 * type read from the launching intent. A missing customize type stays -1, which makes the fragment
 * throw when it builds its view. The fragment is added only on first creation, into the container
 * of the inflated layout, with a commit that tolerates already saved state.
 */
package com.normezo.watch.watchface.custom.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.normezo.watch.watchface.custom.model.WatchFaceResType;

import it.drbourbon.mywatchfaces.R;

public class WatchFaceCustomActivity extends FragmentActivity {

    private int mBackgroundType = -1;
    private String mWatchName = null;
    private int mResType = WatchFaceResType.NORMAL;

    private void init() {
        WatchFaceCustomFragment fragment = WatchFaceCustomFragment.newInstance(mWatchName, mBackgroundType, mResType);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.watch_face_custom_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWatchName = getIntent().getStringExtra("normezo.watchface.servicename");
        mBackgroundType = getIntent().getIntExtra("normezo.watchface.customtype", -1);
        mResType = getIntent().getIntExtra(WatchFaceCustomFragment.WATCH_FACE_RES_TYPE, WatchFaceResType.NORMAL);
        setContentView(2130903041);
        // A recreated activity keeps the fragment that the system restores.
        if (savedInstanceState == null) {
            init();
        }
    }
}
