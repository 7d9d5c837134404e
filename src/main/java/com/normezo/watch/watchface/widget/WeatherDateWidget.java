/*
 * Shows temperature text and a weather icon loaded from an asset folder that the style picks.
 * Updates of type 8 carry a unit flag, the temperature string and a weather type index. The text
 * gets a unit suffix, and the index picks the icon file, falling back to the last entry for
 * out-of-range types or missing temperature. setWeatherIcon decodes a new bitmap only when the
 * index changes and recycles the one it replaces.
 */
package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.normezo.watch.watchface.util.Util;

public class WeatherDateWidget extends DefaultWatchFaceDataWidget {
    private String tempFlag, tempString;
    private int weatherType = -1;
    /**
     * Indexed by the weather type from updates. The last entry is the fallback for unknown types,
     * so it must stay last.
     */
    private final String weatherIconNames[] = {
            "wf_weather_sunny.png",
            "wf_weather_cloudy.png",
            "wf_weather_overcast.png",
            "wf_weather_fog.png",
            "wf_weather_smog.png",
            //5
            "wf_weather_shower.png",
            "wf_weather_thunder_shower.png",
            "wf_weather_light_rain.png",
            "wf_weather_moderate_rain.png",
            "wf_weather_heavy_rain.png",
            //10
            "wf_weather_rainstorm.png",
            "wf_weather_torrential_rain.png",
            "wf_weather_sleet.png",
            "wf_weather_freezing_rain.png",
            "wf_weather_hail.png",
            //15
            "wf_weather_light_snow.png",
            "wf_weather_moderate_snow.png",
            "wf_weather_heavy_snow.png",
            "wf_weather_snowstorm.png",
            "wf_weather_dust.png",
            //20
            "wf_weather_blowing_sand.png",
            "wf_weather_sand_storm.png",
            "wf_weather_unknown.png",
    };
    private String mIconPath;
    private BitmapDrawable icon;
    private String mTempString = "--";
    /**
     * -1 matches no index, so the first update always loads an icon.
     */
    private int mLastIconIndex = -1;

    public WeatherDateWidget(Resources res, int x, int y, int style) {
        super(res, x, y, 8, style);
        switch (style) {
            case 1:
                mIconPath = "datawidget/weather/01/";
                break;
            default:
                mIconPath = "datawidget/weather/00/";
                break;
        }
    }

    @Override
    public void onDataUpdate(int dataType, Object... args) {
        if (8 == dataType) {
            tempFlag = (String) args[0];
            tempString = (String) args[1];
            weatherType = (Integer) args[2];
            if (!TextUtils.isEmpty(tempString)) {
                String tempUnit;
                // When getModel() is 0, a string with '/' after its first character, such as
                // "12/20", gets no unit. Otherwise an empty flag or "1" adds ℃, and any other flag
                // adds ℉.
                if (getModel() == 0 && (tempString.indexOf('/') > 0)) {
                    tempUnit = null;
                } else {
                    tempUnit = TextUtils.isEmpty(tempFlag) || tempFlag.equals("1") ? "℃" : "℉";
                }
                mTempString = tempUnit == null ? tempString : tempString + tempUnit;
                // Type 7 loads wf_weather_light_rain.png from the style folder, while -1 or 30
                // loads the last entry.
                if (weatherType >= 0 && weatherType < weatherIconNames.length) {
                    setWeatherIcon(weatherType);
                } else {
                    setWeatherIcon(weatherIconNames.length - 1);
                }
            } else {
                mTempString = "--";
                setWeatherIcon(weatherIconNames.length - 1);
            }
        }
    }

    private void setWeatherIcon(int index) {
        // An unchanged index skips decoding, so the bitmap in use is neither reloaded nor
        // recycled.
        if(index!=mLastIconIndex) {
            mLastIconIndex = index;
            String path = mIconPath + weatherIconNames[index];
            BitmapDrawable newB = Util.decodeBitmapDrawableFromAssets(resources, path);
            // The field points at the new drawable before the old bitmap is recycled, so it never
            // holds a recycled bitmap.
            BitmapDrawable oldB = icon;
            icon = newB;
            if (oldB != null) {
                Bitmap b = oldB.getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    @Override
    protected Drawable getIconDrawable(Resources resources) {
        return icon;
    }

    @Override
    protected String getText() {
        return mTempString;
    }

    @Override
    protected float getProgress() {
        return 0;
    }

    @Override
    protected boolean isSupportProgress() {
        return false;
    }
}
