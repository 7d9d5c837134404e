package com.solvodor.iwds.slpt.view.core;

import android.content.Context;
import android.util.Log;

import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frames of a pre-drawn hand, loaded from {@code *.png.color_map} assets and sent to the
 * clock service through PreDrawedPictureInfo.
 *
 * <p>A {@code .color_map} file is little-endian: int32 width, int32 height, int32 data_count,
 * then data_count runs of (int32 ARGB colour, int32 pixel count) in row-major order, the counts
 * summing to width * height. A frame keeps the run bytes after the 12-byte header as mem, and
 * index is its position in the path list. A missing or short file leaves its frame out.
 */
public class PreDrawedPictureGroup {
    /** One frame: its header values and its run bytes. */
    public static class PreDrawedPicture {
        public int index;
        public int width;
        public int height;
        public int data_count;
        public int memLen;
        public byte[] mem;

        /** The frame of a .color_map file's bytes, or null when they are missing or short. */
        public static PreDrawedPicture fromColorMap(int index, byte[] file) {
            // A file shorter than the 12-byte header has no frame, and the constructor below skips
            // the null.
            if (file == null || file.length < 12) {
                return null;
            }
            // The header is little-endian, unlike the big-endian tree that SlptViewComponent
            // writes.
            ByteBuffer header = ByteBuffer.wrap(file, 0, 12).order(ByteOrder.LITTLE_ENDIAN);
            PreDrawedPicture picture = new PreDrawedPicture();
            picture.index = index;
            picture.width = header.getInt();
            picture.height = header.getInt();
            picture.data_count = header.getInt();
            // mem is a copy, so later changes to file do not reach the frame. A file of exactly 12
            // bytes gives an empty mem and memLen 0.
            picture.mem = Arrays.copyOfRange(file, 12, file.length);
            picture.memLen = picture.mem.length;
            return picture;
        }
    }

    private final List<PreDrawedPicture> mPictures = new ArrayList<PreDrawedPicture>();
    private String mName;

    /**
     * The name stays null until setName is called, and write then sends "".
     */
    public PreDrawedPictureGroup() {
    }

    /** Loads one frame per asset path; the group is named after the first path. */
    public PreDrawedPictureGroup(Context context, String[] paths) {
        // With no paths the name is "", which write sends the same way as no group.
        mName = paths.length > 0 ? paths[0] : "";
        for (int i = 0; i < paths.length; i++) {
            // index is the position in paths, not in mPictures, so a skipped file leaves a gap:
            // with path 1 missing, get(1) returns the frame whose index is 2.
            PreDrawedPicture picture = PreDrawedPicture.fromColorMap(i,
                    SimpleFile.readFileFromAssets(context, paths[i]));
            if (picture == null) {
                Log.w("PreDrawedPictureGroup", "no frame " + paths[i]);
                continue;
            }
            mPictures.add(picture);
        }
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * The frame's own index is kept as it is; it need not match its position here.
     */
    public void add(PreDrawedPicture picture) {
        mPictures.add(picture);
    }

    public PreDrawedPicture get(int index) {
        return mPictures.get(index);
    }

    public int size() {
        return mPictures.size();
    }
}
