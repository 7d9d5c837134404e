package com.solvodor.iwds.slpt.view.analog;

import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * A marker that the clock service turns around the centre of the view's box, from start_angle
 * over full_angle degrees as today's distance goal fills.
 */
public class SlptRotateTodayDistanceView extends SlptPictureView {
    public int start_angle;
    public int full_angle = 360;

    /**
     * The order must match the rotate view values in SlptViewComponent's layout: start_angle, then
     * full_angle.
     */
    @Override
    protected int[] values() {
        return new int[] {start_angle, full_angle};
    }
}
