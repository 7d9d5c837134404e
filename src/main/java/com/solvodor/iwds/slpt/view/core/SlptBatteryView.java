package com.solvodor.iwds.slpt.view.core;

/**
 * A view that shows the battery level as one of a fixed number of frames, frame 0 for the
 * lowest level.
 */
public class SlptBatteryView extends SlptNumView {
    private final int levels;

    /**
     * levels is the frame count, written as the view's only value.
     */
    public SlptBatteryView(int levels) {
        this.levels = levels;
    }

    @Override
    protected int[] values() {
        return new int[] {levels};
    }
}
