/*
 * Holds the fields of description.xml. setValue looks up a key name in sKeyMap to get a private
 * KEY_ code, then stores the value in the matching field; unrecognised keys are ignored.
 * WatchFaceZipLoader reads only the version, title, preview and settings.
 */
package com.normezo.watch.watchface.model;

import java.util.Hashtable;

public class WatchFaceInfoModule {
    /**
     * Key names must match exactly, including case. The KEY_ codes serve only as switch labels in
     * setValue.
     */
    private static Hashtable<String, Integer> sKeyMap = new Hashtable<String, Integer>();
    private final static int KEY_VERSION = 1;
    private final static int KEY_ID = 2;
    private final static int KEY_AUTHOR = 3;
    private final static int KEY_DESIGNER = 4;
    private final static int KEY_TITLE = 5;
    private final static int KEY_PREVIEW = 6;
    private final static int KEY_SETTINGS = 7;
    private final static int KEY_DESCRIPTION = 8;

    static {
        sKeyMap.put("version", KEY_VERSION);
        sKeyMap.put("id", KEY_ID);
        sKeyMap.put("author", KEY_AUTHOR);
        sKeyMap.put("designer", KEY_DESIGNER);
        sKeyMap.put("title", KEY_TITLE);
        sKeyMap.put("preview", KEY_PREVIEW);
        sKeyMap.put("settings", KEY_SETTINGS);
        sKeyMap.put("description", KEY_DESCRIPTION);
    }

    private String version;
    private String id;
    private String author;
    private String designer;
    private String title;
    private String preview;
    /**
     * Stays false unless a "settings" value parses as true.
     */
    private boolean settings;
    private String description;

    public WatchFaceInfoModule() {
    }

    public String getPreview() {
        return preview;
    }

    public boolean getSettings() {
        return settings;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A repeated key overwrites the earlier value. A null value is stored as it is, except for
     * settings.
     */
    public void setValue(String key, String value) {
        Integer ret = sKeyMap.get(key);
        if (ret != null) {
            switch (ret.intValue()) {
                case KEY_VERSION:
                    version = value;
                    break;
                case KEY_ID:
                    id = value;
                    break;
                case KEY_AUTHOR:
                    author = value;
                    break;
                case KEY_DESIGNER:
                    designer = value;
                    break;
                case KEY_TITLE:
                    title = value;
                    break;
                case KEY_PREVIEW:
                    preview = value;
                    break;
                case KEY_SETTINGS:
                    // parseBoolean gives true only for "true" in any letter case. Anything else,
                    // including null, gives false.
                    settings = Boolean.parseBoolean(value);
                    break;
                case KEY_DESCRIPTION:
                    description = value;
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "WatchFaceInfoModule{" +
                "version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", author='" + author + '\'' +
                ", designer='" + designer + '\'' +
                ", title='" + title + '\'' +
                ", preview='" + preview + '\'' +
                ", settings='" + settings + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
