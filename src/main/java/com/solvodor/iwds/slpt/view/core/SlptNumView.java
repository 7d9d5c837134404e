package com.solvodor.iwds.slpt.view.core;

/**
 * A view that shows a number with one picture per digit: images[d] (or strings[d] drawn as text
 * when images[d] is missing) is the picture for digit d; with neither set, the digits "0" to "9"
 * are drawn as text. The clock service picks the digit from its own data; num is the digit shown
 * when the view stands for a fixed number.
 */
public class SlptNumView extends SlptViewComponent {
    public int num;
    protected byte[][] images;
    protected String[] strings;

    public void setImagePictureArray(byte[][] images) {
        this.images = images;
    }

    public void setStringPictureArray(String[] strings) {
        this.strings = strings;
    }

    @Override
    protected Object[] pictures() {
        if (images == null && strings == null) {
            // Each digit string becomes a text picture drawn with this view's text attributes.
            return "0123456789".split("");
        }
        // The longer array sets the count: 10 images and 12 strings give 12 sources, and 10 and 11
        // come from strings.
        int n = Math.max(images == null ? 0 : images.length, strings == null ? 0 : strings.length);
        Object[] sources = new Object[n];
        for (int i = 0; i < n; i++) {
            // A null image falls back to the string at the same index. With neither, the slot
            // stays null and is written as -1.
            if (images != null && i < images.length && images[i] != null) {
                sources[i] = images[i];
            } else if (strings != null && i < strings.length) {
                sources[i] = strings[i];
            }
        }
        return sources;
    }

    @Override
    protected int[] values() {
        return new int[] {num};
    }
}
