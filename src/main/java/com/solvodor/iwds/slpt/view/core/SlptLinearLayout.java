package com.solvodor.iwds.slpt.view.core;

/**
 * A layout that lines its children up in add order: left to right, or top to bottom when
 * orientation is 1.
 */
public class SlptLinearLayout extends SlptLayout {
    /**
     * At 0, the default, children are lined up left to right; at 1, top to bottom.
     */
    public int orientation;

    @Override
    protected int[] values() {
        return new int[] {orientation};
    }
}
