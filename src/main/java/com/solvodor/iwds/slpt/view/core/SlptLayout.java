package com.solvodor.iwds.slpt.view.core;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that holds other views. Add order is draw order; a view belongs to one layout only.
 */
public abstract class SlptLayout extends SlptViewComponent {
    private final List<SlptViewComponent> mChildren = new ArrayList<SlptViewComponent>();

    /**
     * Returns the child's position in draw order, 0 for the first. A view added twice is written
     * twice.
     */
    public int add(SlptViewComponent child) {
        mChildren.add(child);
        return mChildren.size() - 1;
    }

    /** Gives the digit pictures to every child that shows a number; the others are skipped. */
    public void setImagePictureArrayForAll(byte[][] pictures) {
        // Only direct children are reached; a number view inside a nested layout keeps its own
        // pictures.
        for (SlptViewComponent child : mChildren) {
            if (child instanceof SlptNumView) {
                ((SlptNumView) child).setImagePictureArray(pictures);
            }
        }
    }

    /** Gives the digit strings to every child that shows a number; the others are skipped. */
    public void setStringPictureArrayForAll(String[] strings) {
        for (SlptViewComponent child : mChildren) {
            if (child instanceof SlptNumView) {
                ((SlptNumView) child).setStringPictureArray(strings);
            }
        }
    }

    /**
     * Unlike the two methods above, this reaches every direct child, not only number views, but
     * still not the children of nested layouts.
     */
    public void setTextAttrForAll(float textSize, int textColor, Typeface typeface) {
        for (SlptViewComponent child : mChildren) {
            child.setTextAttr(textSize, textColor, typeface);
        }
    }

    @Override
    protected List<SlptViewComponent> children() {
        return mChildren;
    }
}
