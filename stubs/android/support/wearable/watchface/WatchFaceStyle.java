package android.support.wearable.watchface;

import android.content.Context;

/**
 * Stand-in for the wear support library's WatchFaceStyle: how the host shows cards, the
 * background behind them and the system time over the face. It only holds the values.
 */
public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    private final int mCardPeekMode;
    private final int mBackgroundVisibility;
    private final boolean mShowSystemUiTime;

    private WatchFaceStyle(Builder b) {
        mCardPeekMode = b.mCardPeekMode;
        mBackgroundVisibility = b.mBackgroundVisibility;
        mShowSystemUiTime = b.mShowSystemUiTime;
    }

    /** Collects the style of one face. */
    public static class Builder {
        private int mCardPeekMode;
        private int mBackgroundVisibility;
        private boolean mShowSystemUiTime;

        public Builder(Context context) {
        }

        public Builder setCardPeekMode(int mode) {
            mCardPeekMode = mode;
            return this;
        }

        public Builder setBackgroundVisibility(int visibility) {
            mBackgroundVisibility = visibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            mShowSystemUiTime = show;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
