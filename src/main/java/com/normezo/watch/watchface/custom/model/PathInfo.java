/*
 * Pairs a file path with the isSystemRes flag; AbsCustomViewHolder decodes its image from path.
 */
package com.normezo.watch.watchface.custom.model;

public class PathInfo {
    public String path;
    public boolean isSystemRes;

    public PathInfo(String path, boolean isSystemRes) {
        this.path = path;
        this.isSystemRes = isSystemRes;
    }
}
