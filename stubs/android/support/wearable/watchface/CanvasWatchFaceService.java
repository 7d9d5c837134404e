package android.support.wearable.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the wear support library's CanvasWatchFaceService. invalidate() schedules one
 * frame on the main thread, drawn by onDraw(canvas, bounds) into the surface, or into a 320 x 320
 * bitmap that the engine keeps when there is no valid surface (as under Robolectric).
 */
public class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /** Canvas engine: draws a frame per invalidate, several invalidates before it give one. */
    public class Engine extends WatchFaceService.Engine {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private Bitmap mFrame;
        private boolean mDrawPending;

        private final Runnable mDrawFrame = new Runnable() {
            @Override
            public void run() {
                mDrawPending = false;
                draw();
            }
        };

        public void invalidate() {
            if (!mDrawPending) {
                mDrawPending = true;
                mHandler.post(mDrawFrame);
            }
        }

        public void postInvalidate() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Surface surface = holder == null ? null : holder.getSurface();
            if (surface != null && surface.isValid()) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    try {
                        onDraw(canvas, holder.getSurfaceFrame());
                    } finally {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    return;
                }
            }
            if (mFrame == null) {
                mFrame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            }
            onDraw(new Canvas(mFrame), new Rect(0, 0, 320, 320));
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(mDrawFrame);
            super.onDestroy();
        }
    }
}
