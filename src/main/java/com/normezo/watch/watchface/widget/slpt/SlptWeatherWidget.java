/*
 * Builds the weather part of an SLPT watch-face widget from a weather summary that is read once,
 * in the constructor, from system settings. getWeatherData parses that JSON into a temperature
 * string and an icon index, and falls back to "--" and the last icon when the data is bad or
 * missing. getDataView turns the string into one image per character, and getIconView loads the
 * icon from assets. getWidgetView arranges these with a background image according to the model
 * number inherited from the base widget. Because the data is read only at construction, a new
 * widget must be built to show newer weather.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptNumView;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import org.json.JSONObject;

public class SlptWeatherWidget extends SlptDefaultWidget {
    /**
     * Indexed directly by the numeric weather code from the settings JSON. The last entry is the
     * fallback for codes outside 0..length-1 and for an empty temperature, so it must stay last.
     */
    private final String[] weatherIconNames = {"wf_weather_sunny.png", "wf_weather_cloudy.png", "wf_weather_overcast.png", "wf_weather_fog.png", "wf_weather_smog.png", "wf_weather_shower.png", "wf_weather_thunder_shower.png", "wf_weather_light_rain.png", "wf_weather_moderate_rain.png", "wf_weather_heavy_rain.png", "wf_weather_rainstorm.png", "wf_weather_torrential_rain.png", "wf_weather_sleet.png", "wf_weather_freezing_rain.png", "wf_weather_hail.png", "wf_weather_light_snow.png", "wf_weather_moderate_snow.png", "wf_weather_heavy_snow.png", "wf_weather_snowstorm.png", "wf_weather_dust.png", "wf_weather_blowing_sand.png", "wf_weather_sand_storm.png", "wf_weather_unknown.png"};
    private Context mContext;
    private String tempFlag;
    /**
     * With no weather data, this value is drawn as two minus images.
     */
    private String tempString = "--";
    /**
     * Defaults to the fallback icon, so getIconView never indexes out of range when the settings
     * value is missing.
     */
    private int weatherType = (this.weatherIconNames.length - 1);

    public SlptWeatherWidget(Context context, int x, int y, int width, int height, int model) {
        super(context, x, y, width, height, model);
        this.mContext = context;
        getWeatherData();
    }

    private void getWeatherData() {
        // Null when the key has never been written; the defaults above then stay in place.
        String jsonString = Settings.System.getString(this.mContext.getContentResolver(), "WeatherCheckedSummary");
        try {
            if (jsonString != null) {
                JSONObject object = new JSONObject(jsonString);
                // All three keys are read before any field is assigned. A missing key or a wrong
                // type therefore throws into the catch below and leaves the defaults untouched.
                String unit = object.getString("tempUnit");
                String temp = object.getString("temp");
                int weatherType = object.getInt("weatherCodeFrom");
                this.tempFlag = unit;
                this.tempString = temp;
                this.weatherType = weatherType;
                // Clamps unknown codes, such as 30 or -1, to the fallback icon.
                if (this.weatherType < 0 || this.weatherType >= this.weatherIconNames.length) {
                    this.weatherType = this.weatherIconNames.length - 1;
                }
                if (!TextUtils.isEmpty(temp)) {
                    // Appends a unit letter that getDataView draws as an image. For model 0, a
                    // value with a slash after its first character, such as "12/20", gets no
                    // suffix. Otherwise an empty unit or "1" gives "C" and any other unit gives
                    // "F", so temp "23" becomes "23C" with unit "1" and "23F" with unit "2".
                    this.tempString = temp + (getModel() == 0 && temp.indexOf("/") > 0 ? "" : TextUtils.isEmpty(unit) || unit.equals("1") ? "C" : "F");
                } else {
                    this.tempString = "--";
                    this.weatherType = this.weatherIconNames.length - 1;
                }
                Log.i("slptWeatherWidget", "  handle weather change " + this.tempString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each character of tempString to an image view in one row, using font folder 02 for
     * model 1 and 01 for every other model. For example, "-5C" yields the minus image, a number
     * view for 5 and the celsius image. Characters other than digits, '-', '/', 'C' and 'F' are
     * dropped without a view.
     */
    public SlptViewComponent getDataView() {
        SlptLinearLayout slptLinearLayout = new SlptLinearLayout();
        String path = null;
        switch (getModel()) {
            case 1:
                path = "datawidget/font/02/";
                break;
            default:
                path = "datawidget/font/01/";
                break;
        }
        char[] temperatureNumber = this.tempString.toCharArray();
        for (char c : temperatureNumber) {
            String str;
            if ("-".equals(String.valueOf(c))) {
                str = path + "minus.png";
                slptLinearLayout.add(Util.getCharView(this.mContext, str));
            } else if ("F".equals(String.valueOf(c))) {
                str = path + "fahrenheit.png";
                slptLinearLayout.add(Util.getCharView(this.mContext, str));
            } else if ("C".equals(String.valueOf(c))) {
                str = path + "celsius.png";
                slptLinearLayout.add(Util.getCharView(this.mContext, str));
            } else if ("/".equals(String.valueOf(c))) {
                str = path + "separator.png";
                slptLinearLayout.add(Util.getCharView(this.mContext, str));
            } else if ("0123456789".contains(String.valueOf(c))) {
                // Digits become number views that use the base widget's shared number image array
                // instead of a single fixed picture.
                SlptNumView numView = Util.getDefaultNumView(this.mContext, String.valueOf(c));
                numView.setImagePictureArray(getDefaultNumMem());
                slptLinearLayout.add(numView);
            }
        }
        return slptLinearLayout;
    }

    /**
     * Loads the icon for weatherType from the asset folder for the model. The index is always
     * valid, because getWeatherData clamps it and the field defaults to the fallback.
     */
    public SlptViewComponent getIconView() {
        String base = null;
        String imagePath = null;
        byte[] mem = null;
        switch (getModel()) {
            case 1:
                base = "datawidget/weather/01/8C/";
                break;
            default:
                base = "datawidget/weather/00/8C/";
                break;
        }
        imagePath = base + this.weatherIconNames[this.weatherType];
        mem = SimpleFile.readFileFromAssets(this.mContext, imagePath);
        SlptPictureView weather_pic = new SlptPictureView();
        weather_pic.setImagePicture(mem);
        return weather_pic;
    }

    /**
     * Background image sized to the widget's whole rectangle; only the models other than 1 add it,
     * in getWidgetView.
     */
    public SlptViewComponent getProgressView() {
        String imagePath = "datawidget/slpt/watchface_custom_fun_icon_slpt_circle_bg.png";
        byte[] mem = SimpleFile.readFileFromAssets(this.mContext, imagePath);
        SlptPictureView slptPictureView = new SlptPictureView();
        slptPictureView.setImagePicture(mem);
        slptPictureView.setStart(getX(), getY());
        slptPictureView.setRect(getWidth(), getHeight());
        return slptPictureView;
    }

    @Override
    public SlptViewComponent getWidgetView() {
        SlptViewComponent dataView = getDataView();
        SlptViewComponent iconView = getIconView();
        // Each getIconView call reads the asset again and returns a new view, so the two icons are
        // distinct objects.
        SlptViewComponent bottomIconView = getIconView();
        SlptViewComponent backProgressView = getProgressView();
        SlptLayout layout;
        switch (getModel()) {
            case 1:
                // Model 1 puts the icon and the text side by side in one linear layout. The text
                // is shifted right by the inherited left padding, and both axes use alignment
                // value 2.
                SlptLinearLayout slptLayout = new SlptLinearLayout();
                layout = slptLayout;
                slptLayout.add(iconView);
                slptLayout.add(dataView);
                dataView.setPadding(dataPadLeft, 0, 0, 0);
                slptLayout.setStart(getX(), getY());
                slptLayout.setRect(getWidth(), getHeight());
                slptLayout.alignX = 2;
                slptLayout.alignY = 2;
                break;
            default:
                // Other models stack icon and text at fixed vertical offsets; bottomIconView is
                // added unpositioned, and the background is added last.
                SlptAbsoluteLayout slptLayout2 = new SlptAbsoluteLayout();
                layout = slptLayout2;
                setIconPosition(iconView);
                setDataPosition(dataView);
                slptLayout2.add(bottomIconView);
                slptLayout2.add(dataView);
                slptLayout2.add(iconView);
                slptLayout2.add(backProgressView);
                break;
        }
        return layout;
    }

    /**
     * Places a view over the full widget rectangle, moved down by the inherited text top padding,
     * with horizontal alignment value 2; setIconPosition does the same using the icon padding.
     */
    public void setDataPosition(SlptViewComponent view) {
        view.setStart(getX(), getY() + dataPadTop);
        view.setRect(getWidth(), getHeight());
        view.alignX = 2;
    }

    public void setIconPosition(SlptViewComponent view) {
        view.setStart(getX(), getY() + iconPadTop);
        view.setRect(getWidth(), getHeight());
        view.alignX = 2;
    }
}
