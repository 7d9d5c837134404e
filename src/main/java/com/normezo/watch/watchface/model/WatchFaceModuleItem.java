/*
 * Describes one element of a face: its type name, position, size and gap, numeric data type and
 * model, and the entry paths for config, preview, mask and font. It also holds package-wide
 * constants: the names of the two descriptor entries, and six type names with matching ITEM_ codes
 * that WfzConstants pairs. setValue works like in the other models: key name, then private KEY_
 * code, then field, with numeric fields parsed as decimal integers.
 */
package com.normezo.watch.watchface.model;

import java.util.Hashtable;

public class WatchFaceModuleItem {
    /**
     * WatchFaceZipLoader looks up these two entry names at the root of the archive.
     */
    public static final String FILE_WATCHFACE_INFO = "description.xml";
    public static final String FILE_WATCHFACE = "watchface.xml";

    /**
     * WfzConstants.parseItemType maps each of these names to the ITEM_ code of the same position
     * below, for example "timehand" to 2.
     */
    public static final String TYPE_BACKGROUND = "background";
    public static final String TYPE_GRADUATION = "graduation";
    public static final String TYPE_TIMEHAND = "timehand";
    public static final String TYPE_DATAWIDGET = "datawidget";
    public static final String TYPE_TIMEDIGITAL = "timedigital";
    public static final String TYPE_STATUSBAR = "statusbar";

    public static final int ITEM_BACKGROUND = 0;
    public static final int ITEM_GRADUATION = 1;
    public static final int ITEM_TIME_HAND = 2;
    public static final int ITEM_DATA_WIDGET = 3;
    public static final int ITEM_TIME_DIGITAL = 4;
    public static final int ITEM_STATUS_BAR = 5;

    /**
     * id is -1 until a value is set, while the other int fields start at 0.
     */
    private int id = -1;
    private String type;
    private int x;
    private int y;
    private int width;
    private int height;
    private int gap;
    private int dataType;
    private int model;
    private String config;
    /**
     * Filled from the key "configList", written in camel case, not from "configlist".
     */
    private String configlist;
    private String font;
    private String mask;
    private String preview;
    private String color;
    private String charset;

    /**
     * Keys must match exactly, for example "dataType" and not "datatype". Keys not listed are
     * ignored.
     */
    private static Hashtable<String, Integer> sKeyMap = new Hashtable<String, Integer>();

    /**
     * These private codes only drive the switch in setValue. They are separate from the public
     * ITEM_ codes.
     */
    private final static int KEY_TYPE = 1;
    private final static int KEY_CONFIG = 2;
    private final static int KEY_CONFIG_LIST = 3;
    private final static int KEY_PREVIEW = 4;
    private final static int KEY_MASK = 5;

    private final static int KEY_ID = 6;
    private final static int KEY_X = 7;
    private final static int KEY_Y = 8;
    private final static int KEY_WIDTH = 9;
    private final static int KEY_HEIGHT = 10;
    private final static int KEY_DATA_TYPE = 11;
    private final static int KEY_MODEL = 12;
    private final static int KEY_FONT = 13;
    private final static int KEY_GAP = 14;
    private final static int KEY_COLOR = 15;
    private final static int KEY_CHARSET = 16;

    static {
        sKeyMap.put("type", KEY_TYPE);
        sKeyMap.put("config", KEY_CONFIG);
        sKeyMap.put("configList", KEY_CONFIG_LIST);
        sKeyMap.put("preview", KEY_PREVIEW);
        sKeyMap.put("mask", KEY_MASK);
        sKeyMap.put("id", KEY_ID);
        sKeyMap.put("x", KEY_X);
        sKeyMap.put("y", KEY_Y);
        sKeyMap.put("width", KEY_WIDTH);
        sKeyMap.put("height", KEY_HEIGHT);
        sKeyMap.put("dataType", KEY_DATA_TYPE);
        sKeyMap.put("model", KEY_MODEL);
        sKeyMap.put("font", KEY_FONT);
        sKeyMap.put("gap", KEY_GAP);
        sKeyMap.put("color", KEY_COLOR);
        sKeyMap.put("charset", KEY_CHARSET);
    }

    public WatchFaceModuleItem() {
    }

    public String getCharset() {
        return charset;
    }

    public String getColor() {
        return color;
    }

    public String getConfig() {
        return config;
    }

    public String getConfiglist() {
        return configlist;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Returns the value set by the key "font".
     */
    public String getFontConfig() {
        return font;
    }

    public int getGap() {
        return gap;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public int getModel() {
        return model;
    }

    public String getPreview() {
        return preview;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Each key whose field is an int goes through Integer.parseInt. A value such as "12.5", an
     * empty string or null throws NumberFormatException out of this method, and fields set by
     * earlier calls keep their values.
     */
    public void setValue(String key, String value) {
        Integer ret = sKeyMap.get(key);
        if (ret != null) {
            switch (ret.intValue()) {
                case KEY_TYPE:
                    type = value;
                    break;
                case KEY_CONFIG:
                    config = value;
                    break;
                case KEY_CONFIG_LIST:
                    configlist = value;
                    break;
                case KEY_PREVIEW:
                    preview = value;
                    break;
                case KEY_MASK:
                    mask = value;
                    break;
                case KEY_ID:
                    id = Integer.parseInt(value);
                    break;
                case KEY_X:
                    x = Integer.parseInt(value);
                    break;
                case KEY_Y:
                    y = Integer.parseInt(value);
                    break;
                case KEY_WIDTH:
                    width = Integer.parseInt(value);
                    break;
                case KEY_HEIGHT:
                    height = Integer.parseInt(value);
                    break;
                case KEY_DATA_TYPE:
                    dataType = Integer.parseInt(value);
                    break;
                case KEY_MODEL:
                    model = Integer.parseInt(value);
                    break;
                case KEY_FONT:
                    font = value;
                    break;
                case KEY_GAP:
                    gap = Integer.parseInt(value);
                    break;
                case KEY_COLOR:
                    color = value;
                    break;
                case KEY_CHARSET:
                    charset = value;
                    break;

            }
        }

    }

    @Override
    public String toString() {
        // The text leaves out id, gap, font, color and charset.
        return "WatchFaceModuleItem{" +
                "type='" + type + '\'' +
                ", config='" + config + '\'' +
                ", config_list='" + configlist + '\'' +
                ", preview='" + preview + '\'' +
                ", mask='" + mask + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", dataType=" + dataType +
                ", model=" + model +
                '}';
    }
}
