package com.normezo.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

/**
 * A font of glyph images, one bitmap per character, drawn side by side.
 */
public class ImageFont {
    private final String mConfig;
    /**
     * Keyed by the char's code.
     */
    private final SparseArray<Bitmap> mChars = new SparseArray<>();

    public ImageFont(String config) {
        mConfig = config;
    }

    public void addChar(char ch, Bitmap bitmap) {
        mChars.put(ch, bitmap);
    }

    /**
     * The glyph width, or 0 for a character without a glyph.
     */
    public int getCharWidth(char ch) {
        Bitmap bm = mChars.get(ch);
        return bm != null ? bm.getWidth() : 0;
    }

    /**
     * Draws the text with its top at y. x is the left edge, centre or right edge of the text as
     * the paint's text alignment says. Characters without a glyph are skipped.
     */
    public void drawText(Canvas canvas, String text, int x, int y, Paint paint) {
        // The width is summed first because the alignment needs it before any glyph is placed.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += getCharWidth(text.charAt(i));
        }
        Paint.Align align = paint.getTextAlign();
        // Three 12 px glyphs, centre alignment and x 50 give a width of 36 and a left edge of 32.
        float left = align == Paint.Align.RIGHT ? x - width : align == Paint.Align.CENTER ? x - width / 2f : x;
        for (int i = 0; i < text.length(); i++) {
            Bitmap bm = mChars.get(text.charAt(i));
            if (bm != null) {
                // y is the top of the glyph, not a baseline as in Canvas.drawText.
                canvas.drawBitmap(bm, left, y, paint);
                left += bm.getWidth();
            }
        }
    }

    @Override
    public String toString() {
        return "ImageFont: " + mConfig;
    }
}
