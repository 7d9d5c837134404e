/*
 * Concrete holder that decodes its image from pathInfo.path when built and returns the stored path
 * and drawable; getDrawable returns null when decoding failed.
 */
package com.normezo.watch.watchface.custom.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CustomViewHolder extends AbsCustomViewHolder {
    public CustomViewHolder(Context context, View view, int position, PathInfo pathInfo) {
        super(context, view, position, pathInfo);
    }

    @Override
    public PathInfo getPathInfo() {
        return pathInfo;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

}
