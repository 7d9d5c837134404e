/*
 * Drives the step animation frame by frame: each animated value times the engine's mStepDiff,
 * truncated to an int, becomes mStepCompose, and postInvalidate then requests a redraw.
 */
package com.normezo.watch.watchface;

import android.animation.ValueAnimator;

class DigitalWatchFaceSportSixStepUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DigitalWatchFaceSportSix.Engine engine;

    DigitalWatchFaceSportSixStepUpdateListener(DigitalWatchFaceSportSix.Engine engine) {
        this.engine = engine;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float a = (Float) animation.getAnimatedValue();
        engine.mStepCompose = (int) (a * engine.mStepDiff);
        engine.postInvalidate();
    }
}
