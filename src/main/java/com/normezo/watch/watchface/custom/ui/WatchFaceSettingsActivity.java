package com.normezo.watch.watchface.custom.ui;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normezo.watch.indicator.ViewPagerPageIndicator;
import com.normezo.watch.watchface.ExternalWatchFace;
import com.normezo.watch.watchface.custom.listener.ICustomChangeListener;
import com.normezo.watch.watchface.custom.model.ConfigInfo;
import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.wearubc.UbcInterface;

import it.drbourbon.mywatchfaces.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * The customisation screen of a watch face, named by the face's wallpaper description. The
 * starting intent names the face (extra normezo.watchface.servicename: the face class, or the
 * .wfz file for res type ZIP) and its res type (extra watch_face_res_type); opened from a face's
 * wallpaper description, which names none, it is the current wallpaper's face. It pages
 * horizontally through one WatchFaceSettingsFragment per customisable item, stacking the
 * previews they report into one picture of the face. When the user leaves, every item's choice
 * is saved and the face is told to reload.
 */
public class WatchFaceSettingsActivity extends FragmentActivity implements ICustomChangeListener {
    private static final String TAG = WatchFaceSettingsActivity.class.getName();
    public static final String ACTION_WATCHFACE_CONFIG_CHANGED = "com.normezo.intent.action.WATCHFACE_CONFIG_CHANGED";
    private static final int REQUEST_CUSTOM = 256;

    private WatchFaceConfigTemplate mTemplate;
    private final List<WatchFaceSettingsFragment> mFragments = new ArrayList<>();
    private final List<ImageView> mLayers = new ArrayList<>();

    public WatchFaceConfigTemplate getTemplate() {
        return mTemplate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UbcInterface.initialize(this, "watchface", "1.0");
        String name = getIntent().getStringExtra("normezo.watchface.servicename");
        int resType = getIntent().getIntExtra(WatchFaceCustomFragment.WATCH_FACE_RES_TYPE, WatchFaceResType.NORMAL);
        if (name == null) {
            WallpaperInfo current = WallpaperManager.getInstance(this).getWallpaperInfo();
            name = current != null ? current.getServiceName() : null;
            if (ExternalWatchFace.class.getName().equals(name)) {
                // the external face draws the first .wfz package in current/
                String[] wfz = new File("/sdcard/.watchface/current/").list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".wfz");
                    }
                });
                name = wfz != null && wfz.length > 0 ? wfz[0] : null;
                resType = WatchFaceResType.ZIP;
            }
        }
        mTemplate = new WatchFaceConfigTemplate(this, name, resType);
        setContentView(R.layout.custom_settings);

        // In drawing order: background, dial ticks, data widgets, digital time, hands.
        List<ConfigInfo> infos = new ArrayList<>();
        if (mTemplate.getBackgrounds() != null) {
            infos.add(new ConfigInfo(0));
        }
        if (mTemplate.getGraduations() != null) {
            infos.add(new ConfigInfo(2));
        }
        for (int i = 0; i < mTemplate.getDataWidgetPositionConfigs().size(); i++) {
            infos.add(new ConfigInfo(3, i));
        }
        if (mTemplate.getTimeDigitals() != null) {
            infos.add(new ConfigInfo(4));
        }
        if (mTemplate.getTimeHands() != null) {
            infos.add(new ConfigInfo(1));
        }

        ViewGroup preview = (ViewGroup) findViewById(R.id.custom_preview);
        for (int i = 0; i < infos.size(); i++) {
            ImageView layer = new ImageView(this);
            preview.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayers.add(layer);
            WatchFaceSettingsFragment fragment = WatchFaceSettingsFragment.getCorrespondingFragment(infos.get(i), name, i, resType);
            fragment.setPageScrollListener(this);
            mFragments.add(fragment);
        }

        ViewPager pager = (ViewPager) findViewById(R.id.custom_pager);
        // Every item keeps its fragment, so each one reports its preview and is saved on leaving.
        pager.setOffscreenPageLimit(Math.max(1, mFragments.size()));
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        ViewPagerPageIndicator indicator = (ViewPagerPageIndicator) findViewById(R.id.custom_indicator);
        indicator.setViewPager(pager);
        indicator.showIndicator(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOM && resultCode == RESULT_OK
                && data != null && data.getBooleanExtra("custom_refresh_ui", false)) {
            for (WatchFaceSettingsFragment fragment : mFragments) {
                if (fragment.getItemType() == 0) {
                    fragment.refreshUI(true);
                }
            }
        }
    }

    /**
     * Leaving the screen saves each item's choice, then tells the face and its low-power twin
     * to reload.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            for (WatchFaceSettingsFragment fragment : mFragments) {
                fragment.saveSelectedItem();
            }
            Log.i(TAG, "config saved");
            sendBroadcast(new Intent(ACTION_WATCHFACE_CONFIG_CHANGED));
        }
    }

    @Override
    public void onBackgroundChanged(Drawable drawable, boolean isResetToDefault, int position) {
        // The fragment's position is the index of its preview layer.
        if (position >= 0 && position < mLayers.size()) {
            mLayers.get(position).setImageDrawable(drawable);
        }
    }

    @Override
    public void onScrollDirectionChange(ScrollDirection direction) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
