package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows today's share of the step goal as one of a fixed number of frames, frame 0 for none.
 */
public class SlptTodayStepPicGroupView extends SlptNumView {
    private final int frames;

    public SlptTodayStepPicGroupView(int frames) {
        this.frames = frames;
    }

    /**
     * The frame count, fixed at construction, is the only value handed on.
     */
    @Override
    protected int[] values() {
        return new int[] {frames};
    }
}
