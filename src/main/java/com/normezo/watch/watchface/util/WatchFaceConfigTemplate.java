package com.normezo.watch.watchface.util;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customisable options of a watch face, as the settings screen offers them.
 */
public class WatchFaceConfigTemplate {

    /**
     * One data widget: its slot id, data type, position and model. getConfig gives the JSON that
     * is saved under "DataWidget" + id and that the JSON constructor reads back.
     */
    public static class DataWidgetConfig {
        private int id;
        private int dataType;
        private int x;
        private int y;
        private int model;
        Drawable preview;
        String title;

        public DataWidgetConfig(int id, int dataType, int x, int y, int model, Drawable preview, String title) {
            this.id = id;
            this.dataType = dataType;
            this.x = x;
            this.y = y;
            this.model = model;
            this.preview = preview;
            this.title = title;
        }

        /**
         * Reads the JSON that getConfig writes; a missing or mistyped key throws.
         */
        public DataWidgetConfig(String config) throws JSONException {
            JSONObject obj = new JSONObject(config);
            this.id = obj.getInt("id");
            this.dataType = obj.getInt("dataType");
            this.x = obj.getInt("x");
            this.y = obj.getInt("y");
            this.model = obj.getInt("model");
        }

        public String getConfig() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                obj.put("dataType", dataType);
                obj.put("x", x);
                obj.put("y", y);
                obj.put("model", model);
                return obj.toString();
            } catch (JSONException e) {
                return null;
            }
        }

        public int getDataType() {
            return dataType;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getModel() {
            return model;
        }

        @Override
        public String toString() {
            return "DataWidgetConfig: " + getConfig();
        }
    }
}
