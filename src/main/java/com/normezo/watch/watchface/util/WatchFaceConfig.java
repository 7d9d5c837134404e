/*
 * Builds one watch face's layout (background, graduation, time hands, digital time, data widgets
 * and status bar position) from either a .wfz package or from SharedPreferences named after the
 * face. The static factory getWatchFaceConfig is the only way to get an instance. It sets the
 * context, internal path, name and package loader before any parse method runs, because those
 * methods read them. For a package, each module item first tries a value saved in WatchFaceSave
 * and falls back to the item's own config. The parse methods fill the fields that the getters
 * expose, including Slpt paths and type codes, and the inner TimeDigital and ImageFontInfo use the
 * outer context and loader to resolve per-character font images.
 */
package com.normezo.watch.watchface.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;

import com.normezo.watch.watchface.loader.WatchFaceExternalLoader;
import com.normezo.watch.watchface.loader.WfzConstants;
import com.normezo.watch.watchface.model.WatchFaceModule;
import com.normezo.watch.watchface.model.WatchFaceModuleItem;
import com.normezo.watch.watchface.widget.ImageFont;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceConfig {
    private final static String TAG = "WatchFaceConfig";

    /**
     * Source kinds passed to parseBitmap, parseDrawable and parseFile, and reported by getBgType,
     * getGraduationType and getTimeHandType; those fields hold -1 until something loads.
     */
    private static final int IMG_TYPE_DRAWABLE = 1;
    private static final int IMG_TYPE_ASSETS = 2;
    private static final int IMG_TYPE_FILE = 4;
    private static final int IMG_TYPE_COLOR = 5;
    private static final int IMG_TYPE_ZIP = 6;

    /**
     * Inner (non-static) class, so it can reach mExternalLoader and mContext of the enclosing
     * config. Each constructor fills both forms of the layout: the field constructor builds the
     * JSON text through encodeConfig, and the string constructor reads the fields back through
     * decodeConfig.
     */
    public class TimeDigital {
        int model;
        int x;
        int y;
        int width;
        int height;
        String fontConfig;
        int gap;
        /**
         * Zero equals Color.TRANSPARENT, which parseCharData(ch, color) treats as "no tint".
         */
        int color = 0;

        String config;
        ImageFontInfo fontInfo;

        public TimeDigital(int model, int x, int y, int width, int height, String fontConfig, int gap, String colorString) {
            this.model = model;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.fontConfig = fontConfig;
            this.gap = gap;
            // A colour string that Color.parseColor rejects throws, is swallowed, and leaves color
            // at 0, so the digits are drawn untinted.
            if (colorString != null) {
                try{
                    this.color = Color.parseColor(colorString);
                }catch (Exception e) {
                }
            }
            encodeConfig();
        }

        /**
         * Throws JSONException when the text is not JSON or lacks any of the eight keys, because
         * getInt and getString throw on a missing key. fontInfo is not built here;
         * parseTimeDigital calls parseImageFontInfo afterwards.
         */
        public TimeDigital(String config) throws JSONException {
            this.config = config;
            decodeConfig();
        }

        public int getColor() {
            return color;
        }

        public int getGap() {
            return gap;
        }

        public int getHeight() {
            return height;
        }

        public ImageFontInfo getImageFontInfo() {
            return fontInfo;
        }

        public int getModel() {
            return model;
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

        private void decodeConfig() throws JSONException {
            JSONObject obj = new JSONObject(config);
            this.model = obj.getInt("model");
            this.x = obj.getInt("x");
            this.y = obj.getInt("y");
            this.width = obj.getInt("width");
            this.height = obj.getInt("height");
            this.fontConfig = obj.getString("fontConfig");
            this.gap = obj.getInt("gap");
            // The colour is stored as the int produced by Color.parseColor at encode time, so it
            // is read back as an int, not as a "#..." string.
            this.color = obj.getInt("color");

            Log.d(TAG, "TimeDigital.decodeConfig: " + this);
        }

        private void encodeConfig() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("model", this.model);
                obj.put("x", this.x);
                obj.put("y", this.y);
                obj.put("width", this.width);
                obj.put("height", this.height);
                obj.put("fontConfig", this.fontConfig);
                obj.put("gap", this.gap);
                obj.put("color", this.color);

                // On a JSONException this line is never reached, so config stays null and toString
                // prints "TimeDigital: null".
                this.config = obj.toString();
                Log.d(TAG, "TimeDigital.encodeConfig: " + this.config);
            } catch (JSONException e) {
                Log.d(TAG, "TimeDigital.encodeConfig Error.");
                e.printStackTrace();
            }
        }

        private void parseImageFontInfo() {
            if (fontConfig != null && fontConfig.startsWith("@wfz/")) {
                String name = fontConfig.substring("@wfz/".length());
                String fontXml = name + "/font.xml";
                List<WatchFaceModuleItem> itemList = mExternalLoader.parseWatchFaceConfigList(fontXml);
                if (itemList != null) {
                    fontInfo = new ImageFontInfo(fontConfig);

                    for (int i = 0; i < itemList.size(); i++) {
                        WatchFaceModuleItem item = itemList.get(i);
                        if ("font".equals(item.getType())) {
                            String charset = item.getCharset();
                            // A SparseArray key holds one character, so only single-character
                            // charsets map to a glyph image; longer or missing charsets are logged
                            // and skipped.
                            if (charset != null && charset.length() == 1) {
                              fontInfo.putChar(charset.charAt(0), item.getConfig());
                            } else {
                                Log.d(TAG, "parseImageFontInfo invalid charset: " + charset);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "TimeDigital: " + this.config;
        }
    }

    /**
     * Maps each character to the config string of its glyph image and turns those images into PNG
     * bytes or an ImageFont. The Paint, Canvas and filter are kept and reused by every tinting
     * call. It is built only by parseImageFontInfo, through the private constructor.
     */
    public class ImageFontInfo {
        private SparseArray<String> fontConfigs = new SparseArray<>();
        private Paint paint;
        private Canvas canvas;
        /**
         * Placeholder; parseCharData(ch, color) replaces it with a filter of the requested colour
         * on each tinting call.
         */
        private PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        private ImageFont imageFont;
        private String configs;

        private ImageFontInfo(String configs) {
            this.configs = configs;
            this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            this.canvas = new Canvas();
        }

        /**
         * Encodes as PNG. PNG is lossless, so the quality argument of 100 has no effect on the
         * output.
         */
        private byte[] bitmap2Bytes(Bitmap bitmap) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, buf);
            return buf.toByteArray();
        }

        private void putChar(char ch, String config) {
            fontConfigs.put(ch, config);
        }

        public byte[] parseCharData(char ch) {
            byte[] data = null;
            String config = fontConfigs.get(ch);
            if (config != null) {
                if (config.startsWith("@assets/")) {
                    String path = config.substring("@assets/".length());
                    int index = path.lastIndexOf(File.separator);
                    String path8c = new StringBuffer(path).insert(index + 1, "8c/").toString();

                    data = SimpleFile.readFileFromAssets(mContext, path8c);
                } else if (config.startsWith("@wfz/")) {
                    String name = config.substring("@wfz/".length());
                    int index = name.lastIndexOf(File.separator);
                    String name8c = new StringBuffer(name).insert(index + 1, "8c/").toString();
                    if (mExternalLoader != null) {
                        if (mExternalLoader.exists(name8c)) {
                            data = parseFile(IMG_TYPE_ZIP, name8c);
                        } else if (mExternalLoader.exists(name)) {
                            data = parseFile(IMG_TYPE_ZIP, name);
                        } else {
                            Log.d(TAG, "parseCharData failure. No file found " + config);
                        }
                    } else {
                        Log.d(TAG, "parseCharData failure. ExternalLoader not init.");
                    }
                }
            }
            return data;
        }

        /**
         * Tints the glyph by drawing it through a SRC_ATOP colour filter, so opaque pixels take
         * the colour and keep their alpha while transparent ones stay clear. When
         * Util.isSlptSupportColor rejects the colour, the tinted image is also passed through
         * Util.ditherBitmap. The bytes come back unchanged when the colour is TRANSPARENT, nothing
         * was found, or decoding fails.
         */
        public byte[] parseCharData(char ch, int color) {
            byte[] data = parseCharData(ch);
            if (color != Color.TRANSPARENT && data != null) {
                Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (src != null) {
                    colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    paint.setColorFilter(colorFilter);
                    Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                    // The shared canvas draws into a new bitmap of the source's size and config,
                    // then is detached with setBitmap(null) so it keeps no reference to dst.
                    canvas.setBitmap(dst);
                    canvas.drawBitmap(src, 0, 0, paint);
                    canvas.setBitmap(null);

                    if (Util.isSlptSupportColor(color)) {
                        data = bitmap2Bytes(dst);
                    } else {
                        Bitmap dstDithered = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                        Util.ditherBitmap(dst, dstDithered, src.getWidth(), src.getHeight(), 0.7f);
                        data = bitmap2Bytes(dstDithered);
                    }
                }
            }
            return data;
        }

        public ImageFont parseImageFont() {
            if (imageFont != null) {
                return imageFont;
            } else {
                imageFont = new ImageFont(configs);
                for (int i = 0; i < fontConfigs.size(); i++) {
                    String config = fontConfigs.valueAt(i);
                    // SparseArray keys are ints, so each key is cast back to the character it was
                    // stored from.
                    char ch = (char) fontConfigs.keyAt(i);
                    Log.d(TAG, "parseImageFont found char '" + ch + "' config: " + config);
                    if (config != null) {
                        Bitmap bm = null;
                        if (config.startsWith("@assets/")) {
                            String path = config.substring("@assets/".length());
                            bm = parseBitmap(IMG_TYPE_ASSETS, path);
                        } else if (config.startsWith("@drawable/")) {
                            String name = config.substring("@drawable/".length());
                            bm = parseBitmap(IMG_TYPE_DRAWABLE, name);
                        } else if (config.startsWith("@wfz/")) {
                            String name = config.substring("@wfz/".length());
                            bm = parseBitmap(IMG_TYPE_ZIP, name);
                        }

                        if (bm != null) {
                            imageFont.addChar(ch, bm);
                            Log.d(TAG, "  parse done.");
                        }
                    }
                }
                return imageFont;
            }
        }
    }

    /**
     * Holder filled by parseTimeHand. Hour and minute are always set there, but mSeconds may be
     * null because a missing seconds image does not stop loading.
     */
    public static class TimeHand {
        Drawable mHours;
        Drawable mMinute;
        Drawable mSeconds;

        public Drawable getHour() {
            return mHours;
        }

        public Drawable getMinute() {
            return mMinute;
        }

        public Drawable getSeconds() {
            return mSeconds;
        }
    }

    private Context mContext;
    private WatchFaceExternalLoader mExternalLoader;
    private String mWatchFaceName;

    /**
     * Absolute path of the app's files directory; custom backgrounds are read from its
     * watchface/customBg folder.
     */
    private String mInternalPath;
    private Drawable mBgDrawable;
    private String mBgPathSlpt;
    /**
     * -1 means no background source has been recognised yet.
     */
    private int mBgType = -1;

    private TimeHand mTimeHand;
    private int mTimeHandType = -1;
    private String mTimeHandHourSlptPath;
    private String mTimeHandMinuteSlptPath;

    private Drawable mGraduation;
    private int mGraduationType = -1;
    private String mGraduationSlptPath;

    /**
     * Every successful parseDataWidget and every default widget is appended here, in item order.
     */
    private ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> mWidgets = new ArrayList<>();

    private TimeDigital mTimeDigital;

    /**
     * Integer.MIN_VALUE means the package had no status bar item; preference-based faces never set
     * it.
     */
    private int mStatusBarPosY = Integer.MIN_VALUE;

    /**
     * Private so instances come only from getWatchFaceConfig, which sets the context and paths the
     * parse methods need.
     */
    private WatchFaceConfig() {
    }

    /**
     * Resolves a drawable by name in the app's own package. getIdentifier returns 0 for an unknown
     * name, so only positive ids are decoded. Returns null for a null or empty name, an unknown
     * name, or a decode failure.
     */
    private Bitmap getBitmapFromResName(Context context, String resName) {
        if (resName != null && resName.length() > 0) {
            Resources resources = context.getResources();
            int resID = resources.getIdentifier(resName, "drawable", context.getPackageName());
            if (resID > 0) {
                try {
                    return BitmapFactory.decodeResource(resources, resID);
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "getBitmapFromResName: Unable to find drawable " + resName);
                }
            } else {
                Log.d(TAG, "getBitmapFromResName: Unable to find drawable " + resName);
            }
        }
        return null;
    }

    /**
     * Same lookup as getBitmapFromResName, but returns the resource's Drawable rather than a
     * decoded Bitmap.
     */
    private Drawable getDrawableFromResName(Context context, String resName) {
        if (resName != null && resName.length() > 0) {
            Resources resources = context.getResources();
            int resID = resources.getIdentifier(resName, "drawable", context.getPackageName());
            if (resID > 0) {
                try {
                    return resources.getDrawable(resID);
                } catch (Resources.NotFoundException e) {
                    Log.d(TAG, "getDrawableFromResName: Unable to find drawable " + resName);
                }
            } else {
                Log.d(TAG, "getDrawableFromResName: Unable to find drawable " + resName);
            }
        }
        return null;
    }

    /**
     * Creates and fills a config. The name "external_watchface" selects the package path; any
     * other name selects SharedPreferences of that name. When nothing loads, the config is still
     * returned, with null drawables, -1 types and an empty widget list.
     */
    public static WatchFaceConfig getWatchFaceConfig(Context context, String name) {
        WatchFaceConfig config = new WatchFaceConfig();
        config.mContext = context;
        config.mInternalPath = context.getFilesDir().getAbsolutePath();
        config.mWatchFaceName = name;
        Log.d(TAG, "WatchFaceConfig watchfaceName: " + name);

        if (name.equals("external_watchface")) {
            // The fixed directory holding the currently selected package.
            File file = new File("/sdcard/.watchface/current/");
            String watchfaceWfz = null;
            if (file.exists() && file.isDirectory()) {
                File[] watchfaceFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        Log.d(TAG, "FilenameFilter filename: " + filename);
                        return filename != null && filename.endsWith(".wfz");
                    }
                });
                if (watchfaceFiles != null && watchfaceFiles.length > 0) {
                    // The first .wfz returned is used. File.listFiles gives no ordering guarantee,
                    // so with several packages the choice is not fixed.
                    watchfaceWfz = watchfaceFiles[0].getPath();
                    Log.d(TAG, "current wfz: " + watchfaceWfz);

                    config.mExternalLoader = WatchFaceExternalLoader.getWatchFaceExternalLoader(watchfaceWfz);
                    // A package of an unsupported version (description.xml above 1.3) is not shown.
                    if (config.mExternalLoader != null && config.mExternalLoader.parseWatchFaceZipInfo() == null) {
                        config.mExternalLoader = null;
                    }
                }
            }
            // A null loader, from no directory, no package or a rejected version, skips all
            // parsing.
            if (config.mExternalLoader != null) {
                WatchFaceModule wfModule = config.mExternalLoader.parseWatchFace();
                // Saved choices are keyed by the package path; the result may be null, which each
                // case checks before use.
                WatchFaceSave watchFaceSave = WatchFaceSave.getWatchFaceSave(watchfaceWfz);
                if (wfModule != null) {
                    List<WatchFaceModuleItem> itemList = wfModule.getWatchFaceItemList();
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); i++) {
                            WatchFaceModuleItem item = itemList.get(i);
                            // The type string is mapped to an ITEM_ constant, with -1 for
                            // unrecognised types; other unmatched values fall through the switch
                            // silently.
                            switch (WfzConstants.parseItemType(item.getType())) {
                                case WatchFaceModuleItem.ITEM_BACKGROUND:
                                    // A saved value is tried first. If it fails to load, the wfz
                                    // item's default is used, because the field is still null; a
                                    // saved colour sets no drawable but is kept.
                                    if (watchFaceSave != null && watchFaceSave.contains("Background")) {
                                        config.parseBg(context, watchFaceSave.getString("Background", null));
                                    }
                                    if (config.mBgDrawable == null && config.mBgType != IMG_TYPE_COLOR) {
                                        config.parseBg(context, item.getConfig());
                                    }
                                    break;
                                case WatchFaceModuleItem.ITEM_GRADUATION:
                                    // Same saved-first order as the background under the key
                                    // "Graduation". A failed saved path leaves mGraduation null,
                                    // so the item's default is loaded.
                                    if (watchFaceSave != null && watchFaceSave.contains("Graduation")) {
                                        config.parseGraduation(context, watchFaceSave.getString("Graduation", null));
                                    }
                                    if (config.mGraduation == null) {
                                        config.parseGraduation(context, item.getConfig());
                                    }
                                    break;
                                case WatchFaceModuleItem.ITEM_TIME_HAND:
                                    if (watchFaceSave != null && watchFaceSave.contains("TimeHand")) {
                                        config.parseTimeHand(context, watchFaceSave.getString("TimeHand", null));
                                    }
                                    if (config.mTimeHand == null) {
                                        config.parseTimeHand(context, item.getConfig());
                                    }
                                    break;
                                case WatchFaceModuleItem.ITEM_DATA_WIDGET: // falls back to the item's defaults when no saved config parses
                                    boolean dataWidgetSaveSuccess = false;
                                    // Each widget is saved under its own id. For example, item id
                                    // 3 uses the key "DataWidget3".
                                    if (watchFaceSave != null && watchFaceSave.contains("DataWidget" + item.getId())) {
                                        dataWidgetSaveSuccess = config.parseDataWidget(watchFaceSave.getString("DataWidget" + item.getId(), null));
                                    }
                                    if (!dataWidgetSaveSuccess) {
                                        // Default widget taken directly from the item's id, data
                                        // type, position and model, with the last two arguments
                                        // null.
                                        WatchFaceConfigTemplate.DataWidgetConfig widgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(
                                                item.getId(), item.getDataType(), item.getX(), item.getY(), item.getModel(), null, null
                                        );
                                        config.mWidgets.add(widgetConfig);
                                    }
                                    break;
                                case WatchFaceModuleItem.ITEM_TIME_DIGITAL:
                                    if (watchFaceSave != null && watchFaceSave.contains("TimeDigital")) {
                                        config.parseTimeDigital(context, watchFaceSave.getString("TimeDigital", null));
                                    }
                                    // The default goes through the field constructor, which also
                                    // builds the JSON form and then resolves the font.
                                    if (config.mTimeDigital == null) {
                                        config.parseTimeDigital(item);
                                    }
                                    break;
                                case -1: // unknown item type
                                    Log.d(TAG, "Not support " + item);
                                    break;
                                case WatchFaceModuleItem.ITEM_STATUS_BAR:
                                    // Only the y position is kept, and no saved value overrides
                                    // it.
                                    config.mStatusBarPosY = item.getY();
                                    Log.d(TAG, "parseStatusBarPosY " + config.mStatusBarPosY);
                                    break;
                            }
                        }
                    }
                }
            }

        } else {
            // Preference-based faces read only background, time hands, graduation and widgets.
            // TimeDigital and the status bar are never set here, so their getters return null and
            // Integer.MIN_VALUE.
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            if (sp.contains("Background")) {
                config.parseBg(context, sp.getString("Background", null));
            }

            if (sp.contains("TimeHand")) {
                config.parseTimeHand(context, sp.getString("TimeHand", null));
            }

            if (sp.contains("Graduation")) {
                config.parseGraduation(context, sp.getString("Graduation", null));
            }

            // Only the keys DataWidget0 to DataWidget9 are read; an index of 10 or above is never
            // loaded.
            for (int i = 0; i < 10; i++) {
                if (sp.contains("DataWidget" + i)) {
                    config.parseDataWidget(sp.getString("DataWidget" + i, null));
                }
            }
        }

        return config;
    }

    /**
     * Appends a widget built from its JSON text and returns true. It returns false for null, text
     * of two characters or fewer (so "{}" is rejected), or JSON the widget constructor refuses.
     * The factory then adds the item's default instead.
     */
    private boolean parseDataWidget(String config) {
        if (config != null && config.length() > 2) {
            try {
                WatchFaceConfigTemplate.DataWidgetConfig dataWidgetConfig = new WatchFaceConfigTemplate.DataWidgetConfig(config);
                Log.d(TAG, "parseDataWidget success: " + dataWidgetConfig);
                mWidgets.add(dataWidgetConfig);
                return true;
            } catch (JSONException e) {}
        }
        return false;
    }

    private void parseBg(Context context, String bg) {
        Log.d(TAG, "parseBg " + bg);
        if (bg != null && bg.length() > 2) {
            if (bg.startsWith("@")) {

                if (bg.startsWith("@drawable/")) {
                    String name = bg.substring("@drawable/".length());
                    mBgDrawable = getDrawableFromResName(context, name);
                    if (mBgDrawable != null) {
                        // The Slpt path is "guard/<face name>/<name>.png". For example, face
                        // "classic" with name "bg1" gives "guard/classic/bg1.png".
                        mBgPathSlpt = "guard" + "/" + mWatchFaceName + File.separator + name + ".png";
                        mBgType = IMG_TYPE_DRAWABLE;
                        Log.d(TAG, "BgType: IMG_TYPE_DRAWABLE SlptBgPath: " + mBgPathSlpt);
                    }
                } else if (bg.startsWith("@customBg/")) {
                    String name = bg.substring("@customBg/".length());
                    // The custom image and its Slpt counterpart share a file name, in the customBg
                    // and customSlptBg folders respectively.
                    String filepath = mInternalPath + "/watchface/customBg/" + name;
                    File file = new File(filepath);
                    if (file.exists()) {
                        mBgDrawable = new BitmapDrawable(context.getResources(), filepath);
                        mBgPathSlpt = mInternalPath + "/watchface/customSlptBg/" + name;
                        mBgType = IMG_TYPE_FILE;
                        Log.d(TAG, "BgType: IMG_TYPE_FILE  BgPathSlpt: " + mBgPathSlpt);
                    }
                } else if (bg.startsWith("@wfz/")) {
                    String path = bg.substring("@wfz/".length());
                    if (path != null && path.length() > 0) {
                        mBgDrawable = parseDrawable(IMG_TYPE_ZIP, path);
                        if (mBgDrawable != null) {
                            int index = path.lastIndexOf(File.separator);
                            // "8c/" is inserted after the last separator. For example, "bg/bg.png"
                            // gives the Slpt path "bg/8c/bg.png".
                            mBgPathSlpt = new StringBuffer(path).insert(index + 1, "8c/").toString();
                            mBgType = IMG_TYPE_ZIP;
                        }
                    }
                }

            } else if (bg.startsWith("#")) {
                // For a colour, only the type is recorded; the colour value is not stored, and the
                // drawable and path are left as they were.
                mBgType = IMG_TYPE_COLOR;
            }
        }
    }

    /**
     * Decodes one image from the given source. Paths of two characters or fewer are rejected. The
     * FILE and ZIP cases fall through to break and return null when the file is missing or no
     * loader exists, as does any unlisted type.
     */
    private Bitmap parseBitmap(int type, String path) {
        Log.d(TAG, "parseBitmap type:" + type + " path=" + path);
        if (path != null && path.length() > 2) {
            switch (type) {
                case IMG_TYPE_DRAWABLE:
                    return getBitmapFromResName(mContext, path);
                case IMG_TYPE_ASSETS:
                    return Util.decodeImage(mContext.getResources(), path);
                case IMG_TYPE_FILE: {
                    String filepath = mInternalPath + "/watchface/customBg/" + path;
                    File file = new File(filepath);
                    if (file.exists()) {
                        return BitmapFactory.decodeFile(filepath);
                    }
                }
                break;
                case IMG_TYPE_ZIP: {
                    if (mExternalLoader != null) {
                        // The package stream is closed through the loader's helper after decoding,
                        // whatever the decode result.
                        InputStream inputStream = mExternalLoader.readFileInputStream(path);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        WatchFaceExternalLoader.closeInputStream(inputStream);
                        return bitmap;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * Mirrors parseBitmap but returns a Drawable. Package images are wrapped in a BitmapDrawable
     * built with the app's Resources, so the display density is applied.
     */
    private Drawable parseDrawable(int type, String path) {
        Log.d(TAG, "parseDrawable type:" + type + " path=" + path);
        if (path != null && path.length() > 2) {
            switch (type) {
                case IMG_TYPE_DRAWABLE:
                    return getDrawableFromResName(mContext, path);
                case IMG_TYPE_ASSETS:
                    return Util.decodeBitmapDrawableFromAssets(mContext.getResources(), path);
                case IMG_TYPE_FILE: {
                    String filepath = mInternalPath + "/watchface/customBg/" + path;
                    File file = new File(filepath);
                    if (file.exists()) {
                        return new BitmapDrawable(mContext.getResources(), filepath);
                    }
                }
                break;
                case IMG_TYPE_ZIP: {
                    if (mExternalLoader != null) {
                        InputStream inputStream = mExternalLoader.readFileInputStream(path);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        WatchFaceExternalLoader.closeInputStream(inputStream);
                        if (bitmap != null) {
                            return new BitmapDrawable(mContext.getResources(), bitmap);
                        }
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * Returns raw file bytes without decoding. Only IMG_TYPE_ZIP with a loader yields data. The
     * length check here is only for non-empty, unlike the two-character minimum of the image
     * parsers.
     */
    public byte[] parseFile(int type, String path) {
        Log.d(TAG, "parseFile type:" + type + " path=" + path);
        if (path != null && path.length() > 0) {
            switch (type) {
                case IMG_TYPE_ZIP: {
                    if (mExternalLoader != null) {
                        return mExternalLoader.readFile(path);
                    }
                }
                break;
            }
        }
        return null;
    }

    private void parseGraduation(Context context, String graduation) {
        if (graduation.startsWith("@assets/")) {
            String path = graduation.substring("@assets/".length());
            mGraduation = parseDrawable(IMG_TYPE_ASSETS, path + "/graduation.png");
            if (mGraduation != null) {
                mGraduationSlptPath = path + "/8c/graduation.png";
                mGraduationType = IMG_TYPE_ASSETS;
            }
        } else if (graduation.startsWith("@drawable/")) {
            mGraduation = parseDrawable(IMG_TYPE_DRAWABLE, graduation.substring("@drawable/".length()));
            if (mGraduation != null) mGraduationType = IMG_TYPE_DRAWABLE;
        } else if (graduation.startsWith("@wfz/")) {
            String path = graduation.substring("@wfz/".length());
            if (mExternalLoader != null) {
                mGraduation = parseDrawable(IMG_TYPE_ZIP, path + "/graduation.png");
                if (mGraduation != null) {
                    mGraduationSlptPath = path + "/8c/graduation.png";
                    mGraduationType = IMG_TYPE_ZIP;
                }
            }
        }
    }

    /**
     * On a JSON failure mTimeDigital is left unchanged, which is null during the factory, so the
     * item's defaults are used next.
     */
    private void parseTimeDigital(Context context, String config) {
        if (config != null && config.length() > 2) {
            try {
                TimeDigital timeDigital = new TimeDigital(config);
                timeDigital.parseImageFontInfo();
                Log.d(TAG, "parseTimeDigital success: " + timeDigital);
                mTimeDigital = timeDigital;
            } catch (JSONException e) {
                Log.d(TAG, "parseTimeDigital failure: " + config);
            }
        }
    }

    private void parseTimeDigital(WatchFaceModuleItem item) {
        mTimeDigital = new TimeDigital(item.getModel(), item.getX(), item.getY(), item.getWidth(), item.getHeight(),
                item.getFontConfig(), item.getGap(), item.getColor());
        mTimeDigital.parseImageFontInfo();
    }

    /**
     * Loads hour, minute and seconds images from a folder and replaces mTimeHand only when hour
     * and minute both load; otherwise the earlier value stays, which keeps the factory's fallback
     * working. The Slpt paths with %d are format patterns filled with an index. For example,
     * "hands/a/8c/hour_%d.png.color_map" gives "hour_0.png.color_map" for 0. For assets, the
     * pattern is set without checking the files.
     */
    private void parseTimeHand(Context context, String timeHand) {
        if (timeHand.startsWith("@assets/")) {
            String path = timeHand.substring("@assets/".length());
            Drawable hours = parseDrawable(IMG_TYPE_ASSETS, path + File.separator + "hour.png");
            if (hours != null) {
                Drawable minute = parseDrawable(IMG_TYPE_ASSETS, path + File.separator + "minute.png");
                if (minute != null) {
                    Drawable seconds = parseDrawable(IMG_TYPE_ASSETS, path + File.separator + "seconds.png");
                    mTimeHand = new TimeHand();
                    mTimeHand.mHours = hours;
                    mTimeHand.mMinute = minute;
                    mTimeHand.mSeconds = seconds;
                    mTimeHandType = IMG_TYPE_ASSETS;
                    mTimeHandHourSlptPath = path + "/8c/hour_%d.png.color_map";
                    mTimeHandMinuteSlptPath = path + "/8c/minute_%d.png.color_map";
                }
            }
        } else if (timeHand.startsWith("@wfz/")) {
            String path = timeHand.substring("@wfz/".length());
            Drawable hours = parseDrawable(IMG_TYPE_ZIP, path + File.separator + "hour.png");
            if (hours != null) {
                Drawable minute = parseDrawable(IMG_TYPE_ZIP, path + File.separator + "minute.png");
                if (minute != null) {
                    Drawable seconds = parseDrawable(IMG_TYPE_ZIP, path + File.separator + "seconds.png");
                    mTimeHand = new TimeHand();
                    mTimeHand.mHours = hours;
                    mTimeHand.mMinute = minute;
                    mTimeHand.mSeconds = seconds;
                    mTimeHandType = IMG_TYPE_ZIP;
                    // If neither the single image nor the first indexed file exists, the matching
                    // Slpt path keeps its earlier value, which is null on first load.
                    if (mExternalLoader != null) {
                        // Prefer a single 8c png, otherwise fall back to per-angle color maps
                        if (mExternalLoader.exists(path + "/8c/hour.png")) {
                            mTimeHandHourSlptPath = path + "/8c/hour.png";
                        } else if (mExternalLoader.exists(path + "/8c/hour_0.png.color_map")) {
                            mTimeHandHourSlptPath = path + "/8c/hour_%d.png.color_map";
                        }

                        if (mExternalLoader.exists(path + "/8c/minute.png")) {
                            mTimeHandMinuteSlptPath = path + "/8c/minute.png";
                        } else if (mExternalLoader.exists(path + "/8c/minute_0.png.color_map")) {
                            mTimeHandMinuteSlptPath = path + "/8c/minute_%d.png.color_map";
                        }
                    }
                }
            }
        }
    }

    public TimeDigital getTimeDigital() {
        return mTimeDigital;
    }

    public Drawable getBgDrawable() {
        return mBgDrawable;
    }

    public String getBgPathSlpt() {
        return mBgPathSlpt;
    }

    public int getBgType() {
        return mBgType;
    }

    public Drawable getGraduation() {
        return mGraduation;
    }

    public String getGraduationPathSlpt() {
        return mGraduationSlptPath;
    }

    public int getGraduationType() {
        return mGraduationType;
    }

    /**
     * Returns the backing list itself, so changes made by the caller alter this config's widgets.
     */
    public ArrayList<WatchFaceConfigTemplate.DataWidgetConfig> getDataWidgets() {
        return mWidgets;
    }

    /**
     * May be a fixed path or a pattern containing %d, depending on which files parseTimeHand
     * found.
     */
    public String getHourPathSlpt() {
        return mTimeHandHourSlptPath;
    }

    public String getMinutePathSlpt() {
        return mTimeHandMinuteSlptPath;
    }

    public TimeHand getTimeHand() {
        return mTimeHand;
    }

    public int getTimeHandType() {
        return mTimeHandType;
    }

    /**
     * Integer.MIN_VALUE when no status bar item was read.
     */
    public int getStatusBarPosY() {
        return mStatusBarPosY;
    }
}
