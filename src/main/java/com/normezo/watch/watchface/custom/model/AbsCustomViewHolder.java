/*
 * Holds one custom image together with its view, adapter position and source path, and leaves it
 * to subclasses to expose the path and the drawable. The four-argument constructor decodes the
 * file at pathInfo.path itself. The five-argument one takes a ready drawable and leaves bitmap
 * null. destroy() recycles the decoded bitmap, so call it when the holder is dropped.
 */
package com.normezo.watch.watchface.custom.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class AbsCustomViewHolder {
    protected Context context;
    protected int position = -1;
    protected Bitmap bitmap;
    protected View view = null;
    protected PathInfo pathInfo = null;
    protected Drawable drawable = null;

    /**
     * pathInfo must be non-null; if decoding the file fails, bitmap and drawable both stay null.
     */
    public AbsCustomViewHolder(Context context, View view, int position, PathInfo pathInfo) {
        this(context, view, position, pathInfo, null);
        bitmap = BitmapFactory.decodeFile(pathInfo.path);
        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    public AbsCustomViewHolder(Context context, View view, int position, PathInfo pathInfo, Drawable drawable) {
        this.context = context;
        this.position = position;
        this.view = view;
        this.pathInfo = pathInfo;
        this.drawable = drawable;
    }

    public abstract PathInfo getPathInfo();

    public abstract Drawable getDrawable();

    public void destroy() {
        // The isRecycled check skips bitmaps already recycled, and nulling bitmap afterwards makes
        // repeated destroy calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public String toString() {
        return "AbsCustomViewHolder{" +
                "context=" + context +
                ", position=" + position +
                ", bitmap=" + bitmap +
                ", view=" + view +
                ", pathInfo=" + pathInfo +
                ", drawable=" + drawable +
                '}';
    }
}
