package com.normezo.watch.watchface;

/**
 * Receives the values that the engine's data provider of one type pushes. The type decides which
 * provider a listener is attached to (see AbstractWatchFace.BaseEngine).
 */
public interface WatchDataListener {
    int getDataType();

    void onDataUpdate(int dataType, Object... args);
}
