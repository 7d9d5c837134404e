package com.normezo.watch.watchface.widget;

import android.graphics.Canvas;

import com.normezo.watch.watchface.WatchDataListener;

/**
 * Something a face draws from pushed data: the face translates the canvas to (getX(), getY())
 * and calls onDraw.
 */
public abstract class AbsWatchFaceDataWidget implements WatchDataListener {
    /**
     * Offset of the widget's top-left corner on the face, in pixels.
     */
    public abstract int getX();

    public abstract int getY();

    public abstract void onDraw(Canvas canvas);
}
