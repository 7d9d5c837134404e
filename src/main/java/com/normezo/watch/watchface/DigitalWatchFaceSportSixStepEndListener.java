/*
 * Resets the engine's step animation state when the count animation stops: mStepCompose returns to
 * 0, and the latest count becomes the base that the next change is measured from.
 */
package com.normezo.watch.watchface;

import android.animation.Animator;
import android.support.wearable.view.SimpleAnimatorListener;

class DigitalWatchFaceSportSixStepEndListener extends SimpleAnimatorListener {

    final DigitalWatchFaceSportSix.Engine engine;

    DigitalWatchFaceSportSixStepEndListener(DigitalWatchFaceSportSix.Engine engine) {
        this.engine = engine;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //do nothing
    }

    /**
     * Cancel and normal end run the same reset.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        engine.mStepCompose = 0;
        engine.mOldCurStepCount = engine.mCurStepCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        engine.mStepCompose = 0;
        engine.mOldCurStepCount = engine.mCurStepCount;
    }
}
