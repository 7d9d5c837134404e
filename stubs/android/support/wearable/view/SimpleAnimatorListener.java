package android.support.wearable.view;

import android.animation.Animator;

/**
 * Stand-in for the wear support library's SimpleAnimatorListener: an AnimatorListener with empty
 * methods, plus onAnimationComplete for an end that was not a cancel.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    private boolean mCancelled;

    @Override
    public void onAnimationStart(Animator animator) {
        mCancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        mCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!mCancelled) {
            onAnimationComplete(animator);
        }
        mCancelled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /** Called when the animation ended without being cancelled. */
    public void onAnimationComplete(Animator animator) {
    }
}
