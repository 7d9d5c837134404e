package com.normezo.watch.watchface.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The standard data widget, drawn in a box whose top-left corner is (x, y). Style 0: the progress
 * ring (when a progress bitmap is set and the widget supports progress) revealed clockwise from
 * 12 o'clock, the icon centred at the top and the text centred below it, as the low-power twins
 * lay them out. Style 1: one row, icon then text, no ring.
 */
public abstract class DefaultWatchFaceDataWidget extends AbsWatchFaceDataWidget {
    static final int BOX_WIDTH = 84;
    static final int ICON_TOP = 14;
    static final int TEXT_TOP = 42;
    static final int TEXT_LEFT = 5;

    protected Resources resources;
    private int x;
    private int y;
    private int dataType;
    private int model;
    private Bitmap mProgressBitmap;
    private final Path mClip = new Path();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DefaultWatchFaceDataWidget(Resources res, int x, int y, int dataType, int style) {
        this.resources = res;
        this.x = x;
        this.y = y;
        this.dataType = dataType;
        // model holds the style. 1 is the one-row layout.
        this.model = style;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(20);
    }

    protected abstract Drawable getIconDrawable(Resources res);

    protected abstract String getText();

    protected abstract float getProgress();

    protected abstract boolean isSupportProgress();

    protected void setProgressBitmap(Bitmap bitmap) {
        mProgressBitmap = bitmap;
    }

    public int getModel() {
        return model;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable icon = getIconDrawable(resources);
        String text = getText();
        if (model == 1) {
            int w = 0;
            if (icon != null) {
                w = icon.getIntrinsicWidth();
                icon.setBounds(0, 0, w, icon.getIntrinsicHeight());
                icon.draw(canvas);
                w += TEXT_LEFT;
            }
            mPaint.setTextAlign(Paint.Align.LEFT);
            // drawText takes a baseline, so the text size puts the text below the top edge.
            canvas.drawText(text, w, mPaint.getTextSize(), mPaint);
            return;
        }
        if (isSupportProgress() && mProgressBitmap != null) {
            // The fraction is not clamped by the widgets (9000 of 6000 steps gives 1.5).
            float sweep = 360 * Math.max(0f, Math.min(1f, getProgress()));
            // save and restore limit the clip to the ring, so the icon and text draw unclipped.
            canvas.save();
            // A full ring needs no clip, so clipping is skipped at 360.
            if (sweep < 360) {
                float cx = mProgressBitmap.getWidth() / 2f;
                float cy = mProgressBitmap.getHeight() / 2f;
                // The path is reused across frames, and rewind empties it.
                mClip.rewind();
                mClip.moveTo(cx, cy);
                // -90 starts the slice at 12 o'clock, and a positive sweep runs clockwise.
                // Progress .25 gives 90 degrees, up to 3 o'clock.
                mClip.arcTo(new RectF(0, 0, 2 * cx, 2 * cy), -90, sweep);
                mClip.close();
                canvas.clipPath(mClip);
            }
            canvas.drawBitmap(mProgressBitmap, 0, 0, mPaint);
            canvas.restore();
        }
        if (icon != null) {
            // Centred in the 84 px box: a 40 px icon starts at 22.
            int left = (BOX_WIDTH - icon.getIntrinsicWidth()) / 2;
            icon.setBounds(left, ICON_TOP, left + icon.getIntrinsicWidth(), ICON_TOP + icon.getIntrinsicHeight());
            icon.draw(canvas);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is TEXT_TOP plus the text size: 42 + 20 = 62 with the default size.
        canvas.drawText(text, BOX_WIDTH / 2f, TEXT_TOP + mPaint.getTextSize(), mPaint);
    }
}
