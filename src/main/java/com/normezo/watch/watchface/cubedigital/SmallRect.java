/*
 * Draws one filled cell of a digit laid out on a grid of square cells, two columns by three rows,
 * each of side mRectWidth. The constructor fixes the cell's fill color, its shape and its grid
 * slot. Each drawSmallRect call first places the cell from an animation value, then draws its
 * shape there. The shapes are half-square triangles, a full square, quarter-disk sectors and
 * half-disk sectors. At input 1 slots 0 to 5 sit in their own places, and at input 0 they all
 * collapse onto the left middle cell, so sweeping input between 0 and 1 folds or unfolds the whole
 * digit.
 */
package com.normezo.watch.watchface.cubedigital;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SmallRect {
    /**
     * Side of one square cell; every offset and shape size below is a multiple of it.
     */
    private float mRectWidth = 0;
    //0 ~ 10, selects the shape drawn (triangle, rectangle or arc)
    private int mShape = 0;
    //0 ~ 5, will get a cube render layer shape info
    private int mPosition = 0;
    //0 means YELLOW, 1 means blue, 2 means red.
    private int mColor = 0;
    /**
     * Top-left corner of this cell relative to the digit's origin, recomputed by initPosition at
     * the start of every draw.
     */
    private float mStartX = 0;
    private float mStartY = 0;
    /**
     * Reused for every triangle and reset before each one is built, so earlier outlines are not
     * drawn again.
     */
    private Path mPath;
    private Paint mPaint;
    public SmallRect(int color, int shape, int position, float rectWidth) {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Color 0 gives yellow, 1 gives blue, and any other value gives red.
        mPaint.setColor(color == 0 ? Color.YELLOW : color == 1 ? Color.BLUE : Color.RED);
        mColor = color;
        mShape = shape;
        mPosition = position;
        mRectWidth = rectWidth;

    }

    private void drawRect(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, mPaint);
    }

    private void drawTriangle(Canvas canvas,Path path) {
        canvas.drawPath(path, mPaint);
    }
    private void drawArc(Canvas canvas, RectF rect, float startAngle, float sweepAngle) {
        // useCenter is true, so the arc is closed through the oval's center and fills a pie
        // sector.
        canvas.drawArc(rect, startAngle, sweepAngle, true, mPaint);
    }

    /**
     * Initialize start position, the interpolater will calculate the animation value,
     * other params will be calcuated in SmallRect instance
     * @param input
     */
    private void initPosition(float input) {
        // Input 1 puts the cell at its grid slot and input 0 puts it at (0, w), the left middle
        // slot. Example with w = 10 and position 5: input 1 gives (10, 20), input 0.5 gives (5,
        // 15), and input 0 gives (0, 10). Position 2 never moves, so it is the point every other
        // slot folds into.
        switch (mPosition) {
            case 0:
                mStartX = 0 ;
                mStartY = mRectWidth * (1 - input);
                break;
            case 1:
                mStartX = mRectWidth - mRectWidth * (1 - input);
                mStartY = mRectWidth * (1 - input);
                break;
            case 2:
                mStartX = 0;
                mStartY = mRectWidth;
                break;
            case 3:
                mStartX = mRectWidth - mRectWidth * (1 - input);
                mStartY = mRectWidth;
                break;
            case 4:
                mStartX = 0;
                mStartY = mRectWidth * 2 - mRectWidth * (1 - input);
                break;
            case 5:
                mStartX = mRectWidth - mRectWidth * (1 - input);
                mStartY = mRectWidth * 2 - mRectWidth * (1 - input);
                break;
            // Any other position keeps the previous start point, which is (0, 0) at first.
            default:
                break;
        }
    }

    public void drawSmallRect(Canvas canvas, float input) {
        initPosition(input);
        // Shapes 0 to 3 are half-square triangles named by the corner they fill, 4 is the full
        // square, 5 to 8 are quarter-disk sectors of radius w, and 9 and 10 are half-disk sectors
        // of radius w/2.
        switch (mShape) {
            case 0:
                //left bottom triange
                mPath.reset();
                mPath.moveTo(mStartX, mStartY);
                mPath.lineTo(mStartX, mStartY + mRectWidth);
                mPath.lineTo(mStartX + mRectWidth, mStartY + mRectWidth);
                mPath.close();
                drawTriangle(canvas, mPath);
                break;

            case 1:
                //right top triangle
                mPath.reset();
                mPath.moveTo(mStartX, mStartY);
                mPath.lineTo(mStartX + mRectWidth, mStartY);
                mPath.lineTo(mStartX + mRectWidth, mStartY + mRectWidth);
                mPath.close();
                drawTriangle(canvas, mPath);
                break;
            case 2:
                //left top triangle
                mPath.reset();
                mPath.moveTo(mStartX, mStartY);
                mPath.lineTo(mStartX, mStartY + mRectWidth);
                mPath.lineTo(mStartX + mRectWidth, mStartY);
                mPath.close();
                drawTriangle(canvas, mPath);
                break;
            case 3:
                //right bottom triangle
                mPath.reset();
                mPath.moveTo(mStartX + mRectWidth, mStartY);
                mPath.lineTo(mStartX + mRectWidth, mStartY + mRectWidth);
                mPath.lineTo(mStartX, mStartY + mRectWidth);
                mPath.close();
                drawTriangle(canvas, mPath);
                break;
            case 4:
                //rectangle
                RectF rect = new RectF(mStartX, mStartY, mStartX + mRectWidth, mStartY + mRectWidth);
                drawRect(canvas, rect);
                break;
            case 5:
                // The oval of side 2w is centered on the cell's bottom-right corner, so the sector
                // has radius w.
                RectF arcRect1 = new RectF(mStartX, mStartY, mStartX + mRectWidth * 2, mStartY + mRectWidth * 2);
                drawArc(canvas, arcRect1, -90, -90);
                break;
            case 6:
                // Centered on the cell's bottom-left corner, radius w.
                RectF arcRect2 = new RectF(mStartX - mRectWidth, mStartY, mStartX + mRectWidth, mStartY + mRectWidth * 2);
                drawArc(canvas, arcRect2, -90, 90);
                break;
            case 7:
                // Centered on the cell's top-right corner, radius w.
                RectF arcRect3 = new RectF(mStartX, mStartY - mRectWidth, mStartX + mRectWidth * 2, mStartY + mRectWidth);
                drawArc(canvas, arcRect3, 90, 90);
                break;
            case 8:
                // Centered on the cell's top-left corner, radius w.
                RectF arcRect4 = new RectF(mStartX - mRectWidth, mStartY - mRectWidth, mStartX + mRectWidth, mStartY + mRectWidth);
                drawArc(canvas, arcRect4, 90, -90);
                break;
            case 9:
                // The oval of side w is centered on the middle of the cell's right edge, giving a
                // half-disk of radius w/2 that spans the cell's full height.
                RectF arcRect5 = new RectF(mStartX + mRectWidth / 2, mStartY, mStartX + mRectWidth * 3 / 2, mStartY + mRectWidth);
                drawArc(canvas, arcRect5, -90, -180);
                break;
            case 10:
                // The same half-disk, centered on the middle of the cell's left edge.
                RectF arcRect6 = new RectF(mStartX - mRectWidth / 2, mStartY, mStartX + mRectWidth / 2, mStartY + mRectWidth);
                drawArc(canvas, arcRect6, -90, 180);
                break;
            // An unknown shape draws nothing, although initPosition has already moved the start
            // point.
            default:
                break;
        }
    }

}
