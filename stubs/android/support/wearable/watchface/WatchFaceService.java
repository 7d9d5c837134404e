package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the wear support library's WatchFaceService: the watch-face host, a live
 * wallpaper. Its engine keeps the style, ambient and visibility state that the host reports.
 */
public abstract class WatchFaceService extends WallpaperService {
    /** The value the system hands to onInterruptionFilterChanged for "no interruptions". */
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;
    /** Key of the boolean that onPropertiesChanged carries for low-bit ambient screens. */
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    /** Engine whose state the host sets through the on...Changed calls. */
    public class Engine extends WallpaperService.Engine {
        private boolean mVisible;
        private boolean mAmbient;
        private WatchFaceStyle mStyle;

        public void setWatchFaceStyle(WatchFaceStyle style) {
            // Only stored here; the library passes the style on to the watch's system UI.
            mStyle = style;
        }

        public boolean isInAmbientMode() {
            return mAmbient;
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mAmbient = inAmbientMode;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }
    }
}
