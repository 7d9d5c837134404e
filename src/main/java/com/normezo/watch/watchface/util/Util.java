/*
 * Static helpers for the watch face. They load images, fonts and raw bytes from the app's assets,
 * turn drawables into bitmaps and dither bitmaps through a native library, read and write a few
 * system settings, and format time and distance values for display. Apart from the three
 * truncating decimal formatters and one public static int field, the methods share no state.
 * Loading the class loads the native library first, so every helper, not only the dither call,
 * needs that library to be present.
 */
package com.normezo.watch.watchface.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Log;

import com.solvodor.iwds.slpt.view.core.SlptNumView;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Util {
    static {
        // This runs when the class is first used. If the library cannot be loaded, class
        // initialization fails and none of the static helpers below can be reached.
        System.loadLibrary("watchface-dither");
    }

    /**
     * This is evaluated once at class load, so changing the tag's log level later has no effect
     * until the process restarts.
     */
    public static final boolean DEBUG = Log.isLoggable("watchface", Log.VERBOSE);

    /**
     * 中文的统一码范围
     */
    private static final int CN_UNICODE_MIN = 19968;
    private static final int CN_UNICODE_MAX = 40869;

    /*本地化标准为"国际化标准"*/
    private static final Locale LOCALE_DEFAULT = Locale.US;
    /**
     * The symbols come from Locale.US, so the decimal separator is always a dot whatever the
     * device locale.
     */
    private static final java.text.DecimalFormat DF_1 = new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(LOCALE_DEFAULT));
    private static final java.text.DecimalFormat DF_2 = new java.text.DecimalFormat("00.00", java.text.DecimalFormatSymbols.getInstance(LOCALE_DEFAULT));
    private static final java.text.DecimalFormat DF_3 = new java.text.DecimalFormat("000.0", java.text.DecimalFormatSymbols.getInstance(LOCALE_DEFAULT));

    static {
        // The field initializers above create the formatters before this block runs. DOWN
        // truncates instead of rounding, so 9.999 formats as "9.99" and not "10.00", and the value
        // stays inside its width bucket in getFormatDistance.
        DF_1.setRoundingMode(java.math.RoundingMode.DOWN);
        DF_2.setRoundingMode(java.math.RoundingMode.DOWN);
        DF_3.setRoundingMode(java.math.RoundingMode.DOWN);
    }

    private static native void nativeDitherBitmap(Bitmap src, Bitmap dst, int width, int height, float level);

    /**
     * 判断国内版和海外版是否使用英文字体(0=中国版,1= 海外版）
     */
    public static boolean needEnAssets() {
        // Both properties fall back to defaults when unset, so a device without the oversea
        // property counts as the domestic build and gets no English assets. A device flagged
        // oversea gets English for any language except "zh".
        String oversea = android.os.SystemProperties.get("ro.build.oversea", "0");
        String lang = android.os.SystemProperties.get("user.language", "en");
        return (oversea.equals("1") && !lang.equals("zh"));
    }

    /**
     * Decodes a bitmap from a file in the assets; returns null on failure.
     */
    public static Bitmap decodeImage(Resources r, String file) {
        AssetManager assets = r.getAssets();
        Bitmap newBitmap = null;
        try {
            // The result is null both when the asset cannot be opened, because the IOException is
            // caught, and when BitmapFactory cannot decode the stream.
            InputStream inputStream = assets.open(file);
            newBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    /**
     * Decodes a BitmapDrawable from a file in the assets; returns null on failure.
     */
    public static BitmapDrawable decodeBitmapDrawableFromAssets(Resources r, String file) {
        AssetManager assets = r.getAssets();
        BitmapDrawable newBitmapDrawable = null;
        try {
            InputStream inputStream = assets.open(file);
            Bitmap newBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (newBitmap != null) {
                newBitmapDrawable = new BitmapDrawable(r, newBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBitmapDrawable;
    }

    /**
     * The typeface of a font file in the assets, e.g. "mitype_number.ttf".
     */
    public static Typeface newTypeface(Resources r, Context context, String fontName) {
        return Typeface.createFromAsset(r.getAssets(), fontName);
    }

    /**
     * Dithers an image using the native implementation.
     *
     * @param src    the source Bitmap pass in
     * @param dst    the image object which output into
     * @param width  the image width
     * @param height the image height
     * @param level  passed on to the native dither
     */
    public static void ditherBitmap(Bitmap src, Bitmap dst, int width, int height, float level) {
        Util.nativeDitherBitmap(src, dst, width, height, level);
    }

    /**
     * 将一个Drawable转成Bitmap输出。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic size. Drawables without one return -1
        // here, and Bitmap.createBitmap rejects non-positive dimensions.
        int width = drawable.getIntrinsicWidth();   //取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // A non-opaque drawable gets ARGB_8888 so its alpha is kept. A fully opaque one gets
        // RGB_565, which has no alpha and uses two bytes per pixel instead of four.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);        //建立对应的bitmap
        Canvas canvas = new Canvas(bitmap);         //建立对应bitmap的画布
        // Without these bounds the drawable would draw into its default empty bounds and the
        // bitmap would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      //把drawable内容画到画布中
        return bitmap;
    }

    /**
     * path:assets目录下文件路径
     * 对assets目录中的资源文件转成byte数组
     */
    public static byte[] assetToBytes(Context context, String path) {
        byte[] result = null;
        // Try-with-resources closes the asset stream on every path. Because result is assigned
        // only after the full read, an IOException yields null and never a partial array.
        try (InputStream inputStream = context.getAssets().open(path)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int length;
            // Chunks of 16 KB are read until read returns -1. Each write copies only the bytes
            // actually read, so the last partial chunk is not padded.
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            //获得byte数组
            result = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies a file; returns false on any failure.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        boolean result = false;
        try {
            FileInputStream fis = new FileInputStream(new File(srcPath));
            BufferedInputStream bis = new BufferedInputStream(fis);
            File dstFile = new File(dstPath);
            // creates the missing parent directories; the leaf one is removed again below
            dstFile.mkdirs();
            // If dstPath already names a file, it is removed here as well, so the copy always
            // replaces it.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(dstFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[5120];
            int length;
            while ((length = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            bis.close();
            bos.close();
            fos.close();
            fis.close();
            // This is reached only after every byte has been written and all four streams are
            // closed. An exception anywhere before it leaves the result false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentSlpt(Context context) {
        return Settings.System.getString(context.getContentResolver(), "slptName");
    }

    public static void setCurrentSlpt(Context context, String name) {
        Settings.System.putString(context.getContentResolver(), "slptName", name);
    }

    /**
     * 将中国字转为unicode字符串列表
     */
    public static ArrayList chinaToUnicode(String chinaStr) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < chinaStr.length(); i++) {
            char c = chinaStr.charAt(i);
            if (c >= CN_UNICODE_MIN && c <= CN_UNICODE_MAX) {
                // Each char in the range becomes "u" plus unpadded lowercase hex, so char 19968
                // gives "u4e00". Chars outside the range, such as Latin letters and digits, are
                // dropped, so an all-ASCII string yields an empty list.
                result.add("u" + Integer.toHexString(c));
            }
        }
        return result;
    }

    public static final double convertKmToMi(double km) {
        return km * 0.6213712;
    }

    public static final float getDistance(int mode, float km) {
        // Mode 0 keeps kilometres and any other mode converts to miles, so 5 km in mode 1 gives
        // about 3.107.
        if (mode == 0) {
            return km;
        } else {
            return km * 0.6213712F;
        }
    }

	public static final String formatTime(int value){
    	String time = Integer.toString(value);
    	// Only a one-character result is padded: 7 gives "07", 12 stays "12", and -5 stays "-5"
    	// because it already has two characters.
    	return (time.length() < 2) ? "0"+time : time;
    }

    public static final String getFormatDistance(double distance) {
        String distanceString;
        // The buckets cap the number of digits as the value grows, and every bucket truncates
        // toward zero. For example, 3.456 gives "3.45", 12.3 gives "12.30", 123.46 gives "123.4",
        // and 1234.9 gives "1234" through the int cast. Any negative distance shows "--".
        if (distance < 0) {
            distanceString = "--";
        } else if (distance < 10) {
            distanceString = DF_1.format(distance);
        } else if (distance < 100) {
            distanceString = DF_2.format(distance);
        } else if (distance < 1000) {
            distanceString = DF_3.format(distance);
        } else {
            distanceString = Integer.toString((int) distance);
        }
        return distanceString;
    }

    public static SlptNumView getDefaultNumView(Context context,String num){
        SlptNumView simpleNumView = new SlptNumView();
        // Integer.parseInt throws NumberFormatException for text that is not an integer. A parsed
        // value outside 0 to 9, such as 12 or -1, falls back to 0.
        int nums = Integer.parseInt(num);
        if (nums >= 0 && nums <= 9){
            simpleNumView.num = nums;
        }else{
            simpleNumView.num = 0;
        }
        return simpleNumView;
    }

    public static SlptViewComponent getCharView(Context context, String resPath){
        // The raw asset bytes go to the picture view unchanged; nothing is decoded into a Bitmap
        // here.
        byte[] data = SimpleFile.readFileFromAssets(context, resPath);
        SlptPictureView slptPictureView = new SlptPictureView();
        slptPictureView.setImagePicture(data);
        return slptPictureView;
    }

    public static final int getMeasurement(Context context) {
        int measurement = 0;

        try {
            // getInt throws SettingNotFoundException when the key is absent. That case is
            // swallowed and 0 is returned, the same value as an explicit setting of 0.
            measurement = Settings.Secure.getInt(context.getContentResolver(), "measurement");
        } catch (Settings.SettingNotFoundException e) {
        }

        return measurement;
    }

    public static void notifyStatusBarPositionUpdated(Context context, float y) {
        Log.d("DDDD", "Notify StatusBar Position Updated : " + y);
        // Receivers get the new y in the broadcast extra. The same key is also written to
        // Settings.System, so the last position can be read later without having received the
        // broadcast.
        Intent i = new Intent("com.normezo.watch.watchface.action.STATUSBAR_POSITION_UPDATED");
        i.putExtra("com.normezo.watch.watchface.extra.STATUSBAR_POSITION_Y", y);
        context.sendBroadcast(i);

        Settings.System.putFloat(context.getContentResolver(), "com.normezo.watch.watchface.extra.STATUSBAR_POSITION_Y", y);
    }

    /**
     * This reads the same property as needEnAssets but ignores the user language, and it is fixed
     * once at class load.
     */
    public static final boolean IS_OVERSEA = android.text.TextUtils.equals(
            android.os.SystemProperties.get("ro.build.oversea", "0"), "1");

    public static final boolean isSlptSupportColor(int color) {
        // Each of the four 8-bit channels (alpha, red, green, blue) must be exactly 0 or 255,
        // since those are the only values from 0 to 255 divisible by 255. For example, 0xFFFF0000
        // passes, while 0xFF808080 fails on its 0x80 channels.
        return (((color>>24) &0xff) % 255 == 0) &&
               (((color>>16) &0xff) % 255 == 0) &&
               (((color>> 8) &0xff) % 255 == 0) &&
               (((color & 0xff)) % 255 == 0);
    }

    public static int sHasWatchFaceStarted;
}
