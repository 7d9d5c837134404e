package com.solvodor.iwds.slpt.view.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solvodor.iwds.slpt.PictureInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a low-power clock's view tree. The clock service draws the tree itself; this
 * class only describes where and with which pictures a view is drawn, and writes that down.
 *
 * <p>Byte layout of the tree that {@link #write} produces (java.io.DataOutputStream, big-endian;
 * UTF = modified UTF-8 with a 2-byte length), one record per view, depth first:
 * <pre>
 * view := UTF   kind                 simple class name, e.g. "SlptPictureView"
 *         int   x, y                 setStart
 *         int   width, height        setRect (0 = size of the content)
 *         int   alignX, alignY, alignParentX, alignParentY,
 *               centerHorizontal, centerVertical, descWidth, descHeight
 *         int   padding left, top, right, bottom
 *         int   id                   -1 when not set
 *         byte  show                 1 shown, 0 hidden until the service shows it
 *         int   background colour
 *         int   n, then n int        picture references: index into the clock's picture group
 *                                    (see SlptClockClient), -1 for a missing picture
 *         int   m, then m int        kind-specific values (number view: num; arc view:
 *                                    start_angle, full_angle, len_angle, draw_clockwise; rotate
 *                                    view: start_angle, full_angle; linear layout: orientation;
 *                                    battery or frame view: frame count)
 *         UTF   pre-drawn group name ("" = none), sent through writePreDrawedPicture
 *         int   c, then c views      the children of a layout, in add order
 * </pre>
 */
public abstract class SlptViewComponent {
    /** Inner space around the content, in pixels. */
    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /** Size of the view's box. */
    public static class Rect {
        public int width;
        public int height;
    }

    /** Colour that fills the view's box before its content. */
    public static class Background {
        public int color;
    }

    public int x;
    public int y;
    public Rect rect = new Rect();
    public Padding padding = new Padding();
    public Background background = new Background();
    public int alignX;
    public int alignY;
    public int alignParentX;
    public int alignParentY;
    public int centerHorizontal;
    public int centerVertical;
    public int descWidth;
    public int descHeight;
    /**
     * -1 stands for no id and is written as it is.
     */
    public int id = -1;
    public boolean show = true;
    /**
     * Text attributes are part of the text picture key, so the same string with another size,
     * colour or typeface becomes a separate picture.
     */
    public float textSize = 16;
    public int textColor = 0xFFFFFFFF;
    public Typeface typeface = Typeface.DEFAULT;

    public void setStart(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setRect(int width, int height) {
        rect.width = width;
        rect.height = height;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
    }

    /** Sets the size, colour and typeface that the view's text pictures are drawn with. */
    public void setTextAttr(float textSize, int textColor, Typeface typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    /** Picture sources of this view: PNG bytes, a String drawn as text, or null. */
    protected Object[] pictures() {
        return new Object[0];
    }

    /** The kind-specific values of the layout above. */
    protected int[] values() {
        return new int[0];
    }

    protected PreDrawedPictureGroup preDrawedGroup() {
        return null;
    }

    /**
     * Returns a new empty list on each call; leaf views have no children.
     */
    protected List<SlptViewComponent> children() {
        return new ArrayList<SlptViewComponent>();
    }

    /** Writes this view and its children in the layout above, adding their pictures to pics. */
    public void write(DataOutputStream out, Pictures pics) throws IOException {
        // The simple class name is the kind the service reads, so renaming a view class changes
        // what is written.
        out.writeUTF(getClass().getSimpleName());
        // The order of this array is the wire order of the layout above; the two must change
        // together.
        int[] head = {x, y, rect.width, rect.height, alignX, alignY, alignParentX, alignParentY,
                centerHorizontal, centerVertical, descWidth, descHeight,
                padding.left, padding.top, padding.right, padding.bottom, id};
        for (int v : head) {
            out.writeInt(v);
        }
        out.writeByte(show ? 1 : 0);
        out.writeInt(background.color);
        // Pictures are added to pics in depth-first write order, so the indices depend on the
        // order of the tree.
        Object[] sources = pictures();
        out.writeInt(sources.length);
        for (Object source : sources) {
            // Each reference is an index into pics.list, written before any child's pictures are
            // added.
            out.writeInt(pics.add(source, this));
        }
        int[] values = values();
        out.writeInt(values.length);
        for (int v : values) {
            out.writeInt(v);
        }
        PreDrawedPictureGroup group = preDrawedGroup();
        // The group is registered even when its name is null or "", although the name then goes
        // out as "".
        if (group != null) {
            pics.addGroup(group);
        }
        // A null group and a null name both write "".
        out.writeUTF(group == null || group.getName() == null ? "" : group.getName());
        List<SlptViewComponent> children = children();
        out.writeInt(children.size());
        for (SlptViewComponent child : children) {
            child.write(out, pics);
        }
    }

    /**
     * The pictures of one clock, decoded to ARGB pixels, each stored once, and the pre-drawn
     * groups its views use.
     */
    public static class Pictures {
        public final List<PictureInfo> list = new ArrayList<PictureInfo>();
        public final List<PreDrawedPictureGroup> groups = new ArrayList<PreDrawedPictureGroup>();
        /**
         * Byte arrays are matched by identity: one array object is decoded once, but two separate
         * arrays with equal contents are decoded and stored twice.
         */
        private final Map<Object, Integer> images = new IdentityHashMap<Object, Integer>();
        /**
         * The text key compares the string, size, colour and typeface by value through List
         * equality.
         */
        private final Map<List<Object>, Integer> texts = new HashMap<List<Object>, Integer>();

        /** Returns the index of the picture for source, or -1 when there is none. */
        int add(Object source, SlptViewComponent view) {
            if (source instanceof byte[]) {
                Integer index = images.get(source);
                if (index == null) {
                    byte[] png = (byte[]) source;
                    // A PNG that fails to decode gives null, which put maps to -1. That -1 is
                    // cached too, so the same array is not decoded again.
                    index = put(BitmapFactory.decodeByteArray(png, 0, png.length));
                    images.put(source, index);
                }
                return index;
            }
            // An empty string, a null or any other type gets -1, meaning no picture.
            if (source instanceof String && ((String) source).length() > 0) {
                List<Object> key = Arrays.asList(source, view.textSize, view.textColor,
                        view.typeface);
                Integer index = texts.get(key);
                if (index == null) {
                    index = put(drawText((String) source, view));
                    texts.put(key, index);
                }
                return index;
            }
            return -1;
        }

        void addGroup(PreDrawedPictureGroup group) {
            // PreDrawedPictureGroup does not override equals, so this check is by identity: two
            // group objects holding the same frames are both sent.
            if (!groups.contains(group)) {
                groups.add(group);
            }
        }

        /**
         * A null bitmap takes no slot and returns -1.
         */
        private int put(Bitmap bitmap) {
            if (bitmap == null) {
                return -1;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            PictureInfo info = new PictureInfo(String.valueOf(list.size()), w, h, 0);
            // Pixels are stored as one ARGB int each, row by row with stride w; a 100x50 bitmap
            // gives 5000 ints.
            info.mem = new int[w * h];
            bitmap.getPixels(info.mem, 0, w, 0, 0, w, h);
            list.add(info);
            // The returned index is the picture's position in list, and it matches the name given
            // to it above.
            return list.size() - 1;
        }

        private static Bitmap drawText(String text, SlptViewComponent view) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(view.textSize);
            paint.setColor(view.textColor);
            paint.setTypeface(view.typeface);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The width is the measured advance rounded up, and at least 1 so that createBitmap
            // never gets 0; for example, 23.2 gives 24.
            int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
            // The height is descent minus ascent, where ascent is negative: an ascent of -14.8 and
            // a descent of 3.9 give ceil(18.7) = 19.
            int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Putting the baseline at -ascent places the top of the tallest glyphs on row 0.
            new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
            return bitmap;
        }
    }
}
