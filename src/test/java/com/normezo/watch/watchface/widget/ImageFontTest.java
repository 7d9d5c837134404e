/*
 * Gives an ImageFont a single 10×5 red glyph for '1' and draws strings with different paint
 * alignments onto a 100×5 bitmap. Probing pixels shows where the glyphs land, and a character
 * without a glyph neither draws nor takes width.
 */
package com.normezo.watch.watchface.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The digital time's glyph font: glyphs side by side, placed by the paint's alignment. */
@RunWith(RobolectricTestRunner.class)
public class ImageFontTest {

    @Test
    public void drawTextFollowsAlignmentAndSkipsMissingGlyphs() {
        ImageFont font = new ImageFont("@wfz/font");
        Bitmap one = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        one.eraseColor(Color.RED);
        font.addChar('1', one);
        Bitmap out = Bitmap.createBitmap(100, 5, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment the text ends at x 60. "A" has no glyph and width 0, so the two
        // 10-pixel glyphs cover 40–59 and leave 39 and 60 empty.
        font.drawText(canvas, "1A1", 60, 0, paint);
        assertEquals(0, out.getPixel(39, 2));
        assertEquals(Color.RED, out.getPixel(40, 2));
        assertEquals(Color.RED, out.getPixel(59, 2));
        assertEquals(0, out.getPixel(60, 2));
        paint.setTextAlign(Paint.Align.CENTER);
        // Centred at x 10, the single glyph covers 5–14, so pixel 4 stays empty.
        font.drawText(canvas, "1", 10, 0, paint);
        assertEquals(Color.RED, out.getPixel(5, 2));
        assertEquals(0, out.getPixel(4, 2));
        assertEquals(0, font.getCharWidth('A'));
    }
}
