package com.normezo.watch.watchface.sportface;

import android.content.Context;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

/**
 * The six-item outdoor running screen: the running set of IndroorLayout6 (clock, battery, sport
 * time, calories, distance, heart rate, speed and pace) on the running background.
 */
public class SportScreenLayout6 extends IndroorLayout6 {

    public SportScreenLayout6(Context context) {
        super(context);
        slptBgView1.setImagePicture(SimpleFile.readFileFromAssets(context,
                Util.needEnAssets() ? "sport/en/sport_slpt1_bg.png" : "sport/sport_slpt1_bg.png"));
    }
}
