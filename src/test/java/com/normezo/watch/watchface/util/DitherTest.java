/*
 * Builds a 256×16 grey gradient whose grey level equals the column, plus one translucent coloured
 * pixel at index 0. It dithers this with Util.ditherBitmap at 0.7 and checks that every other
 * output pixel is opaque and a supported low-power colour. It also checks that the translucent
 * pixel comes out fully transparent and that brightness averages survive.
 */
package com.normezo.watch.watchface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native dither that turns tinted glyphs and photos into the low-power display's colours. */
@RunWith(RobolectricTestRunner.class)
public class DitherTest {

    @Test
    public void ditherGivesTheEightColoursAndKeepsTheGreyLevel() {
        int w = 256;
        int h = 16;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // i % w is the column, so every row repeats the same 0–255 ramp.
            pixels[i] = Color.rgb(i % w, i % w, i % w);
        }
        pixels[0] = Color.argb(0x30, 0x20, 0xC0, 0x80);
        Bitmap src = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Util.ditherBitmap(src, dst, w, h, 0.7f);
        dst.getPixels(pixels, 0, w, 0, 0, w, h);
        // i % w / 128 sends columns 0–127 to sum[0] and 128–255 to sum[1].
        long[] sum = new long[2];
        // Starting at 1 skips the translucent pixel, which is checked on its own below.
        for (int i = 1; i < pixels.length; i++) {
            assertTrue(Integer.toHexString(pixels[i]), Util.isSlptSupportColor(pixels[i]));
            assertEquals(0xff, Color.alpha(pixels[i]));
            sum[i % w / 128] += Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i]);
        }
        assertEquals(0, Color.alpha(pixels[0]));
        // the whole gradient keeps its mean; its dark half is dithered, not cut to black
        assertEquals(127.5, (sum[0] + sum[1]) / 3.0 / pixels.length, 3);
        // The dark half averages 63.5 per channel in the source, and its output must stay within
        // 20 of 64.
        assertEquals(64, sum[0] / 3.0 / (pixels.length / 2), 20);
    }
}
