/*
 * Holds one package's summary as filled by WatchFaceZipLoader.parseWatchFaceZipInfo: display
 * label, file name, preview image and settings flag.
 */
package com.normezo.watch.watchface.loader;

import android.graphics.drawable.Drawable;

public class WatchFaceZipInfo {
    public CharSequence label;
    public String resName;
    public Drawable preview;
    public boolean settings;

    @Override
    public String toString() {
        // The preview drawable is left out of the text.
        return "WatchFaceZipInfo [ label " + label + "\n" + "resName: "
                + resName + "\n" + "settings: " + settings + " ]";
    }
}
