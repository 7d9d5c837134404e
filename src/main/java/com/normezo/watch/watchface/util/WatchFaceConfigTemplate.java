package com.normezo.watch.watchface.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.Log;

import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.custom.presenter.DataManager;
import com.normezo.watch.watchface.loader.WatchFaceExternalLoader;
import com.normezo.watch.watchface.loader.WfzConstants;
import com.normezo.watch.watchface.model.WatchFaceModule;
import com.normezo.watch.watchface.model.WatchFaceModuleItem;
import com.normezo.watch.watchface.utils.WatchFaceXmlSaxParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customisable options of a watch face, as the settings screen offers them: option lists for
 * the background, time hands, dial ticks, digital time and each data-widget slot, their masks and
 * the index of each saved choice.
 */
public class WatchFaceConfigTemplate {
    private static final String TAG = "WatchFaceConfigTemplate";
    private static final String CURRENT = "/sdcard/.watchface/current/";

    /**
     * One option of a customisable item: the config string saved for it, its preview and title.
     */
    public static class BasePreviewConfig {
        String config;
        Drawable preview;
        String title;

        public BasePreviewConfig(String config, Drawable preview, String title) {
            this.config = config;
            this.preview = preview;
            this.title = title;
        }

        public String getConfig() {
            return config;
        }

        public Drawable getPreviewDrawable() {
            return preview;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The images laid under and over an item's previews.
     */
    public static class SelectMask {
        private final Drawable mBg;
        private final Drawable mFg;

        SelectMask(Drawable bg, Drawable fg) {
            mBg = bg;
            mFg = fg;
        }

        public Drawable getBgDrawable() {
            return mBg;
        }

        public Drawable getFgDrawable() {
            return mFg;
        }
    }

    /**
     * One data-widget slot: its options (the slot's id and place with each option's type and
     * model), its mask, and its choice, saved under KEY = "DataWidget" + slot id.
     */
    public class DataWidgetPositionConfig {
        public final String KEY;
        private final List<DataWidgetConfig> mConfigs;
        private final SelectMask mMask;
        private final String mDefault;

        DataWidgetPositionConfig(WatchFaceModuleItem slot, List<DataWidgetConfig> configs, SelectMask mask) {
            KEY = "DataWidget" + slot.getId();
            mConfigs = configs;
            mMask = mask;
            mDefault = new DataWidgetConfig(slot.getId(), slot.getDataType(), slot.getX(), slot.getY(),
                    slot.getModel(), null, null).getConfig();
        }

        public SelectMask getDataWidgetMask() {
            return mMask;
        }

        public int getSavedDataWidgetIndex() {
            return savedIndex(mConfigs, KEY, mDefault);
        }

        public List<DataWidgetConfig> getDataWidgetConfigs() {
            return mConfigs;
        }
    }

    private final Context mContext;
    private final String mName;
    private final int mResType;
    private WatchFaceExternalLoader mLoader;
    private List<BasePreviewConfig> mFixedBackgrounds;
    private List<BasePreviewConfig> mBackgrounds;
    private List<BasePreviewConfig> mTimeHands;
    private List<BasePreviewConfig> mGraduations;
    private List<BasePreviewConfig> mTimeDigitals;
    private SelectMask mBackgroundMask;
    private SelectMask mTimeHandMask;
    private SelectMask mGraduationMask;
    private SelectMask mTimeDigitalMask;
    private final List<DataWidgetPositionConfig> mDataWidgets = new ArrayList<>();
    /** The config each item of the face starts with, by save key. */
    private final Map<String, String> mDefaults = new HashMap<>();

    /**
     * Reads the customisable items of a face from a watchface.xml: a built-in face (res type
     * NORMAL, named by its class) from the asset guard/<class>/watchface.xml, a .wfz face (named
     * by its file in /sdcard/.watchface/current/) from its own. An item with a configList is
     * customisable; the configList names a file of the same form (an asset, or a zip entry) whose
     * items are the options: config and preview, for a data widget dataType, model and preview.
     * A preview or mask is "@drawable/name", "@assets/path" or "@wfz/path"; mask holds the image
     * under and the one over the previews, separated by a comma. A data-widget preview is the
     * widget's own image, placed at the slot on the 320 x 320 face.
     */
    public WatchFaceConfigTemplate(Context context, String name, int resType) {
        mContext = context;
        mName = name;
        mResType = resType;
        WatchFaceModule module;
        if (resType == WatchFaceResType.NORMAL) {
            module = parseAsset("guard/" + name + "/" + WatchFaceModuleItem.FILE_WATCHFACE);
        } else {
            mLoader = WatchFaceExternalLoader.getWatchFaceExternalLoader(CURRENT + name);
            module = mLoader != null ? mLoader.parseWatchFace() : null;
        }
        if (module != null && module.getWatchFaceItemList() != null) {
            for (WatchFaceModuleItem item : module.getWatchFaceItemList()) {
                if (item.getConfiglist() != null) {
                    addItem(item);
                }
            }
        }
        refresh();
    }

    private void addItem(WatchFaceModuleItem item) {
        List<WatchFaceModuleItem> options = mLoader != null
                ? mLoader.parseWatchFaceConfigList(item.getConfiglist()) : null;
        if (mLoader == null) {
            WatchFaceModule list = parseAsset(item.getConfiglist());
            options = list != null ? list.getWatchFaceItemList() : null;
        }
        if (options == null) {
            Log.w(TAG, "no options in " + item.getConfiglist());
            return;
        }
        SelectMask mask = null;
        if (item.getMask() != null) {
            String[] parts = item.getMask().split(",");
            mask = new SelectMask(image(parts[0].trim()), parts.length > 1 ? image(parts[1].trim()) : null);
        }
        int type = WfzConstants.parseItemType(item.getType());
        if (type == WatchFaceModuleItem.ITEM_DATA_WIDGET) {
            List<DataWidgetConfig> configs = new ArrayList<>();
            for (WatchFaceModuleItem option : options) {
                Drawable preview = image(option.getPreview());
                if (preview != null) {
                    int right = Math.max(0, 320 - item.getX() - preview.getIntrinsicWidth());
                    int bottom = Math.max(0, 320 - item.getY() - preview.getIntrinsicHeight());
                    preview = new InsetDrawable(preview, item.getX(), item.getY(), right, bottom);
                }
                configs.add(new DataWidgetConfig(item.getId(), option.getDataType(), item.getX(), item.getY(),
                        option.getModel(), preview, null));
            }
            mDataWidgets.add(new DataWidgetPositionConfig(item, configs, mask));
            return;
        }
        List<BasePreviewConfig> list = new ArrayList<>();
        for (WatchFaceModuleItem option : options) {
            String config = type == WatchFaceModuleItem.ITEM_TIME_DIGITAL ? timeDigital(option) : option.getConfig();
            list.add(new BasePreviewConfig(config, image(option.getPreview()), null));
        }
        switch (type) {
            case WatchFaceModuleItem.ITEM_BACKGROUND:
                mFixedBackgrounds = list;
                mBackgroundMask = mask;
                mDefaults.put("Background", item.getConfig());
                break;
            case WatchFaceModuleItem.ITEM_GRADUATION:
                mGraduations = list;
                mGraduationMask = mask;
                mDefaults.put("Graduation", item.getConfig());
                break;
            case WatchFaceModuleItem.ITEM_TIME_HAND:
                mTimeHands = list;
                mTimeHandMask = mask;
                mDefaults.put("TimeHand", item.getConfig());
                break;
            case WatchFaceModuleItem.ITEM_TIME_DIGITAL:
                mTimeDigitals = list;
                mTimeDigitalMask = mask;
                mDefaults.put("TimeDigital", timeDigital(item));
                break;
            default:
                Log.w(TAG, "not customisable: " + item);
                break;
        }
    }

    /**
     * The JSON that WatchFaceConfig.TimeDigital reads back, from an item's attributes.
     */
    private static String timeDigital(WatchFaceModuleItem item) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("model", item.getModel());
            obj.put("x", item.getX());
            obj.put("y", item.getY());
            obj.put("width", item.getWidth());
            obj.put("height", item.getHeight());
            obj.put("fontConfig", item.getFontConfig());
            obj.put("gap", item.getGap());
            obj.put("color", item.getColor() != null ? Color.parseColor(item.getColor()) : 0);
            return obj.toString();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private WatchFaceModule parseAsset(String path) {
        try (InputStream in = mContext.getAssets().open(path)) {
            return WatchFaceXmlSaxParser.parseWatchFace(in);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + path);
            return null;
        }
    }

    private Drawable image(String ref) {
        Resources res = mContext.getResources();
        if (ref == null) {
            return null;
        } else if (ref.startsWith("@drawable/")) {
            int id = res.getIdentifier(ref.substring("@drawable/".length()), "drawable", mContext.getPackageName());
            return id != 0 ? res.getDrawable(id, null) : null;
        }
        InputStream in = null;
        try {
            if (ref.startsWith("@wfz/")) {
                in = mLoader != null ? mLoader.readFileInputStream(ref.substring("@wfz/".length())) : null;
            } else if (ref.startsWith("@assets/")) {
                in = mContext.getAssets().open(ref.substring("@assets/".length()));
            }
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            return bitmap != null ? new BitmapDrawable(res, bitmap) : null;
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + ref);
            return null;
        } finally {
            WatchFaceExternalLoader.closeInputStream(in);
        }
    }

    /**
     * The index of the option whose config equals the saved value, else of the item's starting
     * config, else 0.
     */
    private int savedIndex(List<? extends BasePreviewConfig> list, String key, String fallback) {
        if (list == null) {
            return 0;
        }
        String saved = DataManager.getInstance(mContext).getCustomReslut(mName, key, mResType);
        for (String value : new String[] {saved, fallback}) {
            for (int i = 0; i < list.size(); i++) {
                if (value != null && value.equals(list.get(i).getConfig())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Re-reads the user's custom backgrounds, the photos copied to files/watchface/customBg/:
     * they follow the face's own backgrounds, oldest first, as "@customBg/<file>".
     */
    public void refresh() {
        if (mFixedBackgrounds == null) {
            return;
        }
        List<BasePreviewConfig> backgrounds = new ArrayList<>(mFixedBackgrounds);
        File[] files = new File(mContext.getFilesDir(), "watchface/customBg").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    backgrounds.add(new BasePreviewConfig("@customBg/" + file.getName(),
                            new BitmapDrawable(mContext.getResources(), bitmap), null));
                }
            }
        }
        mBackgrounds = backgrounds;
    }

    public List<? extends BasePreviewConfig> getBackgrounds() {
        return mBackgrounds;
    }

    public List<? extends BasePreviewConfig> getTimeHands() {
        return mTimeHands;
    }

    public List<? extends BasePreviewConfig> getGraduations() {
        return mGraduations;
    }

    public List<? extends BasePreviewConfig> getTimeDigitals() {
        return mTimeDigitals;
    }

    public List<DataWidgetPositionConfig> getDataWidgetPositionConfigs() {
        return mDataWidgets;
    }

    public SelectMask getBackgroundMask() {
        return mBackgroundMask;
    }

    public SelectMask getTimeHandMask() {
        return mTimeHandMask;
    }

    public SelectMask getGraduationMask() {
        return mGraduationMask;
    }

    public SelectMask getTimeDigitalMask() {
        return mTimeDigitalMask;
    }

    public int getSavedBackgroundIndex() {
        return savedIndex(mBackgrounds, "Background", mDefaults.get("Background"));
    }

    public int getSavedTimeHandIndex() {
        return savedIndex(mTimeHands, "TimeHand", mDefaults.get("TimeHand"));
    }

    public int getSavedGraduationIndex() {
        return savedIndex(mGraduations, "Graduation", mDefaults.get("Graduation"));
    }

    public int getSavedTimeDigitalIndex() {
        return savedIndex(mTimeDigitals, "TimeDigital", mDefaults.get("TimeDigital"));
    }

    /**
     * One data widget: its slot id, data type, position and model. getConfig gives the JSON that
     * is saved under "DataWidget" + id and that the JSON constructor reads back.
     */
    public static class DataWidgetConfig extends BasePreviewConfig {
        private int id;
        private int dataType;
        private int x;
        private int y;
        private int model;

        public DataWidgetConfig(int id, int dataType, int x, int y, int model, Drawable preview, String title) {
            super(null, preview, title);
            this.id = id;
            this.dataType = dataType;
            this.x = x;
            this.y = y;
            this.model = model;
        }

        /**
         * Reads the JSON that getConfig writes; a missing or mistyped key throws.
         */
        public DataWidgetConfig(String config) throws JSONException {
            super(config, null, null);
            JSONObject obj = new JSONObject(config);
            this.id = obj.getInt("id");
            this.dataType = obj.getInt("dataType");
            this.x = obj.getInt("x");
            this.y = obj.getInt("y");
            this.model = obj.getInt("model");
        }

        @Override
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
