/*
 * Animates one digit built from SmallRect cells whose layouts come from CubeUtils.FONTS. A change
 * runs in two stages: the in-animator folds the old digit's cells into the left middle cell, its
 * end listener rebuilds the cells for the new digit, and the out-animator unfolds them again. Each
 * animation frame stores the eased value in mInput and asks the listener to redraw, and drawSelf
 * then paints every cell at that value. The static run flags are shared by all instances, one for
 * each position 0 to 3, so a digit at a lower position does not start a change while any higher
 * position is still animating.
 */
package com.normezo.watch.watchface.cubedigital;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 0 ~ 9
 * |0 1|
 * |2 3|
 * |4 5|
 */

public class WholeNumber {

    /**
     * Shared by every instance: a flag is set when the digit at its position starts an animated
     * change and cleared when that digit's out-animation ends.
     */
    public static boolean mIsHourHRun = false;
    public static boolean mIsHourLRun = false;
    public static boolean mIsMinHRun = false;
    public static boolean mIsMinLRun = false;
    /**
     * Cells of the digit being drawn; null until the first setCurNumber call that gets past its
     * guards, so drawSelf draws nothing before then.
     */
    private List<SmallRect> mSmallRect;
    private float mRectWidth;
    private float mStartX;
    private float mStartY;
    /**
     * Grid slot 0 to 3, used by the shared run flags and the waiting rule; any other value takes
     * part in neither.
     */
    private int mPostion = -1;
    /**
     * Digit whose cells are shown while folding; it is set to mCurNumber when either animator ends
     * or is canceled, so after the in-animation it names the new digit.
     */
    private int mOldNumber;
    private ValueAnimator mInAnimator, mOutAnimator;
    /**
     * Value passed to every cell: 1 shows the digit spread out and 0 shows it folded into the left
     * middle cell. It starts at 1, so a digit set without animation is drawn in place.
     */
    private float mInput = 1;
    private int mCurNumber;
    private IWholeNumber mListener = null;
    /**
     * True from an animated change request until the in-animation ends; it decides which animator
     * updateSmallRectInfo starts.
     */
    private boolean mIsNeedUpdated = false;
    /**
     * While true, setCurNumber ignores new requests.
     */
    private boolean mIsAnimationStarted = false;



    /**
     * Cubic ease-in-out over 0 to 1: the first half returns 4t³ and the second half mirrors it.
     * For t = 0.25 the scaled input 0.5 gives 0.0625, for t = 0.75 the shifted input -0.5 gives
     * 0.5 * (2 - 0.125) = 0.9375, and t = 0.5 gives 0.5.
     */
    private static final Interpolator CubicInOut = new Interpolator() {

        @Override
        public float getInterpolation(float input) {
            int maxLevel = 2;

            input *= maxLevel;
            if (input < 1) {
                return 0.5f * input * input * input;
            }

            input -= 2;
            return 0.5f * (2f + 1f * input * input * input);

        }
    };

    /**
     * Construct the WholeNumber instance with params
     *
     * @param startX
     * @param startY
     * @param rectWidth
     * @param position
     */
    public WholeNumber(float startX, float startY, float rectWidth, int position) {
        mRectWidth = rectWidth;
        mStartX = startX;
        mStartY = startY;
        mPostion = position;
        initAnimator();
    }

    /**
     * Provide a function to judge current postions's animation running or not.
     * Because the next number's animatoin only run with after 2nd number animation,
     * so we need this function to do this stuff
     *
     * @param isRun
     */
    private void updateAnimationStatus(boolean isRun) {
        switch (mPostion) {
            case 0:
                mIsHourHRun = isRun;
                break;
            case 1:
                mIsHourLRun = isRun;
                break;
            case 2:
                mIsMinHRun = isRun;
                break;
            case 3:
                mIsMinLRun = isRun;
                break;
            default:
                break;

        }
    }

    private void initAnimator() {
        mInAnimator = ValueAnimator.ofFloat(0, 1);
        mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is reversed so mInput falls from 1 to 0, folding the old
                // digit.
                mInput = 1 - (float) animation.getAnimatedValue();
                if (mListener != null) {
                    mListener.refreshView();
                }
            }
        });

        mInAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean isCanceled = false;

            @Override
            public void onAnimationStart(Animator animator) {
                isCanceled = false;
                mIsAnimationStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // mCurNumber already holds the new digit, so the rebuild below uses it.
                mOldNumber = mCurNumber;
                // A cancel also ends here, because the framework calls onAnimationEnd after
                // onAnimationCancel, and isCanceled keeps the second stage from starting.
                if (isCanceled || !mIsNeedUpdated) {
                    mIsAnimationStarted = false;
                }else {
                    // Cleared before the rebuild, so updateSmallRectInfo starts the out-animator
                    // rather than this one again.
                    mIsNeedUpdated = false;
                    updateSmallRectInfo(mOldNumber, true, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
                mOldNumber = mCurNumber;
                mInput = 1;
                mIsAnimationStarted = false;
            }
        });

        mInAnimator.setDuration(500);
        mInAnimator.setInterpolator(CubicInOut);

        mOutAnimator = ValueAnimator.ofFloat(0, 1);
        mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rises from 0 to 1, unfolding the new digit out of the left middle cell.
                mInput = (float) animation.getAnimatedValue();
                if (mListener != null) {
                    mListener.refreshView();
                }
            }
        });

        mOutAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimationStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mOldNumber = mCurNumber;
                mIsAnimationStarted = false;
                // Only the end of the second stage releases this position's run flag, which lets
                // lower positions proceed.
                updateAnimationStatus(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mOldNumber = mCurNumber;
                mInput = 1;
                mIsAnimationStarted = false;
            }
        });

        mOutAnimator.setDuration(500);
        mOutAnimator.setInterpolator(CubicInOut);
    }

    private void updateSmallRectInfo(int numValue, boolean needAnimation, int startDelay) {
        if (mSmallRect == null) {
            mSmallRect = new ArrayList<SmallRect>();
        } else {
            // The list is rebuilt on every update, so it always holds one digit's cells, four to
            // six of them per FONTS entry.
            mSmallRect.clear();
        }
        // if need animation, show old number's layout, oterwise, show current number's layout
        int numIndex = needAnimation ? mOldNumber : numValue;
        // numIndex must be between 0 and 9; any other value throws ArrayIndexOutOfBoundsException.
        int[][] number = CubeUtils.FONTS[numIndex];
        for (int i = 0; i < number.length; i++) {
            mSmallRect.add(new SmallRect(number[i][0], number[i][1], number[i][2], mRectWidth));
        }

        if (needAnimation) {
            // True for the first stage of a change; when this method is called from the
            // in-animator's end, mIsNeedUpdated is already false and the out-animator runs
            // instead.
            if (mIsNeedUpdated) {
                mInAnimator.setStartDelay(startDelay);
                mInAnimator.start();
            } else {
                mOutAnimator.start();
            }
        } else {
            // Without animation both numbers are set at once, so the next animated change folds
            // from this digit.
            mOldNumber = numValue;
            mCurNumber = numValue;
        }
    }

    public void drawSelf(Canvas canvas) {
        if (mSmallRect != null) {
            // Translating to this digit's origin lets each cell draw in local coordinates, and
            // restore keeps the shift from reaching later drawing.
            canvas.save();
            canvas.translate(mStartX, mStartY);
            for (int i = 0; i < mSmallRect.size(); i++) {
                mSmallRect.get(i).drawSmallRect(canvas, mInput);
            }
            canvas.restore();
        }
    }


    /**
     * get current time's number,
     * We need to set run status for each position.
     * Pass the value to update each time new layout
     * Also judge animation enabled or not, update animation status
     * @param numIndex
     * @param needAnimation
     * @param startDelay
     */
    public void setCurNumber(int numIndex, boolean needAnimation, int startDelay) {
        // Ignored while this digit's own two-stage change is running.
        if (mIsAnimationStarted) return;
        //a digit waits while any digit to its right is still animating
        if (mPostion == 0 && (mIsHourLRun || mIsMinHRun || mIsMinLRun) ||
            mPostion == 1 && (mIsMinHRun || mIsMinLRun) ||
            mPostion == 2 && mIsMinLRun) {
            return;
        }

        // Marked before any animator starts, so a second call made during the start delay is also
        // ignored.
        if (needAnimation) {
            mIsAnimationStarted = true;
            updateAnimationStatus(true);
        }

        mCurNumber = numIndex;
        mIsNeedUpdated = needAnimation;

        updateSmallRectInfo(numIndex, needAnimation, startDelay);
    }

    /**
     * An animated change with no start delay.
     */
    public boolean setCurNumber(int curNumber) {
       return setCurNumber(curNumber, 0);
    }

    public boolean setCurNumber(int curNumber, int delay) {
        // Returns false only when the digit is unchanged; a call stopped by the guards of the
        // three-argument method still returns true.
        if (mCurNumber == curNumber) return false;
        setCurNumber(curNumber, true, delay);

        return true;
    }

    /**
     * Called on every frame of both animators; without a listener mInput still changes, but
     * nothing requests a redraw.
     */
    public void setListener(IWholeNumber listener) {
        mListener = listener;
    }

    public interface IWholeNumber {
        void refreshView();
    }
}
